/*
 * Pairs a group name with its list of PaymentType; the list is kept by reference, so changes a
 * caller makes to it show through the getter.
 */
package ru.lanranix.ozon.Models.Remote;

import java.util.List;

/**
 * A named group of payment types.
 */
public class PaymentGroup {

    private String GroupName;
    private List<PaymentType> PaymentTypes;

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    public List<PaymentType> getPaymentTypes() {
        return PaymentTypes;
    }

    public void setPaymentTypes(List<PaymentType> paymentTypes) {
        PaymentTypes = paymentTypes;
    }
}
