/*
 * Extends SimpleOzonResult with a list of Item objects and a TotalItems count. Both fields are
 * nullable and are set independently, so nothing here keeps the count equal to the list size.
 */
package ru.lanranix.ozon.Models.Remote;

import java.util.List;

public class ItemsRecursiveGetResult extends SimpleOzonResult {
    private List<Item> GoodsItems;
    private Integer TotalItems;

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it also change this
     * result.
     */
    public List<Item> getGoodsItems() {
        return GoodsItems;
    }

    public void setGoodsItems(List<Item> goodsItems) {
        GoodsItems = goodsItems;
    }


    public Integer getTotalItems() {
        return TotalItems;
    }

    public void setTotalItems(Integer totalItems) {
        TotalItems = totalItems;
    }
}
