/*
 * A standalone result holder that does not extend SimpleOzonResult. It carries an Error flag, a
 * Status code, an Item list and a TotalItems count.
 */
package ru.lanranix.ozon.Models.Remote;

import java.util.List;

public class OzonResult {
    private Boolean Error;
    private Integer Status;
    private List<Item> Items;
    private Integer TotalItems;

    public void setError(Boolean error){
        Error = error;
    }

    /**
     * Returns a Boolean, which is null when no value was set, so check for null before using it in
     * a condition.
     */
    public Boolean getError(){
        return Error;
    }

    public void setStatus(Integer status){
        Status = status;
    }

    /**
     * Unboxes Status to an int, so an unset status throws a NullPointerException here.
     */
    public int getStatus(){
        return Status;
    }

    public void setItems(List<Item> items){
        Items = items;
    }

    public List<Item> getItems(){
        return Items;
    }

    public void setTotalItems(Integer totalItems){
        TotalItems = totalItems;
    }

    public Integer getTotalItems(){
        return TotalItems;
    }
}
