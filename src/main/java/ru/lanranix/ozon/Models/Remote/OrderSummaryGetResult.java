/*
 * Extends SimpleOzonResult with a single TotalOrder object, which is stored and returned by
 * reference.
 */
package ru.lanranix.ozon.Models.Remote;

public class OrderSummaryGetResult extends SimpleOzonResult {
    private TotalOrder TotalOrder;

    public TotalOrder getTotalOrder() {
        return TotalOrder;
    }

    public void setTotalOrder(TotalOrder totalOrder) {
        TotalOrder = totalOrder;
    }
}
