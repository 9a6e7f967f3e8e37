/*
 * Shows one line for each OrderAddressItem, putting its name into the checkout_adr text view of
 * R.layout.row_orderexistentaddress. Inflation happens only when no recycled view is passed in.
 * The found text view is kept in a holder tag so recycled rows skip the lookup.
 */
package ru.lanranix.ozon.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import ru.lanranix.ozon.Models.Remote.OrderAddressItem;
import ru.lanranix.ozon.R;

public class OrderExistentItemsAdapter extends ArrayAdapter<OrderAddressItem> {

    private List<OrderAddressItem> items;
    private Context context;

    public OrderExistentItemsAdapter(Context context, int textViewResourceId,
            List<OrderAddressItem> items) {
        super(context, textViewResourceId, items);
        this.items = items;
        this.context = context;
    }

    @Override
    public View getView (int position, View convertView, ViewGroup parent) {

        View v = convertView;
        ExistentAddressViewHolder holder;
        if (v == null) {
            LayoutInflater vi;
            vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.row_orderexistentaddress, parent, false);

            holder = new ExistentAddressViewHolder();
            holder.checkout_adr = (TextView) v.findViewById(R.id.checkout_adr);

            v.setTag(holder);
        } else {
            holder = (ExistentAddressViewHolder) v.getTag();
        }

        // Only the name is read from each entry, and it replaces whatever text a recycled row
        // held.
        String addressName = items.get(position).getName();

        holder.checkout_adr.setText(addressName);

        return v;
    }

    static class ExistentAddressViewHolder {
        TextView checkout_adr;
    }
}
