/*
 * One suggestion entry: the suggested text with two counts, Hits and ItemsCount.
 */
package ru.lanranix.ozon.Models.Remote;

public class Suggestion {
    /**
     * Both counts are boxed Integers, so they are null when unset, and unboxing a null into an int
     * throws NullPointerException.
     */
    private Integer Hits;
    private Integer ItemsCount;
    private String SearchedText;

    public Integer getHits() {
        return Hits;
    }

    public void setHits(Integer hits) {
        Hits = hits;
    }

    public Integer getItemsCount() {
        return ItemsCount;
    }

    public void setItemsCount(Integer itemsCount) {
        ItemsCount = itemsCount;
    }

    public String getSearchedText() {
        return SearchedText;
    }

    public void setSearchedText(String searchedText) {
        SearchedText = searchedText;
    }
}
