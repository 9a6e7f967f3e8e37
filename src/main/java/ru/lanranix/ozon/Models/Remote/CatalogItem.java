/*
 * Plain holder of one catalogue's id, parent id, name and web section name; each getter returns
 * what its setter stored, and every field stays null until set.
 */
package ru.lanranix.ozon.Models.Remote;

/**
 * A catalogue under a section; ParentID names the catalogue it sits in.
 */
public class CatalogItem {

    private Integer Id;
    /**
     * Boxed, so a catalogue whose parent was never set reads back as null rather than 0.
     */
    private Integer ParentID;
    private String Name;
    private String WebSectionName;

    public Integer getId() {
        return Id;
    }

    public void setId(Integer id) {
        Id = id;
    }

    public Integer getParentID() {
        return ParentID;
    }

    public void setParentID(Integer parentID) {
        ParentID = parentID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getWebSectionName() {
        return WebSectionName;
    }

    public void setWebSectionName(String webSectionName) {
        WebSectionName = webSectionName;
    }
}
