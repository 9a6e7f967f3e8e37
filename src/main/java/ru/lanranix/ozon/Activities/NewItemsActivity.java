/*
 * Shows the list of new goods. It builds the shared items-list screen for NEWITEMS_VIEW and adds
 * an endless-scroll listener to the list. On each resume it reports the page view and sets the
 * analytics values before the base resume runs.
 */
package ru.lanranix.ozon.Activities;

import ru.lanranix.ozon.Constants;
import ru.lanranix.ozon.R;

public class NewItemsActivity extends OzonActivity {

    public Constants.CURRENT_VIEW VIEW() {
        return Constants.CURRENT_VIEW.NEWITEMS_VIEW;
    }

    public void CheckConnectionAndInitData()
    {
        CheckConnectionAndInitData(R.layout.view_items_list, VIEW());
        list.setOnScrollListener(new EndlessScrollListener());
    }

    public void InitData()
    {
        InitData(VIEW());
        super.InitData();
    }
    @Override
    protected void onResume() {
        app.omnitureRunPage("Home", "Новинки", "Новинки");
        app.evar9="home-newlst-sdef";
        app.LastPageName = "Новинки";

        super.onResume();
    }
}
