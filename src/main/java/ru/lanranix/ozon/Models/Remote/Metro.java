package ru.lanranix.ozon.Models.Remote;

/**
 * A metro station; toString gives the name shown in the spinner.
 */
public class Metro {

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

    @Override
    public String toString() {
        return Name;
    }
}
