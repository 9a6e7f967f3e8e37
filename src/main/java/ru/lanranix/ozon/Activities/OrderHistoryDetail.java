/*
 * Shows one order, named by the "orderNumber" intent extra. A background task authorizes, fetches
 * the order with the stored GUID and, if an order comes back, posts returnRes. On the UI thread
 * returnRes fills the summary text views, colours the status by state id and appends one inflated
 * block per posting. Each block lists its items, and tapping an item opens ItemActivity.
 */
package ru.lanranix.ozon.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.lanranix.ozon.Helpers.ApiHelper;
import ru.lanranix.ozon.Logging.ExceptionHandler;
import ru.lanranix.ozon.Models.Remote.Order;
import ru.lanranix.ozon.Models.Remote.OrderGetResult;
import ru.lanranix.ozon.Models.Remote.PostingItem;
import ru.lanranix.ozon.R;
import ru.lanranix.ozon.util.UIUtils;

public class OrderHistoryDetail extends BaseActivity {

    /**
     * These views are bound in InitData and must be set before returnRes runs.
     */
    private TextView order_number;
    private TextView order_delivery_description;
    private TextView order_delivery_address;
    private TextView order_sum;
    private TextView order_payment_type;
    private TextView order_status;

    private ViewGroup main_layout;
	
	/**
	 * Null when the intent has no extras; it is still passed to the API.
	 */
	private String orderNumber;
	/**
	 * Written on the worker thread just before returnRes is posted, and read only by returnRes.
	 */
	private Order order;
	
	GetOrderDetailAsyncTask getOrderDetailAsyncTask = null;
	
	@Override
	protected void onDestroy() {
		if (getOrderDetailAsyncTask != null)
			getOrderDetailAsyncTask.cancel(true);
		
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		app.omnitureRunPage("Client Account", "Деталировка заказа", "Деталировка заказа");
    	super.onResume();
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderhistorydetail);
		
		ExceptionHandler.register(this);
		
		Bundle extras = getIntent().getExtras();
        if (extras != null) orderNumber = extras.getString("orderNumber");
		CheckConnectionAndInitData();
	}
	
	@Override
	public void CheckConnectionAndInitData()
	{
		// Unlike the list screen there is no splash loader, so the layout shows as-is until
		// returnRes fills it.
		SetFonts();
		
		if (!HasInternetConnection())
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ShowInternetNotFoundView();
				}
			});
		else
			InitData();
	}

	@Override
	public void InitData() 
	{
		// The views are looked up before the task starts so that returnRes can use them.
		order_number = (TextView)findViewById(R.id.order_number);
		order_delivery_description = (TextView)findViewById(R.id.order_delivery_description);
		order_delivery_address = (TextView)findViewById(R.id.order_delivery_address);
		order_sum = (TextView)findViewById(R.id.order_sum);
		order_payment_type = (TextView)findViewById(R.id.order_payment_type);
		order_status = (TextView)findViewById(R.id.order_status);
		main_layout = (ViewGroup)findViewById(R.id.main_layout);
		
		// Cancels an earlier fetch so that only one posts returnRes.
		if (getOrderDetailAsyncTask != null)
			getOrderDetailAsyncTask.cancel(true);
		getOrderDetailAsyncTask = new GetOrderDetailAsyncTask();
		getOrderDetailAsyncTask.execute();
	}
	
	private class GetOrderDetailAsyncTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected void onPostExecute(Void result) {

		}

		@Override
		protected Void doInBackground(Void... views) {

		// Runs on a worker thread, and a failed Authorize sends the user to login instead of
		// fetching.
		if (Authorize())
			getOrderDetail(orderNumber);
		else{
			Intent goToAuthorize = new Intent(OrderHistoryDetail.this, LoginActivity.class);
			// CLEAR_TOP removes any activities above an existing LoginActivity.
			goToAuthorize.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
        	startActivity(goToAuthorize);
		}
			
		return null;
		}
	}
	
	  //Get detail
	private void getOrderDetail(String orderNumber){
		// Network call made on the worker thread, using the GUID saved by the earlier
		// authorization.
		ApiHelper api = new ApiHelper();
		OrderGetResult result = api.getOrderDetail(getGUID(), orderNumber);
		// A null result or one without an order posts nothing, so the views keep their layout
		// defaults.
		if (result != null )
		{
			if (result.getOrder() != null)
			{
				order = result.getOrder();
			
				runOnUiThread(returnRes);
			}
		}
	}
	
	Runnable returnRes = new Runnable() {
		@Override
		public void run() {
			
			// Builds the prefix joined directly to the number, then the date prefix and the
			// formatted date, all separated by spaces; number "123" gives "<prefix>123
			// <datePrefix> <date>".
			order_number.setText(getString(R.string.OrderDetails_orderNumberPrefix) + orderNumber + " " + getString(R.string.dateBeginPrefix) + " " + UIUtils.GetOzonDateStr(order.getDateOrder()));
			order_status.setText(order.getState());
			// State 1 is orange, 10 and 100 are grey, and 2, 3, 7, 8, 9 and 50 are blue; any other
			// id keeps the layout's own background.
			if (order.getClientOrderStateId() == 1)
				order_status.setBackgroundDrawable(getResources().getDrawable(R.drawable.orderdetails_orange_bg));
			else if (order.getClientOrderStateId() == 2)
				order_status.setBackgroundDrawable(getResources().getDrawable(R.drawable.orderdetails_blue_bg));
			else if (order.getClientOrderStateId() == 3)
				order_status.setBackgroundDrawable(getResources().getDrawable(R.drawable.orderdetails_blue_bg));
			else if (order.getClientOrderStateId() == 7)
				order_status.setBackgroundDrawable(getResources().getDrawable(R.drawable.orderdetails_blue_bg));
			else if (order.getClientOrderStateId() == 8)
				order_status.setBackgroundDrawable(getResources().getDrawable(R.drawable.orderdetails_blue_bg));
			else if (order.getClientOrderStateId() == 9)
				order_status.setBackgroundDrawable(getResources().getDrawable(R.drawable.orderdetails_blue_bg));
			else if (order.getClientOrderStateId() == 10)
				order_status.setBackgroundDrawable(getResources().getDrawable(R.drawable.orderdetails_grey_bg));
			else if (order.getClientOrderStateId() == 50)
				order_status.setBackgroundDrawable(getResources().getDrawable(R.drawable.orderdetails_blue_bg));
			else if (order.getClientOrderStateId() == 100)
				order_status.setBackgroundDrawable(getResources().getDrawable(R.drawable.orderdetails_grey_bg));
			
			order_delivery_description.setText(getString(R.string.OrderDetails_deliveryPrefix) + " " + order.getDeliveryVariant());
			order_delivery_address.setText(order.getAddressTail());
			// Sum line is the prefix, the sum and the money suffix, separated by spaces.
			order_sum.setText(getString(R.string.OrderDetails_paymentSumPrefix) + " " + order.getPayOrderSumm() + " " + getString(R.string.moneySuffix));
			order_payment_type.setText(getString(R.string.OrderDetails_paymentPrefix) + " " + order.getPaymentType());
			
			// i runs from 1 to size and serves as the posting's 1-based label, while get(i - 1)
			// indexes the list; two postings give labels 1 and 2 from indices 0 and 1.
			if (order.getPostings() != null)
			for (int i = 1; i < order.getPostings().size() + 1; i++)
			{
				View posting = View.inflate(OrderHistoryDetail.this, R.layout.view_orderhistorydetail_posting, null);
				
				TextView posting_number = (TextView)posting.findViewById(R.id.posting_number);
				posting_number.setText(getString(R.string.OrderDetails_postingPrefix) + " " + i);
				
				TextView posting_status = (TextView)posting.findViewById(R.id.posting_status);
				posting_status.setText(order.getPostings().get(i - 1).getStateName());
				
				int stateId = order.getPostings().get(i - 1).getClientOrderStateId();
				// Posting colours differ from the order status colours: state 8 is orange here but
				// blue above.
				if (stateId == 1)
					posting_status.setBackgroundDrawable(getResources().getDrawable(R.drawable.orderdetails_posting_bottom_orange));
				else if (stateId  == 2)
					posting_status.setBackgroundDrawable(getResources().getDrawable(R.drawable.orderdetails_posting_bottom_blue));
				else if (stateId  == 3)
					posting_status.setBackgroundDrawable(getResources().getDrawable(R.drawable.orderdetails_posting_bottom_blue));
				else if (stateId  == 7)
					posting_status.setBackgroundDrawable(getResources().getDrawable(R.drawable.orderdetails_posting_bottom_blue));
				else if (stateId  == 8)
					posting_status.setBackgroundDrawable(getResources().getDrawable(R.drawable.orderdetails_posting_bottom_orange));
				else if (stateId  == 9)
					posting_status.setBackgroundDrawable(getResources().getDrawable(R.drawable.orderdetails_posting_bottom_blue));
				else if (stateId  == 10)
					posting_status.setBackgroundDrawable(getResources().getDrawable(R.drawable.orderdetails_posting_bottom_grey));
				else if (stateId  == 50)
					posting_status.setBackgroundDrawable(getResources().getDrawable(R.drawable.orderdetails_posting_bottom_blue));
				else if (stateId  == 100)
					posting_status.setBackgroundDrawable(getResources().getDrawable(R.drawable.orderdetails_posting_bottom_grey));
				
				if (order.getPostings().get(i - 1).getPostingItems() != null)
				{
					LinearLayout postingList = (LinearLayout)posting.findViewById(R.id.posting_list);
					for (int j = 0; j < order.getPostings().get(i - 1).getPostingItems().size(); j++)
					{
						// Declared final so that the click listener can capture this row's item.
						final PostingItem item = order.getPostings().get(i - 1).getPostingItems().get(j);
						// Passing the index and the item count lets getView pick the top, middle
						// or bottom background.
						View postingItem = getView(item, postingList, null, j, order.getPostings().get(i - 1).getPostingItems().size());
						postingItem.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								GotoItemDetail(item);
							}
						});

						// Inserting at j keeps rows in list order, and each posting is added to
						// main_layout only after its rows, so postings stack in order.
						postingList.addView(postingItem, j);
					}
				}
				
				main_layout.addView(posting);
				
			}
		}
	};
	
	void GotoItemDetail(PostingItem item)
	{
		// The id and price are sent as strings, and type and availability are sent empty.
		Intent myIntent = new Intent(OrderHistoryDetail.this, ItemActivity.class);
		myIntent.putExtra("id", String.valueOf(item.getItemId()));
		myIntent.putExtra("name", item.getName());
		myIntent.putExtra("author", item.getAuthor());
		myIntent.putExtra("price", item.getPrice().toString());
		myIntent.putExtra("type", "");
		myIntent.putExtra("thumb", item.getPath());
		myIntent.putExtra("availability", "");
		startActivity(myIntent);
	}
	
	/**
	 * Inflates a new row on every call and chooses its background by position. For size 3, rows 0,
	 * 1 and 2 get top, middle and bottom; a single row (position 0, size 1) gets top, because that
	 * test comes first.
	 */
	public View getView(PostingItem o, ViewGroup parent, View convertView, long position, long size) 
	{
		View v = null;
		LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		v = vi.inflate(R.layout.row_orderhistorydetail_posting, null, false);
		
		TextView name = (TextView)v.findViewById(R.id.name);
		name.setText(o.getName());
		
		TextView author = (TextView)v.findViewById(R.id.author);
		author.setText(o.getAuthor());
		
		TextView price = (TextView)v.findViewById(R.id.price);
		// Price and quantity are shown through toString, with the money suffix after the price and
		// "x " before the quantity.
		price.setText(o.getPrice().toString() + " " + getString(R.string.moneySuffix));
		
		TextView qty = (TextView)v.findViewById(R.id.qty);
		qty.setText("x " + o.getQty().toString());
		
		if (position==0)
			v.setBackgroundDrawable(getResources().getDrawable(R.drawable.orderdetail_postingitem_top));
		else if (position == size - 1)
			v.setBackgroundDrawable(getResources().getDrawable(R.drawable.orderdetail_postingitem_bottom));
		else
			v.setBackgroundDrawable(getResources().getDrawable(R.drawable.orderdetail_postingitem_middle));
		
		return v;
	}
}
