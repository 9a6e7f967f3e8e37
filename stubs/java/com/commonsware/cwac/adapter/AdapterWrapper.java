// Stand-in for the cwac adapter library's AdapterWrapper, which no registry serves (see the class comment).
package com.commonsware.cwac.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

/**
 * Stands in for the adapter-wrapper library that EndlessAdapter extends (no registry serves it):
 * a ListAdapter that hands every call on to the adapter it wraps, and passes the wrapped adapter's
 * change notices on to its own observers.
 */
public class AdapterWrapper extends BaseAdapter {

    private final ListAdapter wrapped;

    public AdapterWrapper(ListAdapter wrapped) {
        this.wrapped = wrapped;
        wrapped.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    @Override
    public int getCount() {
        return wrapped.getCount();
    }

    @Override
    public Object getItem(int position) {
        return wrapped.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return wrapped.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return wrapped.hasStableIds();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return wrapped.getView(position, convertView, parent);
    }

    @Override
    public int getItemViewType(int position) {
        return wrapped.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return wrapped.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return wrapped.isEmpty();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return wrapped.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return wrapped.isEnabled(position);
    }
}
