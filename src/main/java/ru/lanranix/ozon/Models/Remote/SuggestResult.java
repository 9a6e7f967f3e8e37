/*
 * Extends SimpleOzonResult with a list of Suggestion entries, stored by reference and null until
 * set.
 */
package ru.lanranix.ozon.Models.Remote;

import java.util.List;

public class SuggestResult extends SimpleOzonResult {

    private List<Suggestion> SearchSuggestions;

    public List<Suggestion> getSearchSuggestions() {
        return SearchSuggestions;
    }

    public void setSearchSuggestions(List<Suggestion> searchSuggestions) {
        SearchSuggestions = searchSuggestions;
    }
}
