/*
 * A named attribute with its id, tag, collection name, value, alternative value and a nested
 * Detail object, kept as plain fields behind getters and setters.
 */
package ru.lanranix.ozon.Models.Remote;

public class ClassAttribute {

    private String CollectionName;

    private String Tag;

    private Detail Detail;

    private Integer Id;

    private String Name;

    private String Value;

    private String AlternativeValue;

    public void setAlternativeValue(String alternativeValue) {
        AlternativeValue = alternativeValue;
    }

    public String getAlternativeValue() {
        return AlternativeValue;
    }

    public void setCollectionName(String collectionName) {
        CollectionName = collectionName;
    }

    public String getCollectionName() {
        return CollectionName;
    }

    public void setDetail(Detail detail) {
        Detail = detail;
    }

    /**
     * The return type is written fully qualified, naming the Detail class of this same package.
     */
    public ru.lanranix.ozon.Models.Remote.Detail getDetail() {
        return Detail;
    }

    public void setId(Integer id) {
        Id = id;
    }

    /**
     * Returns int, so the stored Integer is unboxed; a null Id, whether never set or set to null,
     * throws NullPointerException here.
     */
    public int getId() {
        return Id;
    }

    public void setTag(String tag) {
        Tag = tag;
    }

    public String getTag() {
        return Tag;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getName() {
        return Name;
    }

    public void setValue(String value) {
        Value = value;
    }

    public String getValue() {
        return Value;
    }

}
