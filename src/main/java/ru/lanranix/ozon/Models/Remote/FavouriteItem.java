/*
 * Mutable holder for one saved delivery and payment choice: address, area, delivery variant and
 * delivery point ids, the matching display strings, amounts, a payment type name and a favourite
 * flag. Values are stored exactly as the setters receive them, and no field is derived from
 * another, so an id and its text (for example DeliveryVariantId and DeliveryVariant) can disagree.
 */
package ru.lanranix.ozon.Models.Remote;

public class FavouriteItem
{
    private Integer AddressId;
    private String Addressee;
    private Integer AreaId;
    private Integer DeliveryPointAddressId;
    private Integer DeliverySumm;
    /**
     * DeliveryVariant and DeliveryVariantGroup are plain strings here, while Delivery keeps the
     * group name and ids as separate typed fields.
     */
    private String DeliveryVariant;
    private String DeliveryVariantGroup;
    private Integer DeliveryVariantId;
    private String FullAddress;
    /**
     * The flag is a boxed Boolean and its getter returns Boolean, so it reads back null until set
     * and callers should not unbox it without a check.
     */
    private Boolean IsFavourite;
    private Integer ItemSumm;
    private String PaymentType;
    private Integer PaymentTypeId;
    private String SPPName;

    public Integer getAddressId()
    {
        return AddressId;
    }

    public void setAddressId(Integer pAddressId)
    {
        AddressId = pAddressId;
    }

    public String getAddressee()
    {
        return Addressee;
    }

    public void setAddressee(String pAddressee)
    {
        Addressee = pAddressee;
    }

    public Integer getAreaId()
    {
        return AreaId;
    }

    public void setAreaId(Integer pAreaId)
    {
        AreaId = pAreaId;
    }

    public Integer getDeliveryPointAddressId()
    {
        return DeliveryPointAddressId;
    }

    public void setDeliveryPointAddressId(Integer pDeliveryPointAddressId)
    {
        DeliveryPointAddressId = pDeliveryPointAddressId;
    }

    /**
     * DeliverySumm and ItemSumm are independent amounts; no total is computed from them in this
     * class.
     */
    public Integer getDeliverySumm()
    {
        return DeliverySumm;
    }

    public void setDeliverySumm(Integer pDeliverySumm)
    {
        DeliverySumm = pDeliverySumm;
    }

    public String getDeliveryVariant()
    {
        return DeliveryVariant;
    }

    public void setDeliveryVariant(String pDeliveryVariant)
    {
        DeliveryVariant = pDeliveryVariant;
    }

    public String getDeliveryVariantGroup()
    {
        return DeliveryVariantGroup;
    }

    public void setDeliveryVariantGroup(String pDeliveryVariantGroup)
    {
        DeliveryVariantGroup = pDeliveryVariantGroup;
    }

    public Integer getDeliveryVariantId()
    {
        return DeliveryVariantId;
    }

    public void setDeliveryVariantId(Integer pDeliveryVariantId)
    {
        DeliveryVariantId = pDeliveryVariantId;
    }

    public String getFullAddress()
    {
        return FullAddress;
    }

    public void setFullAddress(String pFullAddress)
    {
        FullAddress = pFullAddress;
    }

    public Boolean getIsFavourite()
    {
        return IsFavourite;
    }

    public void setIsFavourite(Boolean pIsFavourite)
    {
        IsFavourite = pIsFavourite;
    }

    /**
     * ItemSumm is a boxed Integer, so an unset value is null, not zero.
     */
    public Integer getItemSumm()
    {
        return ItemSumm;
    }

    public void setItemSumm(Integer pItemSumm)
    {
        ItemSumm = pItemSumm;
    }

    public String getPaymentType()
    {
        return PaymentType;
    }

    public void setPaymentType(String pPaymentType)
    {
        PaymentType = pPaymentType;
    }
}
