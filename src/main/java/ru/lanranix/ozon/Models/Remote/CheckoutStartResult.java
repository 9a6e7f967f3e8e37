/*
 * Result carrying one order identifier as a string, set and read without any checks.
 */
package ru.lanranix.ozon.Models.Remote;

public class CheckoutStartResult extends SimpleOzonResult {

    private String OrderGuid;

    public void setOrderGuid(String orderGuid) {
        OrderGuid = orderGuid;
    }

    public String getOrderGuid() {
        return OrderGuid;
    }
}
