/*
 * Extends SimpleOzonResult with one list of Metro entries, which is stored and returned by
 * reference.
 */
package ru.lanranix.ozon.Models.Remote;

import java.util.List;

public class MetroResult extends SimpleOzonResult {
    private List<Metro> MetroList;

    public List<Metro> getMetroList() {
        return MetroList;
    }

    public void setMetroList(List<Metro> metroList) {
        MetroList = metroList;
    }
}
