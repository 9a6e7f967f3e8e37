/*
 * Extends SimpleOzonResult with a single Order, which stays null until setOrder is called.
 */
package ru.lanranix.ozon.Models.Remote;

public class OrderGetResult extends SimpleOzonResult {
    private Order Order;

    public Order getOrder() {
        return Order;
    }

    public void setOrder(Order order) {
        Order = order;
    }
}
