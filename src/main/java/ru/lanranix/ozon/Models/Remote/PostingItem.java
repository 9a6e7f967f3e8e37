/*
 * Holds one line of a posting (item id, name, author, path, price and quantity), each stored and
 * returned unchanged.
 */
package ru.lanranix.ozon.Models.Remote;

/**
 * One item line of a posting of an order.
 */
public class PostingItem {

    private Integer ItemId;
    private String Name;
    private String Author;
    private String Path;
    /**
     * Price and Qty are separate Integers and nothing here multiplies them; a line total is the
     * caller's work, e.g. price 380 with qty 2 gives 760.
     */
    private Integer Price;
    private Integer Qty;

    public Integer getItemId() {
        return ItemId;
    }

    public void setItemId(Integer itemId) {
        ItemId = itemId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getAuthor() {
        return Author;
    }

    public void setAuthor(String author) {
        Author = author;
    }

    public String getPath() {
        return Path;
    }

    public void setPath(String path) {
        Path = path;
    }

    public Integer getPrice() {
        return Price;
    }

    public void setPrice(Integer price) {
        Price = price;
    }

    public Integer getQty() {
        return Qty;
    }

    public void setQty(Integer qty) {
        Qty = qty;
    }
}
