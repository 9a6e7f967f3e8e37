/*
 * Result type that adds one RatingInfo reference to SimpleOzonResult, null until set.
 */
package ru.lanranix.ozon.Models.Remote;

public class DetailRatingGetResult extends SimpleOzonResult
{
    private RatingInfo RatingInfo;

    public RatingInfo getRatingInfo()
    {
        return RatingInfo;
    }

    public void setRatingInfo(RatingInfo pRatingInfo)
    {
        RatingInfo = pRatingInfo;
    }
}
