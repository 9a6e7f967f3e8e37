/*
 * Mutable holder for an order's summary details: number, state, payment type and its fields,
 * delivery variant and price, sum, client account payment and three OzonDate timestamps. Unlike
 * Order, it holds no nested item or posting lists. Its accessors store and return values exactly
 * as given, with no checks or conversions.
 */
package ru.lanranix.ozon.Models.Remote;

public class OrderDetails {
    /**
     * This field is named ClientAccountPayment here but ClientAccountPaymentValue in Order. Code
     * that copies between the two classes must map the names explicitly.
     */
    private Integer ClientAccountPayment;
    private Integer ClientOrderStateId;
    private OzonDate DateOrder;
    private Integer DeliveryPrice;
    private String DeliveryVariant;
    private OzonDate DueDeliveryDate;
    /**
     * IsAssist, IsOnline and IsPrePay are kept as Integer rather than Boolean. Any test on them
     * compares numbers and must handle null when a value was never set.
     */
    private Integer IsAssist;
    private Integer IsOnline;
    private Integer IsPrePay;
    /**
     * IsPrePayName is a separate String beside IsPrePay. Setting either one leaves the other
     * unchanged.
     */
    private String IsPrePayName;
    /**
     * Number is a String, unlike the Integer id fields, so it is stored and returned exactly as
     * given.
     */
    private String Number;
    private String PaymentType;
    /**
     * PaymentType and PaymentTypeId are stored independently; nothing here derives one from the
     * other.
     */
    private Integer PaymentTypeId;
    private String State;
    private OzonDate StateChangeMoment;
    private Integer Summ;

    public Integer getClientAccountPayment() {
        return ClientAccountPayment;
    }

    public void setClientAccountPayment(Integer clientAccountPayment) {
        ClientAccountPayment = clientAccountPayment;
    }

    public Integer getClientOrderStateId() {
        return ClientOrderStateId;
    }

    public void setClientOrderStateId(Integer clientOrderStateId) {
        ClientOrderStateId = clientOrderStateId;
    }

    public OzonDate getDateOrder() {
        return DateOrder;
    }

    public void setDateOrder(OzonDate dateOrder) {
        DateOrder = dateOrder;
    }

    public Integer getDeliveryPrice() {
        return DeliveryPrice;
    }

    public void setDeliveryPrice(Integer deliveryPrice) {
        DeliveryPrice = deliveryPrice;
    }

    public String getDeliveryVariant() {
        return DeliveryVariant;
    }

    public void setDeliveryVariant(String deliveryVariant) {
        DeliveryVariant = deliveryVariant;
    }

    public OzonDate getDueDeliveryDate() {
        return DueDeliveryDate;
    }

    public void setDueDeliveryDate(OzonDate dueDeliveryDate) {
        DueDeliveryDate = dueDeliveryDate;
    }

    public Integer getIsAssist() {
        return IsAssist;
    }

    public void setIsAssist(Integer isAssist) {
        IsAssist = isAssist;
    }

    public Integer getIsOnline() {
        return IsOnline;
    }

    public void setIsOnline(Integer isOnline) {
        IsOnline = isOnline;
    }

    public Integer getIsPrePay() {
        return IsPrePay;
    }

    public void setIsPrePay(Integer isPrePay) {
        IsPrePay = isPrePay;
    }

    public String getIsPrePayName() {
        return IsPrePayName;
    }

    public void setIsPrePayName(String isPrePayName) {
        IsPrePayName = isPrePayName;
    }

    public String getNumber() {
        return Number;
    }

    public void setNumber(String number) {
        Number = number;
    }

    public String getPaymentType() {
        return PaymentType;
    }

    public void setPaymentType(String paymentType) {
        PaymentType = paymentType;
    }

    public Integer getPaymentTypeId() {
        return PaymentTypeId;
    }

    public void setPaymentTypeId(Integer paymentTypeId) {
        PaymentTypeId = paymentTypeId;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public OzonDate getStateChangeMoment() {
        return StateChangeMoment;
    }

    public void setStateChangeMoment(OzonDate stateChangeMoment) {
        StateChangeMoment = stateChangeMoment;
    }

    public Integer getSumm() {
        return Summ;
    }

    public void setSumm(Integer summ) {
        Summ = summ;
    }
}
