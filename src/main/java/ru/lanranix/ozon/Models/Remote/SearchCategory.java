package ru.lanranix.ozon.Models.Remote;

/**
 * A search group offered in the refine list.
 */
public class SearchCategory {

    private Integer Id;
    private String Name;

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
}
