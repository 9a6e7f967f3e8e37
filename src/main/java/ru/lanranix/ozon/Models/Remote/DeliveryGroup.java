/*
 * Groups a list of Delivery options under one group id and name, and forms the middle level
 * between DeliveryModel and Delivery.
 */
package ru.lanranix.ozon.Models.Remote;

import java.util.List;

public class DeliveryGroup
{
    /**
     * In this declaration Delivery is read as the element type, but in expressions inside this
     * class a bare Delivery names this list field.
     */
    private List<Delivery> Delivery;
    private Integer DeliveryGroupID;
    private String DeliveryGroupName;

    public List<Delivery> getDelivery()
    {
        return Delivery;
    }

    public void setDelivery(List<Delivery> pDelivery)
    {
        Delivery = pDelivery;
    }

    public Integer getDeliveryGroupID()
    {
        return DeliveryGroupID;
    }

    public void setDeliveryGroupID(Integer pDeliveryGroupID)
    {
        DeliveryGroupID = pDeliveryGroupID;
    }

    public String getDeliveryGroupName()
    {
        return DeliveryGroupName;
    }

    public void setDeliveryGroupName(String pDeliveryGroupName)
    {
        DeliveryGroupName = pDeliveryGroupName;
    }
}
