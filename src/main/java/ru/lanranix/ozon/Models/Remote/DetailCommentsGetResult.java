/*
 * Adds a reviews list to the base result; the list is stored by reference and is null until set.
 */
package ru.lanranix.ozon.Models.Remote;

import java.util.List;

/**
 * The reviews of one item.
 */
public class DetailCommentsGetResult extends SimpleOzonResult {

    private List<Comment> Comments;

    public List<Comment> getComments() {
        return Comments;
    }

    public void setComments(List<Comment> comments) {
        Comments = comments;
    }
}
