/*
 * Carries the addressee's name parts, phone and address pieces, plus flags that say which checkout
 * fields to show, lock or require. Every field is held as set and returned as is; object fields
 * start null, while the four primitive boolean flags start false.
 */
package ru.lanranix.ozon.Models.Remote;

/**
 * The addressee and address data the checkout form starts from.
 */
public class ClientOrderInfo {

    private String FirstName;
    private String LastName;
    private String MiddleName;
    /**
     * Kept as a String, so any leading zeros in a zip code are preserved.
     */
    private String ZipCode;
    private String AddressTail;
    private String Country;
    private String Region;
    private String District;
    private String City;
    private String Phone;
    /**
     * Boxed, so an unset metro station reads back as null, not 0.
     */
    private Integer MetroID;
    /**
     * Unlike the flags below, this one is a boxed Boolean: it reads back null until set, so a
     * caller that unboxes it into a boolean throws NullPointerException if it was never set.
     */
    private Boolean ShowZipCode;
    /**
     * Primitive, so it reads false until set; its getter is named getShowMetro rather than
     * isShowMetro.
     */
    private boolean ShowMetro;
    private boolean IsAddresseeReadOnly;
    private boolean IsAddressTailReadOnly;
    private boolean IsNecessaryPhone;
    /**
     * A whole address string kept apart from the piecewise fields above; nothing in this class
     * builds one from the other or keeps them in step.
     */
    private String Address;

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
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

    public String getZipCode() {
        return ZipCode;
    }

    public void setZipCode(String zipCode) {
        ZipCode = zipCode;
    }

    public String getAddressTail() {
        return AddressTail;
    }

    public void setAddressTail(String addressTail) {
        AddressTail = addressTail;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public String getRegion() {
        return Region;
    }

    public void setRegion(String region) {
        Region = region;
    }

    public String getDistrict() {
        return District;
    }

    public void setDistrict(String district) {
        District = district;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public Integer getMetroID() {
        return MetroID;
    }

    public void setMetroID(Integer metroID) {
        MetroID = metroID;
    }

    public Boolean getShowZipCode() {
        return ShowZipCode;
    }

    public void setShowZipCode(Boolean showZipCode) {
        ShowZipCode = showZipCode;
    }

    /**
     * Unlike getShowZipCode, this getter can never return null.
     */
    public boolean getShowMetro() {
        return ShowMetro;
    }

    public void setShowMetro(boolean showMetro) {
        ShowMetro = showMetro;
    }

    public boolean getIsAddresseeReadOnly() {
        return IsAddresseeReadOnly;
    }

    public void setIsAddresseeReadOnly(boolean isAddresseeReadOnly) {
        IsAddresseeReadOnly = isAddresseeReadOnly;
    }

    public boolean getIsAddressTailReadOnly() {
        return IsAddressTailReadOnly;
    }

    public void setIsAddressTailReadOnly(boolean isAddressTailReadOnly) {
        IsAddressTailReadOnly = isAddressTailReadOnly;
    }

    public boolean getIsNecessaryPhone() {
        return IsNecessaryPhone;
    }

    public void setIsNecessaryPhone(boolean isNecessaryPhone) {
        IsNecessaryPhone = isNecessaryPhone;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }
}
