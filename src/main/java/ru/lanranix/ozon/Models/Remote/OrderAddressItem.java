/*
 * Every field is a boxed Integer or a String, so an id a row does not carry reads back as null,
 * not 0; callers must check before unboxing any of them.
 */
package ru.lanranix.ozon.Models.Remote;

/**
 * One choosable row of the checkout lists (address, delivery or payment), with the ids it carries on.
 */
public class OrderAddressItem {

    private String Name;
    private Integer AreaId;
    /**
     * AddressId and AreaId are separate fields, and the class holds both without checking that
     * they belong together.
     */
    private Integer AddressId;
    /**
     * The delivery ids and sum below are independent fields; nothing here ties one to another or
     * validates them.
     */
    private Integer DeliveryVariantId;
    /**
     * Held as a whole Integer, so a fractional delivery amount cannot be stored here.
     */
    private Integer DeliverySumm;
    private Integer DeliveryInfoDetailId;
    private Integer PaymentTypeId;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public Integer getAreaId() {
        return AreaId;
    }

    public void setAreaId(Integer areaId) {
        AreaId = areaId;
    }

    public Integer getAddressId() {
        return AddressId;
    }

    public void setAddressId(Integer addressId) {
        AddressId = addressId;
    }

    public Integer getDeliveryVariantId() {
        return DeliveryVariantId;
    }

    public void setDeliveryVariantId(Integer deliveryVariantId) {
        DeliveryVariantId = deliveryVariantId;
    }

    public Integer getDeliverySumm() {
        return DeliverySumm;
    }

    public void setDeliverySumm(Integer deliverySumm) {
        DeliverySumm = deliverySumm;
    }

    public Integer getDeliveryInfoDetailId() {
        return DeliveryInfoDetailId;
    }

    public void setDeliveryInfoDetailId(Integer deliveryInfoDetailId) {
        DeliveryInfoDetailId = deliveryInfoDetailId;
    }

    public Integer getPaymentTypeId() {
        return PaymentTypeId;
    }

    public void setPaymentTypeId(Integer paymentTypeId) {
        PaymentTypeId = paymentTypeId;
    }
}
