package ru.lanranix.ozon;

public class Constants {

    /**
     * Address of the shop's web service; requests are built as this plus the request name.
     */
    public static final String API_URL = "http://localhost:8089/";

    public enum CURRENT_VIEW {
        RECOMMEND_VIEW,
        NEWITEMS_VIEW,
        BESTSELLERS_VIEW,
        FAV_VIEW,
        OUTOFORDER_FAV_VIEW,
        CART_VIEW,
        CART_PREORDER_VIEW,
        ITEM_VIEW,
        ACCOUNT_VIEW,
        ORDERHISTORY_VIEW,
        SEARCH_VIEW
    }
}
