/*
 * A ListView subclass that adds no behavior; its only constructor takes a Context and an
 * AttributeSet, the pair that layout inflation passes.
 */
package ru.lanranix.ozon.Widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class CatalogListView extends ListView {


    public CatalogListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
