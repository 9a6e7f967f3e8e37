/*
 * Top of the delivery tree: it holds the DeliveryGroup list together with two Integer counters
 * that are stored as given.
 */
package ru.lanranix.ozon.Models.Remote;

import java.util.List;

public class DeliveryModel
{
    private List<DeliveryGroup> DeliveryGroups;
    private Integer HaveRestrict;
    /**
     * ICount is never checked against the size of DeliveryGroups or of any nested list.
     */
    private Integer ICount;

    public List<DeliveryGroup> getDeliveryGroups()
    {
        return DeliveryGroups;
    }

    public void setDeliveryGroups(List<DeliveryGroup> pDeliveryGroups)
    {
        DeliveryGroups = pDeliveryGroups;
    }

    public Integer getHaveRestrict()
    {
        return HaveRestrict;
    }

    public void setHaveRestrict(Integer pHaveRestrict)
    {
        HaveRestrict = pHaveRestrict;
    }

    public Integer getICount()
    {
        return ICount;
    }

    public void setICount(Integer pICount)
    {
        ICount = pICount;
    }
}
