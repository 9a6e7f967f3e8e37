/*
 * Mutable holder for one delivery address entry: address, area, delivery point and variant ids,
 * several text parts and two amounts. Id fields here are spelled with a capital ID (AreaID,
 * DeliveryPointAddressID, DeliveryVariantID), and each accessor name follows its field, so they
 * differ from the Id spelling used in FavouriteItem and Delivery. Nothing is derived or checked,
 * and every getter returns whatever was last set, null by default.
 */
package ru.lanranix.ozon.Models.Remote;

public class FullAddress
{
    private Integer AddressId;
    /**
     * AddressTail, FullAddressDescription and Comment are stored separately; none is built from
     * the others.
     */
    private String AddressTail;
    private String Addressee;
    private Integer AreaID;
    private String Comment;
    private Integer DeliveryPointAddressID;
    private Integer DeliverySumm;
    private Integer DeliveryVariantID;
    private String FullAddressDescription;
    /**
     * ItemSumm and DeliverySumm are boxed and stored as given, and no sum of them is kept here.
     */
    private Integer ItemSumm;
    private String SPPName;

    public void setAddressId(Integer pAddressId)
    {
        AddressId = pAddressId;
    }

    public Integer getAddressId()
    {
        return AddressId;
    }

    public void setAddressTail(String pAddressTail)
    {
        AddressTail = pAddressTail;
    }

    public String getAddressTail()
    {
        return AddressTail;
    }

    public void setAddressee(String pAddressee)
    {
        Addressee = pAddressee;
    }

    public String getAddressee()
    {
        return Addressee;
    }

    public void setAreaID(Integer pAreaID)
    {
        AreaID = pAreaID;
    }

    public Integer getAreaID()
    {
        return AreaID;
    }

    public void setComment(String pComment)
    {
        Comment = pComment;
    }

    public String getComment()
    {
        return Comment;
    }

    public void setDeliveryPointAddressID(Integer pDeliveryPointAddressID)
    {
        DeliveryPointAddressID = pDeliveryPointAddressID;
    }

    public Integer getDeliveryPointAddressID()
    {
        return DeliveryPointAddressID;
    }

    public void setDeliverySumm(Integer pDeliverySumm)
    {
        DeliverySumm = pDeliverySumm;
    }

    public Integer getDeliverySumm()
    {
        return DeliverySumm;
    }

    public void setDeliveryVariantID(Integer pDeliveryVariantID)
    {
        DeliveryVariantID = pDeliveryVariantID;
    }

    public Integer getDeliveryVariantID()
    {
        return DeliveryVariantID;
    }

    public void setFullAddressDescription(String pFullAddressDescription)
    {
        FullAddressDescription = pFullAddressDescription;
    }

    public String getFullAddressDescription()
    {
        return FullAddressDescription;
    }

    public void setItemSumm(Integer pItemSumm)
    {
        ItemSumm = pItemSumm;
    }

    public Integer getItemSumm()
    {
        return ItemSumm;
    }

    /**
     * The SPPName accessor pair keeps the field's upper-case spelling, so callers use getSPPName
     * and setSPPName.
     */
    public void setSPPName(String pSPPName)
    {
        SPPName = pSPPName;
    }

    public String getSPPName()
    {
        return SPPName;
    }
}
