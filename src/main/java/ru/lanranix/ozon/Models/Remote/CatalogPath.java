/*
 * One step of a catalog path: a catalog id, its level and three name forms, stored and returned as
 * given.
 */
package ru.lanranix.ozon.Models.Remote;

public class CatalogPath {

    private String ShortDisplayName;

    private Integer CatalogId;

    /**
     * Level is an Integer and may be null when unset; nothing here orders path steps by it.
     */
    private Integer Level;

    private String DisplayName;

    private String Name;

    public String getShortDisplayName() {
        return ShortDisplayName;
    }

    public void setShortDisplayName(String shortDisplayName) {
        ShortDisplayName = shortDisplayName;
    }

    public Integer getCatalogId() {
        return CatalogId;
    }

    public void setCatalogId(Integer catalogId) {
        CatalogId = catalogId;
    }

    public Integer getLevel() {
        return Level;
    }

    public void setLevel(Integer level) {
        Level = level;
    }

    public String getDisplayName() {
        return DisplayName;
    }

    public void setDisplayName(String displayName) {
        DisplayName = displayName;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
