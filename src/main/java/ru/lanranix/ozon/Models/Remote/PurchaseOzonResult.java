package ru.lanranix.ozon.Models.Remote;

/**
 * Answer to creating an order, with the new order's number.
 */
public class PurchaseOzonResult extends SimpleOzonResult {

    private String OrderNumber;

    public String getOrderNumber() {
        return OrderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        OrderNumber = orderNumber;
    }
}
