/*
 * Result type that adds one CatalogWebSection reference to what SimpleOzonResult already carries;
 * it reads back null until the setter is called.
 */
package ru.lanranix.ozon.Models.Remote;

public class ContextInfoGetResult extends SimpleOzonResult
{
    private CatalogWebSection WebSection;

    public CatalogWebSection getWebSection()
    {
        return WebSection;
    }

    public void setWebSection(CatalogWebSection webSection)
    {
        WebSection = webSection;
    }
}
