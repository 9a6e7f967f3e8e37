/*
 * Mutable holder for one posting within an order. It holds ids and numbers, a state id and name,
 * payment and prepay fields, money amounts, a weight, two OzonDate timestamps and a nested list of
 * PostingItem entries. Every field is boxed or a reference type, so any value never set is null.
 * The accessors neither validate nor copy.
 */
package ru.lanranix.ozon.Models.Remote;

import java.util.List;

public class Posting {
    private Integer ClientAccountPayment;
    private Integer ClientDeliveryPrice;
    /**
     * ClientOrderId and ClientOrderStateId are plain Integers. The class holds no reference back
     * to an Order object, so any link to the order goes through these ids.
     */
    private Integer ClientOrderId;
    private Integer ClientOrderStateId;
    /**
     * CouirerNum is an Integer while FullNum is a String; the two are set separately, and neither
     * is derived from the other.
     */
    private Integer CouirerNum;
    private String FullNum;
    /**
     * FullSumm, ItemSumm, ClientDeliveryPrice, ClientAccountPayment and ToPaySumm are stored
     * independently. No sum or difference between them is computed or checked here.
     */
    private Integer FullSumm;
    private Integer Id;
    private Integer IsPrepay;
    private Integer ItemSumm;
    private Integer NeedConfirmReceived;
    private Integer PaymentTypeId;
    private OzonDate PostingDate;
    private List<PostingItem> PostingItems;
    /**
     * PostingStateId and StateName are separate fields, so setting the id does not update the
     * name.
     */
    private Integer PostingStateId;
    private OzonDate StateChangeMoment;
    private String StateName;
    private Integer ToPaySumm;
    private Integer Weight;

    public Integer getClientAccountPayment() {
        return ClientAccountPayment;
    }

    public void setClientAccountPayment(Integer clientAccountPayment) {
        ClientAccountPayment = clientAccountPayment;
    }

    public Integer getClientDeliveryPrice() {
        return ClientDeliveryPrice;
    }

    public void setClientDeliveryPrice(Integer clientDeliveryPrice) {
        ClientDeliveryPrice = clientDeliveryPrice;
    }

    public Integer getClientOrderId() {
        return ClientOrderId;
    }

    public void setClientOrderId(Integer clientOrderId) {
        ClientOrderId = clientOrderId;
    }

    public Integer getClientOrderStateId() {
        return ClientOrderStateId;
    }

    public void setClientOrderStateId(Integer clientOrderStateId) {
        ClientOrderStateId = clientOrderStateId;
    }

    public Integer getCouirerNum() {
        return CouirerNum;
    }

    public void setCouirerNum(Integer couirerNum) {
        CouirerNum = couirerNum;
    }

    public String getFullNum() {
        return FullNum;
    }

    public void setFullNum(String fullNum) {
        FullNum = fullNum;
    }

    public Integer getFullSumm() {
        return FullSumm;
    }

    public void setFullSumm(Integer fullSumm) {
        FullSumm = fullSumm;
    }

    public Integer getId() {
        return Id;
    }

    public void setId(Integer id) {
        Id = id;
    }

    public Integer getIsPrepay() {
        return IsPrepay;
    }

    public void setIsPrepay(Integer isPrepay) {
        IsPrepay = isPrepay;
    }

    public Integer getItemSumm() {
        return ItemSumm;
    }

    public void setItemSumm(Integer itemSumm) {
        ItemSumm = itemSumm;
    }

    public Integer getNeedConfirmReceived() {
        return NeedConfirmReceived;
    }

    public void setNeedConfirmReceived(Integer needConfirmReceived) {
        NeedConfirmReceived = needConfirmReceived;
    }

    public Integer getPaymentTypeId() {
        return PaymentTypeId;
    }

    public void setPaymentTypeId(Integer paymentTypeId) {
        PaymentTypeId = paymentTypeId;
    }

    public OzonDate getPostingDate() {
        return PostingDate;
    }

    public void setPostingDate(OzonDate postingDate) {
        PostingDate = postingDate;
    }

    /**
     * Returns the stored PostingItem list itself, or null if none was set. Edits made through it
     * change this Posting.
     */
    public List<PostingItem> getPostingItems() {
        return PostingItems;
    }

    public void setPostingItems(List<PostingItem> postingItems) {
        PostingItems = postingItems;
    }

    public Integer getPostingStateId() {
        return PostingStateId;
    }

    public void setPostingStateId(Integer postingStateId) {
        PostingStateId = postingStateId;
    }

    public OzonDate getStateChangeMoment() {
        return StateChangeMoment;
    }

    public void setStateChangeMoment(OzonDate stateChangeMoment) {
        StateChangeMoment = stateChangeMoment;
    }

    public String getStateName() {
        return StateName;
    }

    public void setStateName(String stateName) {
        StateName = stateName;
    }

    public Integer getToPaySumm() {
        return ToPaySumm;
    }

    public void setToPaySumm(Integer toPaySumm) {
        ToPaySumm = toPaySumm;
    }

    public Integer getWeight() {
        return Weight;
    }

    public void setWeight(Integer weight) {
        Weight = weight;
    }

}
