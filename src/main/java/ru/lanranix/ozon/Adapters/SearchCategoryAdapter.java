/*
 * Turns a list of search categories into list rows, each showing the category's name.
 */
package ru.lanranix.ozon.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import ru.lanranix.ozon.Models.Remote.SearchCategory;
import ru.lanranix.ozon.R;

/**
 * One row per search category, showing its name in the row layout's name text.
 */
public class SearchCategoryAdapter extends ArrayAdapter<SearchCategory> {

    private int resource;

    public SearchCategoryAdapter(Context context, int textViewResourceId,
            List<SearchCategory> items) {
        super(context, textViewResourceId, items);
        // ArrayAdapter keeps its own copy private, so the layout id is stored again here. The
        // layout must contain a TextView with the id name.
        this.resource = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // A reused row keeps its layout, so only the name text is replaced.
        if (v == null) {
            v = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        ((TextView) v.findViewById(R.id.name)).setText(getItem(position).getName());
        return v;
    }
}
