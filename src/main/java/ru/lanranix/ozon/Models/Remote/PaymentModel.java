/*
 * Groups a ClientAccountSumm amount with a list of PaymentGroup entries. Both fields start as null
 * and are set only through the accessors.
 */
package ru.lanranix.ozon.Models.Remote;

import java.util.List;

public class PaymentModel {
    private Integer ClientAccountSumm;
    private List<PaymentGroup> PaymentGroups;

    public Integer getClientAccountSumm() {
        return ClientAccountSumm;
    }

    public void setClientAccountSumm(Integer clientAccountSumm) {
        ClientAccountSumm = clientAccountSumm;
    }

    /**
     * Returns the stored list itself, not a copy, so edits to it change this model.
     */
    public List<PaymentGroup> getPaymentGroups() {
        return PaymentGroups;
    }

    public void setPaymentGroups(List<PaymentGroup> paymentGroups) {
        PaymentGroups = paymentGroups;
    }

}
