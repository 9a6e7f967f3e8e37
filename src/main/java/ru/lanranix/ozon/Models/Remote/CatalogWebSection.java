/*
 * Holds one node of a section tree (name, display name, catalogue id and child sections), each
 * value kept exactly as given and null until set.
 */
package ru.lanranix.ozon.Models.Remote;

import java.util.List;

/**
 * A section of the shop's web catalogue; Childs holds its sub-sections.
 */
public class CatalogWebSection {

    private String Name;
    private String DisplayName;
    private Integer CatalogId;
    /**
     * Same type as the owner, so sections nest to any depth; the setter stores and the getter
     * returns this very list reference, with no copy made.
     */
    private List<CatalogWebSection> Childs;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getDisplayName() {
        return DisplayName;
    }

    public void setDisplayName(String displayName) {
        DisplayName = displayName;
    }

    public Integer getCatalogId() {
        return CatalogId;
    }

    public void setCatalogId(Integer catalogId) {
        CatalogId = catalogId;
    }

    public List<CatalogWebSection> getChilds() {
        return Childs;
    }

    public void setChilds(List<CatalogWebSection> childs) {
        Childs = childs;
    }
}
