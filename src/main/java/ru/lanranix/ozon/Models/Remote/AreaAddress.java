/*
 * Result holding a list of Address entries; the setter stores the given list and the getter
 * returns that same reference.
 */
package ru.lanranix.ozon.Models.Remote;

import java.util.List;

public class AreaAddress extends SimpleOzonResult {

    private List<Address> AddressCollection;

    public void setAddressCollection(List<Address> addressCollection) {
        AddressCollection = addressCollection;
    }

    public List<Address> getAddressCollection() {
        return AddressCollection;
    }
}
