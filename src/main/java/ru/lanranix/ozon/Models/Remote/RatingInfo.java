/*
 * Pairs a ClientRating float with a ClientRatingCount Integer, each set and read through its own
 * accessor.
 */
package ru.lanranix.ozon.Models.Remote;

public class RatingInfo {
    /**
     * ClientRating is a primitive float, so an unset rating reads as 0.0, while an unset count
     * reads as null.
     */
    private float ClientRating;
    private Integer ClientRatingCount;

    public float getClientRating() {
        return ClientRating;
    }

    public void setClientRating(float clientRating) {
        ClientRating = clientRating;
    }

    public Integer getClientRatingCount() {
        return ClientRatingCount;
    }

    public void setClientRatingCount(Integer clientRatingCount) {
        ClientRatingCount = clientRatingCount;
    }

}
