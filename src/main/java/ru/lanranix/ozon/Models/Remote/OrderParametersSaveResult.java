/*
 * Extends SimpleOzonResult with one Integer, NewAddressId, which stays null unless setNewAddressId
 * is called.
 */
package ru.lanranix.ozon.Models.Remote;

public class OrderParametersSaveResult extends SimpleOzonResult {
    private Integer NewAddressId;

    public Integer getNewAddressId() {
        return NewAddressId;
    }

    /**
     * The value passed as addressId is stored into NewAddressId.
     */
    public void setNewAddressId(Integer addressId) {
        NewAddressId = addressId;
    }
}
