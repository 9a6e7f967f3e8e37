/*
 * Holds the totals of an order: item sums with and without discount, delivery and payment amounts
 * and discounts, and the names of the chosen delivery option, variant and payment type. It only
 * stores and returns values; nothing here computes or checks one sum against another.
 */
package ru.lanranix.ozon.Models.Remote;

public class TotalOrder {

    /**
     * All amounts are boxed, so any of them may be null until its setter runs; unboxing a null in
     * arithmetic throws NullPointerException.
     */
    private Integer ClientAccountPayment;
    private String DeliveryChoiceName;
    private Integer DeliverySumm;
    private String DeliveryVariantName;
    /**
     * DiscountSumm is the only Float among the amounts, so adding it to an Integer sum, such as
     * 100 + 12.5f, yields the float 112.5 rather than an int.
     */
    private Float DiscountSumm;
    private Integer FullOrderSumm;
    private Integer ItemSumm;
    private Integer ItemSummWithoutDiscount;
    private Integer PaymentDiscount;
    private String PaymentTypeName;

    public Integer getClientAccountPayment() {
        return ClientAccountPayment;
    }

    public void setClientAccountPayment(Integer clientAccountPayment) {
        ClientAccountPayment = clientAccountPayment;
    }

    public String getDeliveryChoiceName() {
        return DeliveryChoiceName;
    }

    public void setDeliveryChoiceName(String deliveryChoiceName) {
        DeliveryChoiceName = deliveryChoiceName;
    }

    public Integer getDeliverySumm() {
        return DeliverySumm;
    }

    public void setDeliverySumm(Integer deliverySumm) {
        DeliverySumm = deliverySumm;
    }

    public String getDeliveryVariantName() {
        return DeliveryVariantName;
    }

    public void setDeliveryVariantName(String deliveryVariantName) {
        DeliveryVariantName = deliveryVariantName;
    }

    public Float getDiscountSumm() {
        return DiscountSumm;
    }

    public void setDiscountSumm(Float discountSumm) {
        DiscountSumm = discountSumm;
    }

    public Integer getFullOrderSumm() {
        return FullOrderSumm;
    }

    public void setFullOrderSumm(Integer fullOrderSumm) {
        FullOrderSumm = fullOrderSumm;
    }

    public Integer getItemSumm() {
        return ItemSumm;
    }

    public void setItemSumm(Integer itemSumm) {
        ItemSumm = itemSumm;
    }

    public Integer getItemSummWithoutDiscount() {
        return ItemSummWithoutDiscount;
    }

    public void setItemSummWithoutDiscount(Integer itemSummWithoutDiscount) {
        ItemSummWithoutDiscount = itemSummWithoutDiscount;
    }

    public Integer getPaymentDiscount() {
        return PaymentDiscount;
    }

    public void setPaymentDiscount(Integer paymentDiscount) {
        PaymentDiscount = paymentDiscount;
    }

    public String getPaymentTypeName() {
        return PaymentTypeName;
    }

    public void setPaymentTypeName(String paymentTypeName) {
        PaymentTypeName = paymentTypeName;
    }
}
