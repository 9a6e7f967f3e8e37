/*
 * One line of a cart: product identity, naming, pricing, quantities, dates and flags, held as
 * nullable wrapper types and reached through getters and setters. The single derived accessor,
 * getItemPrice, turns ClientPrice into text; every other method only reads or writes its own
 * field.
 */
package ru.lanranix.ozon.Models.Remote;

public class CartItem {

    /**
     * PreReleaseDate, ModifyDate and AvailabilityDate are OzonDate objects, while Availability
     * below is a plain string.
     */
    private OzonDate PreReleaseDate;

    /**
     * ExemplarQty, RequiredQty and Quantity are three separate counts; none is derived from
     * another in this class.
     */
    private Integer ExemplarQty;

    private Integer SpecialPrice;

    private String Availability;

    /**
     * Currency values are Integer fields kept apart from the price amounts; nothing here combines
     * a price with a currency.
     */
    private Integer ClientPriceCurrency;

    private Integer PriceCurrency;

    private Integer ItemId;

    private Integer ItemAvailabilityId;

    private String Path;

    private Integer ItemTypeId;

    private Integer Weight;

    /**
     * Price, ClientPrice and SpecialPrice are kept independently as whole numbers; only
     * ClientPrice feeds getItemPrice.
     */
    private Integer Price;

    private OzonDate ModifyDate;

    private Integer ClientPrice;

    private Integer RequiredQty;

    private String Name;

    private Integer Discount;

    private String OtherName;

    private String Author;

    private OzonDate AvailabilityDate;

    /**
     * SuiteId and SuiteCount are independent fields; setting one does not change the other.
     */
    private Integer SuiteId;

    private Integer SuiteCount;

    /**
     * Boolean wrappers here may be null when unset; unboxing getIsDelayed() or getShowOrder() into
     * a boolean then throws NullPointerException.
     */
    private Boolean IsDelayed;

    private Integer Quantity;

    private String ItemType;

    private Boolean ShowOrder;

    public String getAuthor() {
        return Author;
    }

    public void setAuthor(String author) {
        Author = author;
    }

    public String getAvailability() {
        return Availability;
    }

    public void setAvailability(String availability) {
        Availability = availability;
    }

    public OzonDate getAvailabilityDate() {
        return AvailabilityDate;
    }

    public void setAvailabilityDate(OzonDate availabilityDate) {
        AvailabilityDate = availabilityDate;
    }

    public Integer getClientPrice() {
        return ClientPrice;
    }

    public void setClientPrice(Integer clientPrice) {
        ClientPrice = clientPrice;
    }

    public Integer getClientPriceCurrency() {
        return ClientPriceCurrency;
    }

    public void setClientPriceCurrency(Integer clientPriceCurrency) {
        ClientPriceCurrency = clientPriceCurrency;
    }

    public Integer getDiscount() {
        return Discount;
    }

    public void setDiscount(Integer discount) {
        Discount = discount;
    }

    public Integer getExemplarQty() {
        return ExemplarQty;
    }

    /**
     * Builds the price text from ClientPrice only, ignoring Price, SpecialPrice and Discount.
     * Integer.toString takes an int, so getClientPrice() is unboxed first: a ClientPrice of 1500
     * gives "1500", while a null ClientPrice throws NullPointerException. No currency or
     * formatting is added.
     */
    public String getItemPrice() {
        return Integer.toString(this.getClientPrice());
    }

    public void setExemplarQty(Integer exemplarQty) {
        ExemplarQty = exemplarQty;
    }

    public Boolean getIsDelayed() {
        return IsDelayed;
    }

    public void setIsDelayed(Boolean isDelayed) {
        IsDelayed = isDelayed;
    }

    public Integer getItemAvailabilityId() {
        return ItemAvailabilityId;
    }

    public void setItemAvailabilityId(Integer itemAvailabilityId) {
        ItemAvailabilityId = itemAvailabilityId;
    }

    public Integer getItemId() {
        return ItemId;
    }

    public void setItemId(Integer itemId) {
        ItemId = itemId;
    }

    public String getItemType() {
        return ItemType;
    }

    public void setItemType(String itemType) {
        ItemType = itemType;
    }

    public Integer getItemTypeId() {
        return ItemTypeId;
    }

    public void setItemTypeId(Integer itemTypeId) {
        ItemTypeId = itemTypeId;
    }

    public OzonDate getModifyDate() {
        return ModifyDate;
    }

    public void setModifyDate(OzonDate modifyDate) {
        ModifyDate = modifyDate;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getOtherName() {
        return OtherName;
    }

    public void setOtherName(String otherName) {
        OtherName = otherName;
    }

    /**
     * Path is returned as the raw string it was set to; nothing here builds or checks it.
     */
    public String getPath() {
        return Path;
    }

    public void setPath(String path) {
        Path = path;
    }

    public OzonDate getPreReleaseDate() {
        return PreReleaseDate;
    }

    public void setPreReleaseDate(OzonDate preReleaseDate) {
        PreReleaseDate = preReleaseDate;
    }

    public Integer getPrice() {
        return Price;
    }

    public void setPrice(Integer price) {
        Price = price;
    }

    public Integer getPriceCurrency() {
        return PriceCurrency;
    }

    public void setPriceCurrency(Integer priceCurrency) {
        PriceCurrency = priceCurrency;
    }

    public Integer getQuantity() {
        return Quantity;
    }

    /**
     * Quantity is an Integer, so a caller reading it as int must handle the null left when it is
     * never set.
     */
    public void setQuantity(Integer quantity) {
        Quantity = quantity;
    }

    public Integer getRequiredQty() {
        return RequiredQty;
    }

    public void setRequiredQty(Integer requiredQty) {
        RequiredQty = requiredQty;
    }

    public Boolean getShowOrder() {
        return ShowOrder;
    }

    public void setShowOrder(Boolean showOrder) {
        ShowOrder = showOrder;
    }

    public Integer getSpecialPrice() {
        return SpecialPrice;
    }

    public void setSpecialPrice(Integer specialPrice) {
        SpecialPrice = specialPrice;
    }

    public Integer getSuiteId() {
        return SuiteId;
    }

    public void setSuiteId(Integer suiteId) {
        SuiteId = suiteId;
    }

    public Integer getWeight() {
        return Weight;
    }

    public void setWeight(Integer weight) {
        Weight = weight;
    }

    public Integer getSuiteCount() {
        return SuiteCount;
    }

    public void setSuiteCount(Integer suiteCount) {
        SuiteCount = suiteCount;
    }
}
