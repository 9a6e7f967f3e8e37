/*
 * Shows the search categories in a popup next to an anchor view and starts a search in the tapped
 * category. onCreate takes the category list from the host activity, which is either an
 * OzonActivity or a SearchActivity, and fills a ListView with it. The inflated layout becomes the
 * popup content. A tap reads the host's search box and calls the host's SearchAndFill with that
 * text, the category id and page "1", then closes the popup.
 */
package ru.lanranix.ozon.Activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import ru.lanranix.ozon.Adapters.SearchCategoryAdapter;
import ru.lanranix.ozon.Models.Remote.SearchCategory;
import ru.lanranix.ozon.R;

class BigRefinePopupWindow extends BigBetterPopupWindow
{
    public BigRefinePopupWindow(View anchor)
    {
        super(anchor);
    }

    @Override
    protected void onCreate()
    {
        // The anchor belongs to the home screen (an OzonActivity) or to SearchActivity.
        final BaseActivity parent = (BaseActivity)anchor.getContext();
        // Any host that is not an OzonActivity is cast to SearchActivity, so any other activity
        // type throws ClassCastException here.
        final java.util.List<SearchCategory> categories = parent instanceof OzonActivity ? ((OzonActivity)parent).categories : ((SearchActivity)parent).categories;
        ViewGroup root = (ViewGroup) ((LayoutInflater)anchor.getContext()
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
            .inflate(R.layout.view_search_refine, null);

        // With a null or empty category list, the list view gets no adapter and the popup still
        // shows the bare layout.
        if (parent != null && categories != null && categories.size() > 0)
        {
            final ListView categoriesList = (ListView)root.findViewById(R.id.cat_listview);
            SearchCategoryAdapter categories_adapter = new SearchCategoryAdapter(anchor.getContext(), R.layout.row_refine, categories);
            categoriesList.setAdapter(categories_adapter);

            categories_adapter.notifyDataSetChanged();

            categoriesList.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
                {
                    final AutoCompleteTextView searchtext = (AutoCompleteTextView) parent.findViewById(R.id.search_text);
                    final SearchCategory item = (SearchCategory)categoriesList.getItemAtPosition(position);
                    // Only the OzonActivity variant takes the extra "category" argument. Both
                    // hosts get the page as the string "1".
                    if (parent instanceof OzonActivity) ((OzonActivity)parent).SearchAndFill(searchtext.getText().toString(), item.getId().toString(), "1", "category");
                    else ((SearchActivity)parent).SearchAndFill(searchtext.getText().toString(), item.getId().toString(), "1");
                    // The popup closes right after the search call returns.
                    dismiss();
                }
            });
        }

        setContentView(root);
    }

}
