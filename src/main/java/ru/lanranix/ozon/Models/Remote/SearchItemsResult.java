/*
 * Carries an item search outcome: SimpleOzonResult's Error and Status plus found items, their
 * count, group weights and word forms; every field is null until set.
 */
package ru.lanranix.ozon.Models.Remote;

import java.util.List;

public class SearchItemsResult extends SimpleOzonResult {

    private List<GroupWeight> GroupWeights;
    private Integer ItemsCount;
    private List<Item> SearchedItems;
    private String WordForms;

    public List<GroupWeight> getGroupWeights() {
        return GroupWeights;
    }

    public void setGroupWeights(List<GroupWeight> groupWeights) {
        GroupWeights = groupWeights;
    }

    public Integer getItemsCount() {
        return ItemsCount;
    }

    public void setItemsCount(Integer itemsCount) {
        ItemsCount = itemsCount;
    }

    public List<Item> getSearchedItems() {
        return SearchedItems;
    }

    /**
     * Stores the caller's list reference without copying, so later edits to that list show through
     * the getter.
     */
    public void setSearchedItems(List<Item> searchedItems) {
        SearchedItems = searchedItems;
    }

    public String getWordForms() {
        return WordForms;
    }

    public void setWordForms(String wordForms) {
        WordForms = wordForms;
    }
}
