/*
 * Holds a catalog hierarchy as an ordered list of CatalogPath steps, with its own Error and Status
 * fields rather than inheriting them from SimpleOzonResult. Two helpers walk that list: one joins
 * the display names into a slash path and the other picks a channel name. Both loop over
 * CatalogPaths directly, so it must be set before either helper is called.
 */
package ru.lanranix.ozon.Models.Remote;

import java.util.List;

public class GetHierarchyResult
{
    private ResultError Error;
    private Integer Status;
    private List<CatalogPath> CatalogPaths;

    public ResultError getError()
    {
        return Error;
    }

    public void setError(ResultError pError)
    {
        Error = pError;
    }

    public Integer getStatus()
    {
        return Status;
    }

    public void setStatus(Integer pStatus)
    {
        Status = pStatus;
    }

    public List<CatalogPath> getCatalogPaths()
    {
        return CatalogPaths;
    }

    public void setCatalogPaths(List<CatalogPath> pCatalogPaths)
    {
        CatalogPaths = pCatalogPaths;
    }

    /**
     * Starts from a fixed root label and appends "/" plus each step's display name in list order,
     * so steps named A and B give the label followed by "/A/B"; an empty list gives the bare
     * label, a null display name is appended as "null", and a null list throws
     * NullPointerException.
     */
    public String getFullCatalogPath()
    {
        StringBuilder sbFullCatalog = new StringBuilder();

        sbFullCatalog.append("Деталировка");

        for (CatalogPath catalogPath : CatalogPaths
        ) {
            sbFullCatalog.append("/");
            sbFullCatalog.append(catalogPath.getDisplayName());
        }

        return sbFullCatalog.toString();
    }

    /**
     * Scans every step and overwrites the result whenever a name is non-null, so the last named
     * step in the list wins: names X, null, Y give Y. If no step has a name, or the list is empty,
     * it returns null.
     */
    public String getChannel() {
        String channel = null;
        for (CatalogPath catalogPath : CatalogPaths
        ) {
            if (catalogPath.getName()!=null)
            {
                channel = catalogPath.getName();
            }
        }

        return channel;
    }

}
