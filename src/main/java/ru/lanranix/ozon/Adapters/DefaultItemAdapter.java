/*
 * Builds one catalogue row for each Item, inflating R.layout.row only when no recycled view is
 * passed in. The row's child views are cached in an ItemViewHolder stored as the row's tag. Each
 * getView call resets every view's height or visibility before filling it, because a recycled row
 * still carries the previous item's state. Blank text fields collapse to zero height, and prices
 * come from the discount and list prices plus a currency suffix. The picture is fetched by the
 * WebImageView from the item's path.
 */
package ru.lanranix.ozon.Adapters;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.droidfu.widgets.WebImageView;

import java.util.List;

import ru.lanranix.ozon.Models.Remote.Item;
import ru.lanranix.ozon.R;

public class DefaultItemAdapter extends ArrayAdapter<Item> {

    /**
     * The same list that is handed to the superclass; getView reads each row's Item from it by
     * position.
     */
    private List<Item> items;
    private Context context;

    public DefaultItemAdapter(Context context, int textViewResourceId,
            List<Item> items) {
        super(context, textViewResourceId, items);
        this.items = items;
        this.context = context;
    }

    public List<Item> getItems() {
        return this.items;
    }


    @Override
    public View getView (int position, View convertView, ViewGroup parent) {

        View v = convertView;
        ItemViewHolder holder;
        if (v == null) {
            LayoutInflater vi;
            vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.row, parent, false);

            holder = new ItemViewHolder();
            holder.type = (TextView) v.findViewById(R.id.type);
            holder.name = (TextView) v.findViewById(R.id.name);
            holder.author = (TextView) v.findViewById(R.id.author);
            holder.price = (TextView) v.findViewById(R.id.price);
            holder.oldPrice = (TextView) v.findViewById(R.id.oldPrice);
            holder.image = (WebImageView) v.findViewById(R.id.webimage);
            holder.is_new = (ImageView) v.findViewById(R.id.is_new);

            //Set custom font
            Typeface regular_face = Typeface.createFromAsset(context.getResources().getAssets(), "ALS_Direct_Medium.ttf");
            Typeface bold_face=Typeface.createFromAsset(context.getResources().getAssets(), "ALS_Direct_Bold.ttf");
            holder.name.setTypeface(bold_face);
            holder.type.setTypeface(regular_face);
            holder.author.setTypeface(regular_face);
            holder.price.setTypeface(bold_face);
            holder.oldPrice.setTypeface(bold_face);
            //End set font

            v.setTag(holder);
        } else {
            holder = (ItemViewHolder) v.getTag();
        }
        Item item = items.get(position);
        // A reused row may have collapsed these views; they get their full height back first.
        holder.type.setMaxHeight(Integer.MAX_VALUE);
        holder.name.setMaxHeight(Integer.MAX_VALUE);
        holder.author.setMaxHeight(Integer.MAX_VALUE);
        holder.type.setText(item.getCategory());
        // A null or whitespace-only category sets the view to zero height, so it takes no space in
        // the row; name and author below follow the same rule.
        if ((holder.type.getText() == null) || holder.type.getText().toString().trim().equals(""))
            holder.type.setHeight(0);

        holder.name.setText(item.getName());
        if ((holder.name.getText() == null) || holder.name.getText().toString().trim().equals(""))
            holder.name.setHeight(0);

        holder.author.setText(item.getAuthor());
        if ((holder.author.getText() == null) || holder.author.getText().toString().trim().equals(""))
            holder.author.setHeight(0);

        // Read on every call and shared by both price views.
        String moneySuffix = context.getString(R.string.moneySuffix);
        //set price
        holder.price.setVisibility(View.VISIBLE);
        // Availability ids 4 and 5 hide the price, and so does a missing discount price; otherwise
        // the discount price is shown, so 90 becomes "90", a space, and the suffix.
        if ((item.getItemAvailabilityId() == 4) || (item.getItemAvailabilityId() == 5)) {
            holder.price.setVisibility(View.GONE);
        } else {
            if (item.getDiscountPrice() == null) {
                holder.price.setVisibility(View.GONE);
            } else
                holder.price.setText(item.getDiscountPrice().toString() + " " + moneySuffix);
        }

        // Hidden by default so a recycled row does not keep a struck-out price. It appears
        // whenever the discount price is set and not equal to the list price, even when the check
        // above hid the current price; with a discount of 90 and a price of 100, the row shows 90
        // and a struck-through 100.
        holder.oldPrice.setVisibility(View.GONE);
        if (item.getDiscountPrice() != null && !item.getDiscountPrice().equals(item.getPrice())) {
            //old price
            holder.oldPrice.setText(item.getPrice().toString() + " " + moneySuffix);
            holder.oldPrice.setPaintFlags(holder.oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.oldPrice.setVisibility(View.VISIBLE);
        }

        holder.image.setImageUrl(item.getPath());
        holder.image.loadImage();

        // Reset first for the same recycling reason; only items whose getIsNew is true show the
        // marker.
        holder.is_new.setVisibility(View.GONE);
        if (item.getIsNew()) {
            holder.is_new.setVisibility(View.VISIBLE);
        }

        return v;
    }

    static class ItemViewHolder {
        TextView type;
        TextView name;
        TextView author;
        TextView price;
        TextView oldPrice;
        WebImageView image;
        ImageView is_new;
    }
}
