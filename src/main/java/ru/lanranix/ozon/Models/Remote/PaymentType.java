/*
 * Mutable holder for one payment option. It holds a name, additional info text, the ids
 * PaymentTypeId, GroupID and InfoDetailId, the amounts ItemSumm, DeliverySumm, Discount and
 * FullOrderSumm, and further option fields. Every value is stored as given, and none is computed
 * from the others here.
 */
package ru.lanranix.ozon.Models.Remote;

public class PaymentType {
    private String AdditionalInfo;
    private Integer DeliverySumm;
    private Integer Discount;
    /**
     * FullOrderSumm is stored, not derived. Nothing in this class checks it against ItemSumm,
     * DeliverySumm and Discount.
     */
    private Integer FullOrderSumm;
    /**
     * GroupID is spelled with upper-case ID, unlike the other id fields, and its accessors follow
     * that spelling as getGroupID and setGroupID.
     */
    private Integer GroupID;
    private Integer InfoDetailId;
    /**
     * IsAssist and NoClientAccountPayment are Integer, while RequiredMobilePhone is Boolean. The
     * two kinds of field need different tests, and both kinds may be null.
     */
    private Integer IsAssist;
    private Integer ItemSumm;
    private String Name;
    private Integer NoClientAccountPayment;
    private Integer PaymentTypeId;
    private Boolean RequiredMobilePhone;

    public String getAdditionalInfo() {
        return AdditionalInfo;
    }

    public void setAdditionalInfo(String additionalInfo) {
        AdditionalInfo = additionalInfo;
    }

    public Integer getDeliverySumm() {
        return DeliverySumm;
    }

    public void setDeliverySumm(Integer deliverySumm) {
        DeliverySumm = deliverySumm;
    }

    public Integer getDiscount() {
        return Discount;
    }

    public void setDiscount(Integer discount) {
        Discount = discount;
    }

    public Integer getFullOrderSumm() {
        return FullOrderSumm;
    }

    public void setFullOrderSumm(Integer fullOrderSumm) {
        FullOrderSumm = fullOrderSumm;
    }

    public Integer getGroupID() {
        return GroupID;
    }

    public void setGroupID(Integer groupID) {
        GroupID = groupID;
    }

    public Integer getInfoDetailId() {
        return InfoDetailId;
    }

    public void setInfoDetailId(Integer infoDetailId) {
        InfoDetailId = infoDetailId;
    }

    public Integer getIsAssist() {
        return IsAssist;
    }

    public void setIsAssist(Integer isAssist) {
        IsAssist = isAssist;
    }

    public Integer getItemSumm() {
        return ItemSumm;
    }

    public void setItemSumm(Integer itemSumm) {
        ItemSumm = itemSumm;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public Integer getNoClientAccountPayment() {
        return NoClientAccountPayment;
    }

    public void setNoClientAccountPayment(Integer noClientAccountPayment) {
        NoClientAccountPayment = noClientAccountPayment;
    }

    public Integer getPaymentTypeId() {
        return PaymentTypeId;
    }

    public void setPaymentTypeId(Integer paymentTypeId) {
        PaymentTypeId = paymentTypeId;
    }

    public Boolean getRequiredMobilePhone() {
        return RequiredMobilePhone;
    }

    public void setRequiredMobilePhone(Boolean requiredMobilePhone) {
        RequiredMobilePhone = requiredMobilePhone;
    }

}
