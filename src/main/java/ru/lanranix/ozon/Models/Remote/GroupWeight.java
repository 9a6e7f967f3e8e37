/*
 * One node of a tree of groups, each with an id, a name and its sub-groups in Childs; the getters
 * return exactly what the setters stored, null when unset.
 */
package ru.lanranix.ozon.Models.Remote;

import java.util.List;

/**
 * A search result group; Childs holds its sub-groups.
 */
public class GroupWeight {

    private Integer Id;
    private String Name;
    private List<GroupWeight> Childs;

    public Integer getId() {
        return Id;
    }

    public void setId(Integer id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public List<GroupWeight> getChilds() {
        return Childs;
    }

    public void setChilds(List<GroupWeight> childs) {
        Childs = childs;
    }
}
