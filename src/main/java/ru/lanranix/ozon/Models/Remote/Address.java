package ru.lanranix.ozon.Models.Remote;

/**
 * An address of an area a new delivery address can be made in.
 */
public class Address {

    private String Name;
    private Integer AreaId;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public Integer getAreaId() {
        return AreaId;
    }

    public void setAreaId(Integer areaId) {
        AreaId = areaId;
    }
}
