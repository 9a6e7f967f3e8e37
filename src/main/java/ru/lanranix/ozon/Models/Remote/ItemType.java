/*
 * Holds an item type record with an Integer id, a Brief string and a Name string, each set and
 * read through its own accessor pair.
 */
package ru.lanranix.ozon.Models.Remote;

public class ItemType {
    private Integer Id;
    private String Brief;
    private String Name;

    public void setId(Integer id){
        Id = id;
    }

    /**
     * Returns a primitive int, so the stored Integer is unboxed here; a NullPointerException is
     * thrown if setId was never called or was given null.
     */
    public int getId(){
        return Id;
    }

    public void setBrief(String brief){
        Brief = brief;
    }

    public String getBrief(){
        return Brief;
    }

    public void setName(String name){
        Name = name;
    }

    public String getName(){
        return Name;
    }
}
