/*
 * Mutable holder for one delivery option, with boxed Integer amounts and identifiers, a few text
 * fields and a list of DeliveryPoint entries. It sits inside DeliveryGroup, which DeliveryModel in
 * turn holds, and DeliveryVariantsGetResult carries that model. Several fields share names with
 * DeliveryPoint fields, but this class never copies or derives its own values from its points, so
 * the two levels are filled separately.
 */
package ru.lanranix.ozon.Models.Remote;

import java.util.List;

public class Delivery
{
    private Integer DeliveryPointAddressId;
    /**
     * The list reference is stored and returned as is, so changes a caller makes to it through
     * either accessor are seen by this object too; it stays null until set.
     */
    private List<DeliveryPoint> DeliveryPoints;
    private Integer DeliverySumm;
    private Integer DeliveryVariantGroupId;
    private String DeliveryVariantGroupName;
    private Integer DeliveryVariantId;
    private String Description;
    /**
     * FullOrderSumm is stored as given and never computed from ItemSumm and DeliverySumm here, so
     * how the three amounts relate is up to whoever fills them.
     */
    private Integer FullOrderSumm;
    private Integer InfoDetailId;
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

    public List<DeliveryPoint> getDeliveryPoints()
    {
        return DeliveryPoints;
    }

    /**
     * No copy is made, so passing null clears the points and a shared list stays shared.
     */
    public void setDeliveryPoints(List<DeliveryPoint> pDeliveryPoints)
    {
        DeliveryPoints = pDeliveryPoints;
    }

    public Integer getDeliverySumm()
    {
        return DeliverySumm;
    }

    public void setDeliverySumm(Integer pDeliverySumm)
    {
        DeliverySumm = pDeliverySumm;
    }

    public Integer getDeliveryVariantGroupId()
    {
        return DeliveryVariantGroupId;
    }

    public void setDeliveryVariantGroupId(Integer pDeliveryVariantGroupId)
    {
        DeliveryVariantGroupId = pDeliveryVariantGroupId;
    }

    public String getDeliveryVariantGroupName()
    {
        return DeliveryVariantGroupName;
    }

    public void setDeliveryVariantGroupName(String pDeliveryVariantGroupName)
    {
        DeliveryVariantGroupName = pDeliveryVariantGroupName;
    }

    public Integer getDeliveryVariantId()
    {
        return DeliveryVariantId;
    }

    public void setDeliveryVariantId(Integer pDeliveryVariantId)
    {
        DeliveryVariantId = pDeliveryVariantId;
    }

    public String getDescription()
    {
        return Description;
    }

    public void setDescription(String pDescription)
    {
        Description = pDescription;
    }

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
