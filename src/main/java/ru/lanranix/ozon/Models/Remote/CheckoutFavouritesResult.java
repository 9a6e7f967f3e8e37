/*
 * Result carrying a list of FavouriteItem entries; the setter keeps the given list and the getter
 * returns it unchanged.
 */
package ru.lanranix.ozon.Models.Remote;

import java.util.List;

public class CheckoutFavouritesResult extends SimpleOzonResult {

    private List<FavouriteItem> FavouriteItems;

    public List<FavouriteItem> getFavouriteItems() {
        return FavouriteItems;
    }

    public void setFavouriteItems(List<FavouriteItem> favouriteItems) {
        FavouriteItems = favouriteItems;
    }
}
