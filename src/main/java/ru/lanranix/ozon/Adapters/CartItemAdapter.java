/*
 * Shows each cart entry in a list row (name, author, price with the currency suffix, quantity and
 * a remote image) and opens a popup when the row's quantity text is tapped. The adapter and every
 * popup share one AtomicReference to the cart list, so a change made in the popup lands on the
 * same CartItem objects the rows display. The popup rewrites the row's quantity text, stores the
 * new value on the item, and rebuilds the entry-count and total-price bar found several levels
 * above the list. It then reports the change and a full cart listing through the app's omniture
 * methods, and closing the popup refreshes that bar once more.
 */
package ru.lanranix.ozon.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.droidfu.widgets.WebImageView;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import ru.lanranix.ozon.Activities.BetterPopupWindow;
import ru.lanranix.ozon.Models.Remote.CartItem;
import ru.lanranix.ozon.OzonApp;
import ru.lanranix.ozon.R;

public class CartItemAdapter  extends ArrayAdapter<CartItem> {

    private Context context;
    /**
     * Wraps the same list handed to ArrayAdapter; each ChangeCountWindow gets this reference
     * rather than a copy, so quantity edits are visible to both.
     */
    private AtomicReference<List<CartItem>> items;
    /**
     * The last ViewGroup passed to getView; a popup starts its walk up to the summary bar from
     * here, and every click listener is attached in getView, so it is always set before a popup
     * opens.
     */
    private ViewGroup parent;
    private String PageNameAndProp1;
    private  OzonApp app;

    public CartItemAdapter(Context context, int textViewResourceId, List<CartItem> items, String PageNameAndProp1, OzonApp app) {
        super(context, textViewResourceId, items);
        this.PageNameAndProp1 = PageNameAndProp1;
        this.items = new AtomicReference<List<CartItem>>(items);
        this.context = context;
        this.app=app;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        this.parent = parent;

        // Both typefaces are loaded from assets on every getView call, recycled rows included.
        Typeface regular_face = Typeface.createFromAsset(context.getResources().getAssets(), "ALS_Direct_Medium.ttf");
        Typeface bold_face = Typeface.createFromAsset(context.getResources().getAssets(), "ALS_Direct_Bold.ttf");

        if ( (v == null) ) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.row_cart, null);
        }

        // A null item leaves the row untouched, so a recycled view keeps the previous entry's
        // text.
        final CartItem currentItem = items.get().get(position);
        if (currentItem != null) {

            TextView name = (TextView) v.findViewById(R.id.name);
            if (name != null) {
                name.setText(currentItem.getName());
                name.setTypeface(bold_face);
            }

            TextView author = (TextView) v.findViewById(R.id.author);
            if (author != null) {
                author.setText(currentItem.getAuthor());
                author.setTypeface(regular_face);
            }

            TextView price = (TextView) v.findViewById(R.id.price);
            if (price != null) {
                String moneySuffix = getContext().getString(R.string.moneySuffix);
                price.setText(currentItem.getClientPrice() + " " + moneySuffix);
                price.setTypeface(bold_face);
            }

            TextView count = (TextView) v.findViewById(R.id.changeCount);
            // Views 75 and 85 are the same changeCount view; the popup parses this text as the
            // current quantity, so it must stay a plain integer.
            count.setText(String.valueOf(currentItem.getQuantity()));


            WebImageView image = (WebImageView) v.findViewById(R.id.cart_webimage);
            if (image != null) {
                image.setImageUrl(currentItem.getPath());
                image.loadImage();
            }

            TextView changeCount = (TextView) v.findViewById(R.id.changeCount);
            // The position rides on the view's tag so the click handler knows which cart entry to
            // edit.
            changeCount.setTag(position);

            changeCount.setOnClickListener(ChangeCountClick());
        }
        return v;
    }

    private View.OnClickListener ChangeCountClick() {
        return new View.OnClickListener() {
            public void onClick(View v) {

                // The tapped quantity view becomes the popup's anchor, and the row position comes
                // from the tag set in getView.
                ChangeCountWindow popup = new ChangeCountWindow(context, v, items, (Integer)v.getTag(), parent, PageNameAndProp1, app);
                popup.showLikeQuickAction(200, 81);
            }
        };
    }


    /**
     * Static, so it keeps no link to the adapter; it reaches the cart only through the shared
     * AtomicReference and the summary views through parentGroup.
     */
    private static class ChangeCountWindow extends BetterPopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {

        private View parent;
        private ViewGroup root;
        private Context context;
        private AtomicReference<List<CartItem>> items;
        private int position;
        private ViewGroup parentGroup;
        private  String PageNameAndProp1;
        OzonApp app;

        public ChangeCountWindow(Context context, View anchor, AtomicReference<List<CartItem>> items, int position, ViewGroup parentGroup, String PageNameAndProp1, OzonApp app) {
            super(anchor);
            this.PageNameAndProp1 = PageNameAndProp1;
            this.items = items;
            this.position = position;
            this.parent = anchor;
            this.context = context;
            this.app = app;
            // Climbs four ancestors above the list's parent to reach the group holding
            // bottom_control_bar and the summary texts; if the layout nests the list less deeply,
            // getParent returns null and this throws.
            this.parentGroup = (ViewGroup) parentGroup.getParent().getParent().getParent().getParent();
        }

        @Override protected void onCreate() {

            // anchor is the inherited field filled by super(anchor), that is, the tapped quantity
            // view.
            root = (ViewGroup) ((LayoutInflater) anchor.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_cartitem_change_count, null);
            TextView currentCount = (TextView)root.findViewById(R.id.change_count_current);
            TextView count = (TextView) anchor.findViewById(R.id.changeCount);
            // The popup opens showing the quantity currently displayed in the row.
            currentCount.setText(count.getText());

            // setting onclick listener for button
            int icount = root.getChildCount();
            // Only direct children of root that are Buttons get this listener; a button nested
            // inside another group would not respond.
            for (int i=0; i < icount; i++) {
                View v = root.getChildAt(i);
                if (v instanceof Button)
                {
                    v.setOnClickListener(this);
                }
            }
            setContentView(root);
        }

        @Override
        public void onClick(View v) {
            // Omniture events: "cart_update_qtyInc", "cart_update_qtyDec"

            TextView count = (TextView) anchor.findViewById(R.id.changeCount);
            TextView currentCount = (TextView)root.findViewById(R.id.change_count_current);

            // The quantity is read back from the row text, not from the model; text that is not a
            // number makes parseInt throw.
            Integer quantity = Integer.parseInt(count.getText().toString());

            // Any button other than plus, or minus at quantity 1, keeps this true: minus on 1
            // leaves 1 and closes the popup.
            Boolean shouldDismiss = true;

            // Quantity never drops below 1; minus on 3 gives 2.
            if (v.getId() == R.id.change_count_minus && quantity > 1) {
                quantity--;
                shouldDismiss = false;
                app.omnitureRunAddRemoveCart("Cart", PageNameAndProp1, PageNameAndProp1, "scRemove", "cart_update_qtyDec", String.valueOf(items.get().get(position).getItemId()));
            }

            // Plus has no upper bound.
            if (v.getId() == R.id.change_count_plus) {
                quantity++;
                shouldDismiss = false;
                app.omnitureRunAddRemoveCart("Cart", PageNameAndProp1, PageNameAndProp1, "scAdd", "cart_update_qtyInc", String.valueOf(items.get().get(position).getItemId()));
            }

            // The row, the popup label and the model get the same value, even on the dismiss path
            // where it is unchanged.
            count.setText(quantity.toString());
            currentCount.setText(quantity.toString());
            items.get().get(position).setQuantity(quantity);

            RefreshSummary();

            // On the dismiss path the summary is rebuilt a second time just before the popup
            // closes.
            if (shouldDismiss)  {
                RefreshSummary();
                dismiss();
            }

            // Omniture: track shopping cart view after the quantity change
            StringBuilder products = new StringBuilder();

            if (items != null)
            {
                // Each entry is appended as ";id;qty;qty*price,"; an item with id 7, quantity 2
                // and price 150 adds ";7;2;300,".
                for (CartItem itemInCart : items.get()) {
                    products.append(";");
                    products.append(itemInCart.getItemId());
                    products.append(";");
                    products.append(itemInCart.getQuantity());
                    products.append(";");
                    products.append(itemInCart.getQuantity()*itemInCart.getClientPrice());
                    products.append(",");
                }

                // Drops the trailing comma; an empty cart yields an empty string.
                if (products.length() != 0) {
                    products = products.deleteCharAt(products.length() - 1);
                }
            }

            app.omnitureRunViewCart("Cart", PageNameAndProp1, PageNameAndProp1, "scView", products.toString());
        }

        /**
         * Counts cart entries, not units: two entries of quantity 3 each still show "2". The text
         * is count, cart_item plus the plural suffix, then cart_incart; an empty cart hides the
         * bar with INVISIBLE, which keeps its space.
         */
        private void RefreshSummary()
        {
            View bar = parentGroup.findViewById(R.id.bottom_control_bar);
            int count = items.get().size();
            if (count>0) {
                String countStr = String.valueOf(count) + " " + parentGroup.getResources().getString(R.string.cart_item) + getPluralSuffix(count)+ " " + parentGroup.getResources().getString(R.string.cart_incart);
                TextView countText = (TextView)parentGroup.findViewById(R.id.cart_items_count_text);
                countText.setText(countStr);

                String price = GetSumPrice().toString()+" "+parentGroup.getResources().getString(R.string.cart_rub);

                TextView pricetxt = (TextView)parentGroup.findViewById(R.id.cart_price_sum);
                pricetxt.setText(price);
                bar.setVisibility(View.VISIBLE);
            }
            else {
                bar.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Integer sum of price times quantity; for 2×150 and 1×99 it returns 399.
         */
        private Integer GetSumPrice() {
            Integer result = 0;
            int count = items.get().size();
            if (count>0) {
                for (CartItem item : items.get()) {
                    result += item.getClientPrice() * item.getQuantity();
                }
            }
            return result;
        }

        /**
         * getPlural returns only 0, 1 or 2, which map to no suffix, cart_oneitem and
         * cart_manyitems. It reads resources from root, so onCreate must have run first.
         */
        private String getPluralSuffix(int count) {
            String sfx = "";
            int plural = getPlural(count);
            switch (plural) {
                case 0:
                    sfx = "";
                    break;
                case 1:
                    sfx = root.getResources().getString(R.string.cart_oneitem);
                    break;
                case 2:
                    sfx = root.getResources().getString(R.string.cart_manyitems);
                    break;
                case 3:
                    sfx = root.getResources().getString(R.string.cart_manyitems);
                    break;
                case 4:
                    sfx = root.getResources().getString(R.string.cart_manyitems);
                    break;
                case 5:
                    sfx = root.getResources().getString(R.string.cart_manyitems);
                    break;
            }
            return sfx;
        }

        /**
         * Russian-style plural classes: 0 for counts ending in 1 except 11 (1, 21, 101); 1 for
         * counts ending in 2–4 except 12–14 (2, 23); 2 otherwise (5, 11, 12, 112).
         */
        private int getPlural(int count) {
            return (count % 10 == 1 && count % 100 != 11) ? (0) : (
                    ((count % 10 >= 2 && count % 10 <= 4) && (count % 100 < 10 || count % 100 >= 20)) ? (1) : (2)
            );
        }

        /**
         * Any close rebuilds the summary, including the dismiss() call made from onClick.
         */
        @Override
        public void onDismiss() {
            RefreshSummary();
        }
    }


}
