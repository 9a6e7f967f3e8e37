/*
 * Result type that adds a list of FullAddress entries to SimpleOzonResult, stored and returned as
 * the same reference.
 */
package ru.lanranix.ozon.Models.Remote;

import java.util.List;

public class FullAddressCollection extends SimpleOzonResult
{
    private List<FullAddress> FullAddresses;

    public void setFullAddresses(List<FullAddress> pFullAddresses)
    {
        FullAddresses = pFullAddresses;
    }

    public List<FullAddress> getFullAddresses()
    {
        return FullAddresses;
    }
}
