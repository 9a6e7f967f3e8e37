/*
 * Lists the items of one posting, each row showing name, author, price with a currency suffix, and
 * quantity. Rows come from R.layout.row_orderhistorydetail_posting; on inflation the four text
 * views are found, styled through UIUtils and cached in a holder tag. Each row's background
 * depends on its position, so the list draws as one block with distinct top, middle and bottom
 * pieces.
 */
package ru.lanranix.ozon.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import ru.lanranix.ozon.Models.Remote.PostingItem;
import ru.lanranix.ozon.R;
import ru.lanranix.ozon.util.UIUtils;

public class OrderDetailPostingAdapter extends ArrayAdapter<PostingItem> {

    private List<PostingItem> items;
    private Context context;

    public OrderDetailPostingAdapter(Context context, int textViewResourceId,
            List<PostingItem> items) {
        super(context, textViewResourceId, items);
        this.items = items;
        this.context = context;
    }

    @Override
    public View getView (int position, View convertView, ViewGroup parent) {

        View v = convertView;
        PostingItemViewHolder holder;
        if (v == null) {
            LayoutInflater vi;
            vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.row_orderhistorydetail_posting, parent, false);

            holder = new PostingItemViewHolder();
            holder.name = (TextView) v.findViewById(R.id.name);
            holder.author = (TextView) v.findViewById(R.id.author);
            holder.price = (TextView) v.findViewById(R.id.price);
            holder.qty = (TextView) v.findViewById(R.id.qty);

            // Done only on inflation; recycled rows keep the typeface they already have.
            UIUtils.SetTypeface(holder.name);
            UIUtils.SetTypeface(holder.author);
            UIUtils.SetTypeface(holder.price);
            UIUtils.SetTypeface(holder.qty);

            v.setTag(holder);
        } else {
            holder = (PostingItemViewHolder) v.getTag();
        }

        PostingItem postingItem = items.get(position);

        holder.name.setText(postingItem.getName());
        holder.author.setText(postingItem.getAuthor());
        // The price is followed by a space and the moneySuffix string, and the quantity is shown
        // through toString.
        holder.price.setText(postingItem.getPrice().toString() + " " + getContext().getString(R.string.moneySuffix));
        holder.qty.setText(postingItem.getQty().toString());

        // Position 0 is tested before the last position, so a one-item list gets the top
        // background; with three items, positions 0, 1 and 2 get top, middle and bottom. The
        // background is set on every call because a recycled row may have drawn another position.
        if (position == 0) {
            v.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.orderdetail_postingitem_top));
        } else if (position == (items.size() - 1)){
            v.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.orderdetail_postingitem_bottom));
        } else {
            v.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.orderdetail_postingitem_middle));
        }

        return v;
    }

    static class PostingItemViewHolder {
        TextView name;
        TextView author;
        TextView price;
        TextView qty;
    }
}
