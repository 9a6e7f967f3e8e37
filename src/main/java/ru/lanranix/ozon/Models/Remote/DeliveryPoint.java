/*
 * Mutable holder for one pickup or delivery point inside a Delivery, with boxed Integer amounts
 * and ids plus two name strings. Amount fields are stored as given and are never summed or derived
 * here.
 */
package ru.lanranix.ozon.Models.Remote;

public class DeliveryPoint
{
    private Integer DeliveryPointAddressId;
    private Integer DeliverySumm;
    private Integer DeliveryVariantId;
    /**
     * FirstName and Name are separate fields with no link between them; setting one leaves the
     * other unchanged.
     */
    private String FirstName;
    private Integer FullOrderSumm;
    private Integer InfoDetailId;
    /**
     * IsOzon is an Integer rather than a Boolean, so callers compare numbers and it can be null;
     * no mapping to true or false is done in this class.
     */
    private Integer IsOzon;
    private Integer ItemSumm;
    private String Name;

    public Integer getDeliveryPointAddressId()
    {
        return DeliveryPointAddressId;
    }

    public void setDeliveryPointAddressId(Integer pDeliveryPointAddressId)
    {
        DeliveryPointAddressId = pDeliveryPointAddressId;
    }

    public Integer getDeliverySumm()
    {
        return DeliverySumm;
    }

    public void setDeliverySumm(Integer pDeliverySumm)
    {
        DeliverySumm = pDeliverySumm;
    }

    public Integer getDeliveryVariantId()
    {
        return DeliveryVariantId;
    }

    public void setDeliveryVariantId(Integer pDeliveryVariantId)
    {
        DeliveryVariantId = pDeliveryVariantId;
    }

    public String getFirstName()
    {
        return FirstName;
    }

    public void setFirstName(String pFirstName)
    {
        FirstName = pFirstName;
    }

    /**
     * FullOrderSumm is not recomputed from ItemSumm and DeliverySumm; the caller sets all three on
     * its own.
     */
    public Integer getFullOrderSumm()
    {
        return FullOrderSumm;
    }

    public void setFullOrderSumm(Integer pFullOrderSumm)
    {
        FullOrderSumm = pFullOrderSumm;
    }

    public Integer getInfoDetailId()
    {
        return InfoDetailId;
    }

    public void setInfoDetailId(Integer pInfoDetailId)
    {
        InfoDetailId = pInfoDetailId;
    }

    public Integer getIsOzon()
    {
        return IsOzon;
    }

    public void setIsOzon(Integer pIsOzon)
    {
        IsOzon = pIsOzon;
    }

    public Integer getItemSumm()
    {
        return ItemSumm;
    }

    public void setItemSumm(Integer pItemSumm)
    {
        ItemSumm = pItemSumm;
    }

    public String getName()
    {
        return Name;
    }

    public void setName(String pName)
    {
        Name = pName;
    }
}
