/*
 * Extends the shared status-and-error result with the client's list of OrderDetails, stored by
 * reference and null until set.
 */
package ru.lanranix.ozon.Models.Remote;

import java.util.List;

/**
 * The client's orders.
 */
public class OrdersGetResult extends SimpleOzonResult {

    private List<OrderDetails> OrderDetails;

    public List<OrderDetails> getOrderDetails() {
        return OrderDetails;
    }

    public void setOrderDetails(List<OrderDetails> orderDetails) {
        OrderDetails = orderDetails;
    }
}
