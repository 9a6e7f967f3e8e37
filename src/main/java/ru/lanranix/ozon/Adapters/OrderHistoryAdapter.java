/*
 * Lists OrderDetails one per row, showing the order number, total, state text coloured by state
 * id, and two dates formatted by UIUtils.GetOzonDateStr. Rows come from R.layout.row_orderhistory;
 * on inflation the five text views are found, given fonts and cached in a holder tag. Every other
 * value, the state colour and the positional background are set on each call, so recycled rows
 * show only the current order. As in the posting list, the background gives the first and last
 * rows their own rounded pieces.
 */
package ru.lanranix.ozon.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import ru.lanranix.ozon.Models.Remote.OrderDetails;
import ru.lanranix.ozon.R;
import ru.lanranix.ozon.util.UIUtils;

public class OrderHistoryAdapter extends ArrayAdapter<OrderDetails> {

    private List<OrderDetails> items;
    private Context context;

    public OrderHistoryAdapter(Context context, int textViewResourceId,
            List<OrderDetails> items) {
        super(context, textViewResourceId, items);
        this.items = items;
        this.context = context;
    }

    @Override
    public View getView (int position, View convertView, ViewGroup parent) {

        View v = convertView;
        OrderHistoryViewHolder holder;
        if (v == null) {
            LayoutInflater vi;
            vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated against the parent without attaching, the row is returned to the list,
            // which adds it itself.
            v = vi.inflate(R.layout.row_orderhistory, parent, false);

            holder = new OrderHistoryViewHolder();
            holder.state = (TextView) v.findViewById(R.id.state);
            holder.dateBegin = (TextView) v.findViewById(R.id.dateBegin);
            holder.dateInState = (TextView) v.findViewById(R.id.dateInState);
            holder.orderNum = (TextView) v.findViewById(R.id.orderNum);
            holder.price = (TextView) v.findViewById(R.id.price);

            //Set custom font
            Typeface regular_face = Typeface.createFromAsset(context.getResources().getAssets(), "ALS_Direct_Medium.ttf");
            Typeface bold_face=Typeface.createFromAsset(context.getResources().getAssets(), "ALS_Direct_Bold.ttf");
            holder.state.setTypeface(bold_face);
            holder.dateBegin.setTypeface(regular_face);
            holder.dateInState.setTypeface(regular_face);
            holder.orderNum.setTypeface(regular_face);
            holder.price.setTypeface(bold_face);

            v.setTag(holder);
        } else {
            holder = (OrderHistoryViewHolder) v.getTag();
        }

        OrderDetails order = items.get(position);

        // Each label is a string resource prefix, a space, then the value, so order number 123
        // reads as the orderhistory_numPrefix text, a space, and 123.
        holder.orderNum.setText(getContext().getResources().getString(R.string.orderhistory_numPrefix) + " " + order.getNumber());
        // The sum goes through String.valueOf, and its suffix is the cart_rub string, not the
        // moneySuffix used by the other adapters.
        holder.price.setText(String.valueOf(order.getSumm()) + " " + getContext().getResources().getString(R.string.cart_rub));
        holder.state.setText(order.getState());

        // State ids 1, 2, 3, 7, 8, 9, 10, 50 and 100 each use the colour resource with the same
        // number. Any other id gets the row layout's black, also on a reused row.
        if (order.getClientOrderStateId() == 1){
            holder.state.setTextColor(context.getResources().getColor(R.color.OrderHistory_state_1));
        } else if (order.getClientOrderStateId() == 2){
            holder.state.setTextColor(context.getResources().getColor(R.color.OrderHistory_state_2));
        } else if (order.getClientOrderStateId() == 3){
            holder.state.setTextColor(context.getResources().getColor(R.color.OrderHistory_state_3));
        } else if (order.getClientOrderStateId() == 7){
            holder.state.setTextColor(context.getResources().getColor(R.color.OrderHistory_state_7));
        } else if (order.getClientOrderStateId() == 8){
            holder.state.setTextColor(context.getResources().getColor(R.color.OrderHistory_state_8));
        } else if (order.getClientOrderStateId() == 9){
            holder.state.setTextColor(context.getResources().getColor(R.color.OrderHistory_state_9));
        } else if (order.getClientOrderStateId() == 10){
            holder.state.setTextColor(context.getResources().getColor(R.color.OrderHistory_state_10));
        } else if (order.getClientOrderStateId() == 50){
            holder.state.setTextColor(context.getResources().getColor(R.color.OrderHistory_state_50));
        } else if (order.getClientOrderStateId() == 100){
            holder.state.setTextColor(context.getResources().getColor(R.color.OrderHistory_state_100));
        } else {
            holder.state.setTextColor(context.getResources().getColor(R.color.black));
        }

        holder.dateBegin.setText(getContext().getResources().getString(R.string.dateBeginPrefix) + " " + UIUtils.GetOzonDateStr(order.getDateOrder()));
        holder.dateInState.setText(getContext().getResources().getString(R.string.dateInStatePrefix) + " " + UIUtils.GetOzonDateStr(order.getStateChangeMoment()));

        // Position 0 is tested first, so a single order gets rounded_top; with three orders,
        // positions 0, 1 and 2 get top, middle and bottom.
        if (position == 0) {
            v.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.rounded_top));
        } else if (position == (items.size() - 1)){
            v.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.rounded_bottom));
        } else {
            v.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.rounded_middle));
        }

        return v;
    }

    /**
     * Holds the five text views found once per inflated row; setTag stores it and getTag reads it
     * back on recycled rows.
     */
    static class OrderHistoryViewHolder {
        TextView state;
        TextView dateBegin;
        TextView dateInState;
        TextView orderNum;
        TextView price;
    }
}
