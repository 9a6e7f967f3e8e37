/*
 * Extends SimpleOzonResult with a ClientOrderInfo and a MetroCollection, each set and read
 * independently.
 */
package ru.lanranix.ozon.Models.Remote;

public class OrderParametersGetForCollectResult extends SimpleOzonResult {
    private ClientOrderInfo ClientOrderInfo;
    /**
     * Typed as MetroResult, which is itself a SimpleOzonResult subclass. This result therefore
     * nests a second result object, and its metro list is reached through getMetroList.
     */
    private MetroResult MetroCollection;

    public ClientOrderInfo getClientOrderInfo() {
        return ClientOrderInfo;
    }

    public void setClientOrderInfo(ClientOrderInfo clientOrderInfo) {
        ClientOrderInfo = clientOrderInfo;
    }

    public MetroResult getMetroCollection() {
        return MetroCollection;
    }

    public void setMetroCollection(MetroResult metroCollection) {
        MetroCollection = metroCollection;
    }

}
