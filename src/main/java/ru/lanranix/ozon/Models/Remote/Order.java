/*
 * Mutable data holder for one order. It carries buyer name and contact fields, address parts, the
 * delivery choice and prices, payment and score amounts, and state fields. It also holds three
 * OzonDate timestamps and nested lists of Item and Posting objects. Every field is a boxed or
 * reference type, so any value never set stays null, and callers must check before unboxing. The
 * accessors do no validation or copying: the lists and dates passed to the setters are the same
 * objects the getters return.
 */
package ru.lanranix.ozon.Models.Remote;

import java.util.List;

public class Order {
    private String AdditionName;
    private Integer AdditionPrice;
    private Integer AddressId;
    private String AddressTail;
    private String City;
    /**
     * This field is named ClientAccountPaymentValue here but ClientAccountPayment in OrderDetails
     * and Posting. Code that copies between these classes must map the names by hand.
     */
    private Integer ClientAccountPaymentValue;
    private Integer ClientOrderStateId;
    private String Comment;
    /**
     * CommentRequired and PhoneRequired are held as Integer rather than Boolean. Tests on them
     * compare numbers and must also allow for null.
     */
    private Integer CommentRequired;
    private String Country;
    /**
     * DateOrder, DueDeliveryDate and StateChangeMoment are OzonDate objects, each holding a
     * DateTime string and an OffsetMinutes value; no date parsing happens in this class.
     */
    private OzonDate DateOrder;
    private String DeliveryChoice;
    private Integer DeliveryPrice;
    private String DeliveryVariant;
    /**
     * DeliveryVariant, DeliveryVariantId and DeliveryVariantTypeId are separate fields. Setting
     * one leaves the others unchanged, so code that edits one must keep them consistent.
     */
    private Integer DeliveryVariantId;
    private Integer DeliveryVariantTypeId;
    private String District;
    private OzonDate DueDeliveryDate;
    private String FirstName;
    /**
     * Items and Postings are independent lists. Nothing here links a Posting to entries in Items,
     * and either list may be null while the other is filled.
     */
    private List<Item> Items;
    private String LastName;
    private String MiddleName;
    /**
     * OrderSumm, PayOrderSumm, DeliveryPrice, AdditionPrice and ClientAccountPaymentValue are
     * plain stored Integers. No sum or difference between them is computed or checked in this
     * class.
     */
    private Integer OrderSumm;
    private Integer PayOrderSumm;
    private String PaymentType;
    private String Phone;
    private Integer PhoneRequired;
    private List<Posting> Postings;
    private String Region;
    /**
     * ScoreToAdd, ScoreToPay and ShowRepeatOrder are boxed Integers and stay null until set, so
     * unboxing an unset one throws a NullPointerException.
     */
    private Integer ScoreToAdd;
    private Integer ScoreToPay;
    private Integer ShowRepeatOrder;
    /**
     * State holds a string and ClientOrderStateId holds a number. The class keeps no mapping
     * between them, so updating one does not update the other.
     */
    private String State;
    private OzonDate StateChangeMoment;
    private String ZipCode;

    public String getAdditionName() {
        return AdditionName;
    }

    public void setAdditionName(String additionName) {
        AdditionName = additionName;
    }

    public Integer getAdditionPrice() {
        return AdditionPrice;
    }

    public void setAdditionPrice(Integer additionPrice) {
        AdditionPrice = additionPrice;
    }

    public Integer getAddressId() {
        return AddressId;
    }

    public void setAddressId(Integer addressId) {
        AddressId = addressId;
    }

    public String getAddressTail() {
        return AddressTail;
    }

    public void setAddressTail(String addressTail) {
        AddressTail = addressTail;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public Integer getClientAccountPaymentValue() {
        return ClientAccountPaymentValue;
    }

    public void setClientAccountPaymentValue(Integer clientAccountPaymentValue) {
        ClientAccountPaymentValue = clientAccountPaymentValue;
    }

    public Integer getClientOrderStateId() {
        return ClientOrderStateId;
    }

    public void setClientOrderStateId(Integer clientOrderStateId) {
        ClientOrderStateId = clientOrderStateId;
    }

    public String getComment() {
        return Comment;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    public Integer getCommentRequired() {
        return CommentRequired;
    }

    public void setCommentRequired(Integer commentRequired) {
        CommentRequired = commentRequired;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }

    /**
     * Returns the shared OzonDate instance, so changing its fields also changes this order's date.
     */
    public OzonDate getDateOrder() {
        return DateOrder;
    }

    public void setDateOrder(OzonDate dateOrder) {
        DateOrder = dateOrder;
    }

    public String getDeliveryChoice() {
        return DeliveryChoice;
    }

    public void setDeliveryChoice(String deliveryChoice) {
        DeliveryChoice = deliveryChoice;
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

    public Integer getDeliveryVariantId() {
        return DeliveryVariantId;
    }

    public void setDeliveryVariantId(Integer deliveryVariantId) {
        DeliveryVariantId = deliveryVariantId;
    }

    public Integer getDeliveryVariantTypeId() {
        return DeliveryVariantTypeId;
    }

    public void setDeliveryVariantTypeId(Integer deliveryVariantTypeId) {
        DeliveryVariantTypeId = deliveryVariantTypeId;
    }

    public String getDistrict() {
        return District;
    }

    public void setDistrict(String district) {
        District = district;
    }

    public OzonDate getDueDeliveryDate() {
        return DueDeliveryDate;
    }

    public void setDueDeliveryDate(OzonDate dueDeliveryDate) {
        DueDeliveryDate = dueDeliveryDate;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    /**
     * Returns the stored list itself, or null if setItems was never called. Edits made through the
     * returned list change this Order.
     */
    public List<Item> getItems() {
        return Items;
    }

    public void setItems(List<Item> items) {
        Items = items;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public String getMiddleName() {
        return MiddleName;
    }

    public void setMiddleName(String middleName) {
        MiddleName = middleName;
    }

    public Integer getOrderSumm() {
        return OrderSumm;
    }

    public void setOrderSumm(Integer orderSumm) {
        OrderSumm = orderSumm;
    }

    public Integer getPayOrderSumm() {
        return PayOrderSumm;
    }

    public void setPayOrderSumm(Integer payOrderSumm) {
        PayOrderSumm = payOrderSumm;
    }

    public String getPaymentType() {
        return PaymentType;
    }

    public void setPaymentType(String paymentType) {
        PaymentType = paymentType;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public Integer getPhoneRequired() {
        return PhoneRequired;
    }

    public void setPhoneRequired(Integer phoneRequired) {
        PhoneRequired = phoneRequired;
    }

    /**
     * Returns the stored Posting list by reference, or null if it was never set. Each Posting in
     * turn carries its own PostingItem list.
     */
    public List<Posting> getPostings() {
        return Postings;
    }

    public void setPostings(List<Posting> postings) {
        Postings = postings;
    }

    public String getRegion() {
        return Region;
    }

    public void setRegion(String region) {
        Region = region;
    }

    public Integer getScoreToAdd() {
        return ScoreToAdd;
    }

    public void setScoreToAdd(Integer scoreToAdd) {
        ScoreToAdd = scoreToAdd;
    }


    public Integer getScoreToPay() {
        return ScoreToPay;
    }

    public void setScoreToPay(Integer scoreToPay) {
        ScoreToPay = scoreToPay;
    }


    public Integer getShowRepeatOrder() {
        return ShowRepeatOrder;
    }

    public void setShowRepeatOrder(Integer showRepeatOrder) {
        ShowRepeatOrder = showRepeatOrder;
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

    public String getZipCode() {
        return ZipCode;
    }

    public void setZipCode(String zipCode) {
        ZipCode = zipCode;
    }

}
