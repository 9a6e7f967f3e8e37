/*
 * Binds product Items to recycled list rows that cache their views in a holder stored on the row's
 * tag. Each bind indents the row by the hosting SearchActivity's current page. It collapses empty
 * text fields, hides the price when it is missing or for two availability ids, and toggles the
 * "new" badge. getItems returns the same list given to the ArrayAdapter.
 */
package ru.lanranix.ozon.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.droidfu.widgets.WebImageView;

import java.util.List;

import ru.lanranix.ozon.Activities.SearchActivity;
import ru.lanranix.ozon.Models.Remote.Item;
import ru.lanranix.ozon.R;

public class CatalogGoodsAdapter extends ArrayAdapter<Item> {
    private List<Item> items;
    private Context context;

    public CatalogGoodsAdapter(Context context, int textViewResourceId, List<Item> items) {
        super(context, textViewResourceId, items);
        this.items = items;
        this.context = context;
    }

    public List<Item> getItems(){
        return items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int depth;
        View v = convertView;
        ItemViewHolder holder;

        // Only fresh inflations build a holder and set typefaces; reused rows get their holder
        // from the tag and keep the fonts already applied.
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.row, parent, false);
            holder = new ItemViewHolder();
            holder.type = (TextView)v.findViewById(R.id.type);
            holder.name = (TextView) v.findViewById(R.id.name);
            holder.author = (TextView) v.findViewById(R.id.author);
            holder.price = (TextView) v.findViewById(R.id.price);
            holder.image = (WebImageView) v.findViewById(R.id.webimage);
            holder.is_new = (ImageView)v.findViewById(R.id.is_new);


            Typeface regular_face = Typeface.createFromAsset(context.getResources().getAssets(), "ALS_Direct_Medium.ttf");
            Typeface bold_face = Typeface.createFromAsset(context.getResources().getAssets(), "ALS_Direct_Bold.ttf");
            holder.name.setTypeface(bold_face);
            holder.type.setTypeface(regular_face);
            holder.author.setTypeface(regular_face);
            holder.price.setTypeface(bold_face);

            v.setTag(holder);
        } else {
            holder = (ItemViewHolder) v.getTag();
        }
        // The context must be a SearchActivity or this cast throws; the left padding is depth*10
        // pixels, so page 2 indents by 20.
        depth = ((SearchActivity) context).getCurrentPage();
        v.setPadding(depth*10, 6, 6, 6);

        Item o = items.get(position);
        // A reused row may have collapsed these views; they get their full height back first.
        holder.type.setMaxHeight(Integer.MAX_VALUE);
        holder.name.setMaxHeight(Integer.MAX_VALUE);
        holder.author.setMaxHeight(Integer.MAX_VALUE);
        holder.type.setText(o.getCategory());
        // Blank or whitespace-only text collapses the view to zero height; the reset above undoes
        // this when the row is reused.
        if (holder.type.getText() == null || holder.type.getText().toString().trim().equals("")) {
            holder.type.setHeight(0);
        }

        holder.name.setText(o.getName());
        if (holder.name.getText() == null || holder.name.getText().toString().trim().equals(""))  {
            holder.name.setHeight(0);
        }

        holder.author.setText(o.getAuthor());
        if (holder.author.getText() == null || holder.author.getText().toString().trim().equals("")) {
            holder.author.setHeight(0);
        }

        // Visibility is reset first because a recycled row may have hidden the price for an
        // earlier item.
        holder.price.setVisibility(View.VISIBLE);
        // Availability ids 4 and 5 always hide the price; otherwise it hides only when the
        // discount price is null.
        if (o.getItemAvailabilityId() == 4 || o.getItemAvailabilityId() == 5 )   {
            holder.price.setVisibility(View.GONE);
        }
        else {
            if (o.getDiscountPrice() == null) {
                holder.price.setVisibility(View.GONE);
            } else {
                String moneySuffix = context.getString(R.string.moneySuffix);
                holder.price.setText(o.getDiscountPrice().toString()+" "+moneySuffix);
            }
        }

        holder.image.setImageUrl(o.getPath());
        holder.image.loadImage();

        // Reset to hidden for the same reuse reason, then shown only for new items.
        holder.is_new.setVisibility(View.GONE);
        if (o.getIsNew())    {
            holder.is_new.setVisibility(View.VISIBLE);
        }

        return v;
    }
    static class ItemViewHolder {
        TextView type;
        TextView name;
        TextView author;
        TextView price;
        ImageView is_new;
        WebImageView image;
    }
}
