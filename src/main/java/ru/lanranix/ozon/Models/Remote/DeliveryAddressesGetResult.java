/*
 * Result type that adds a list of AreaGroup entries to SimpleOzonResult; the list reference is
 * stored and returned unchanged and is null until set.
 */
package ru.lanranix.ozon.Models.Remote;

import java.util.List;

public class DeliveryAddressesGetResult extends SimpleOzonResult
{
    private List<AreaGroup> AreaGroupCollection;

    public void setAreaGroupCollection(List<AreaGroup> pAreaGroupCollection)
    {
        AreaGroupCollection = pAreaGroupCollection;
    }

    public List<AreaGroup> getAreaGroupCollection()
    {
        return AreaGroupCollection;
    }
}
