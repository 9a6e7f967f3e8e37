/*
 * Fills one favourites row for each CartItem from R.layout.row_favorites, reusing a recycled view
 * when one is given. There is no view holder, so every call looks up the name, author, price and
 * image views again and sets their text, fonts and image URL. The price is the client price plus a
 * currency suffix, and it is hidden for availability ids 4 and 5.
 */
package ru.lanranix.ozon.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.github.droidfu.widgets.WebImageView;

import java.util.List;

import ru.lanranix.ozon.Models.Remote.CartItem;
import ru.lanranix.ozon.R;

public class FavItemAdapter extends ArrayAdapter<CartItem> {

    private Context context;
    private List<CartItem> items;
    private ViewGroup parent;
    private int position;

    public FavItemAdapter(Context context, int textViewResourceId,
            List<CartItem> items) {
        super(context, textViewResourceId, items);
        this.items = items;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //Set custom font
        Typeface regular_face = Typeface.createFromAsset(context.getResources().getAssets(), "ALS_Direct_Medium.ttf");
        Typeface bold_face=Typeface.createFromAsset(context.getResources().getAssets(), "ALS_Direct_Bold.ttf");
        //End set font

        View v = convertView;

        this.parent = parent;

        if (v == null) {
            LayoutInflater vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.row_favorites, null);
        }

        CartItem currentItem = items.get(position);

        // For a null entry the view is returned as it is, so a recycled row still shows its old
        // contents.
        if (currentItem != null) {
            TextView name = (TextView) v.findViewById(R.id.name);
            name.setText(currentItem.getName());
            name.setTypeface(bold_face);

            TextView author = (TextView) v.findViewById(R.id.author);
            author.setText(currentItem.getAuthor());
            author.setTypeface(regular_face);

            TextView price = (TextView) v.findViewById(R.id.price);
            // Made visible first, so a recycled row that was hidden for availability 4 or 5 shows
            // its price again.
            price.setVisibility(View.VISIBLE);
            if ((currentItem.getItemAvailabilityId() == 4) || (currentItem.getItemAvailabilityId() == 5)) {
                price.setVisibility(View.GONE);
            } else {
                String moneySuffix = getContext().getString(R.string.moneySuffix);
                price.setText(currentItem.getClientPrice() + " " + moneySuffix);
                // The bold face is applied only on this branch; a hidden price keeps whatever font
                // the view already had.
                price.setTypeface(bold_face);
            }

            WebImageView image = (WebImageView) v.findViewById(R.id.cart_webimage);
            image.setImageUrl(currentItem.getPath());
            image.loadImage();

        }

        return v;
    }
}
