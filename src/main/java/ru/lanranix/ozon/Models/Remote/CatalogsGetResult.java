/*
 * Result carrying a list of CatalogItem entries, stored and returned as the same list reference.
 */
package ru.lanranix.ozon.Models.Remote;

import java.util.List;

public class CatalogsGetResult extends SimpleOzonResult {

    private List<CatalogItem> CatalogItems;

    public List<CatalogItem> getCatalogItems() {
        return CatalogItems;
    }

    public void setCatalogItems(List<CatalogItem> catalogItems) {
        CatalogItems = catalogItems;
    }
}
