/*
 * A class type record: its own id, name and tag plus the id and name of its type.
 */
package ru.lanranix.ozon.Models.Remote;

public class ClassType {

    private Integer Id;

    private String Name;

    private String Tag;

    private Integer TypeId;

    private String TypeName;

    public void setId(Integer id) {
        Id = id;
    }

    /**
     * Unboxes the Integer field to int, so reading an unset Id throws NullPointerException;
     * getTypeId behaves the same.
     */
    public int getId() {
        return Id;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getName() {
        return Name;
    }

    public void setTag(String tag) {
        Tag = tag;
    }

    public String getTag() {
        return Tag;
    }

    public void setTypeId(Integer typeId) {
        TypeId = typeId;
    }

    public int getTypeId() {
        return TypeId;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    public String getTypeName() {
        return TypeName;
    }
}
