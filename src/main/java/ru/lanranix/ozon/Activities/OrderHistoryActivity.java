/*
 * Shows the signed-in user's order list. Creation wraps the list layout in a view switcher that
 * shows a loading animation first, then builds a list header with the login and a logout button. A
 * background task authorizes, fetches the orders through ApiHelper and posts returnRes to the UI
 * thread, which fills the adapter and switches back to the list. The adapter, the items list and
 * the switcher are shared between these steps. Tapping a row opens OrderHistoryDetail with that
 * order's number.
 */
package ru.lanranix.ozon.Activities;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

import ru.lanranix.ozon.Adapters.OrderHistoryAdapter;
import ru.lanranix.ozon.Constants;
import ru.lanranix.ozon.Helpers.ApiHelper;
import ru.lanranix.ozon.Logging.ExceptionHandler;
import ru.lanranix.ozon.Models.Remote.OrderDetails;
import ru.lanranix.ozon.Models.Remote.OrdersGetResult;
import ru.lanranix.ozon.R;
import ru.lanranix.ozon.util.UIUtils;

public class OrderHistoryActivity extends BaseActivity {

	OrderHistoryAdapter adapter;
	/**
	 * getItems replaces this list from the worker thread, and returnRes then hands each element to
	 * the adapter with add.
	 */
	List<OrderDetails> items = new ArrayList<OrderDetails>();
	/**
	 * Kept so that a later InitData or onDestroy can cancel a fetch still running.
	 */
	GetOrderItemsAsyncTask getOrderItemsAsyncTask = null;
	
	@Override
	protected void onDestroy() {
		// Stops a fetch still in flight when the screen is torn down.
		if (getOrderItemsAsyncTask != null)
			getOrderItemsAsyncTask.cancel(true);
		
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		app.omnitureRunPage("Client Account", "Активные заказы", "Активные заказы");
    	super.onResume();
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderhistory);
		
		ExceptionHandler.register(this);
		CheckConnectionAndInitData();
	}
	
	@Override
	public void CheckConnectionAndInitData()
	{
		// Passes this screen's list layout as the content behind the splash loader, plus the view
		// constant for the top menu.
		CheckConnectionAndInitData(R.layout.view_orderhistory, Constants.CURRENT_VIEW.ORDERHISTORY_VIEW);
	}

	@Override
	public void InitData() 
	{
		SetCartCount();
		
		// Inflated with no parent because the ListView adopts it as a header row below.
		View header = View.inflate(this, R.layout.view_orderhistory_list_header, null);
		
		TextView email = (TextView)header.findViewById(R.id.email);
		email.setText(getLogin());
		UIUtils.SetTypeface(email);
		
		TextView orders_lbl = (TextView)header.findViewById(R.id.orders_lbl);
		UIUtils.SetTypeface(orders_lbl);
		
		// Logout btn
		Button logoutBtn = (Button)header.findViewById(R.id.account_btn_logout);
		UIUtils.SetTypeface(logoutBtn);
		logoutBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Logout clears the stored credentials and zeroes every app counter before opening
				// the login screen and finishing this one.
				setLogin(null);
				setPassword(null);
				setGUID(null);
				
				app.proposalCount = 0;
				app.cartCount = 0;
				app.favCount = 0;
				app.preorderCount = 0;
				
				Intent gotoLogin = new Intent(OrderHistoryActivity.this, LoginActivity.class);
				startActivity(gotoLogin);
				app.omnitureRunLoginLogout("Client Account", "Авторизация", "Авторизация", "event2", "logout");
				finish();
			}
		});
		
		adapter = new OrderHistoryAdapter(this, R.layout.row_orderhistory, items);
		
		list = (ListView)findViewById(R.id.items_listview);
		// The header is added before setAdapter, as older ListView versions require.
		list.addHeaderView(header);
		list.setAdapter(adapter); // Set adapter for the list
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// Positions count the header as row 0, so the item comes from getItemAtPosition
				// rather than from items.get(position).
				OrderDetails item = (OrderDetails) list.getItemAtPosition(position);
				// The header row has no order behind it
				if (item == null)
					return;
				Intent i = new Intent(OrderHistoryActivity.this, OrderHistoryDetail.class);
				i.putExtra("orderNumber", item.getNumber());
		        startActivity(i);
			}
		});
		
		// Cancels any earlier task so that only one fetch fills the list.
		if (getOrderItemsAsyncTask != null)
			getOrderItemsAsyncTask.cancel(true);
		getOrderItemsAsyncTask = new GetOrderItemsAsyncTask();
		getOrderItemsAsyncTask.execute();
	}

	@Override
	public void CheckConnectionAndInitData(int splashLoaderViewId, Constants.CURRENT_VIEW view)
	{
		// The switcher must exist before InitData, because returnRes calls switcher.showPrevious.
		InitSplashLoader(splashLoaderViewId);
		SetFonts();
		InitTopMenu(view);
		
		// With no connection InitData never runs, so the adapter and list stay unset.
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
	void InitSplashLoader(int layout_id)
	{
		ViewGroup main_view = (ViewGroup)findViewById(R.id.main_layout);
		
		View sub_layout = View.inflate(this, layout_id, null);
		View splash = View.inflate(this, R.layout.view_loader, null);
		
		// Animation
		ImageView progressbar = (ImageView)splash.findViewById(R.id.animated_image);
		progressbar.setBackgroundResource(R.anim.blackloader);

		final AnimationDrawable animation = (AnimationDrawable) progressbar.getBackground();
		// Starting the animation from a posted runnable lets it run once the view is attached, not
		// during onCreate.
		progressbar.post(new Runnable() {
		    @Override public void run() {
		        animation.start();
		    }
		});
		
		// Child 0 is the content and child 1 is the splash, so showNext shows the splash and
		// returnRes's showPrevious brings the content back.
		switcher = new ViewSwitcher(this);
		switcher.addView(sub_layout);
		switcher.addView(splash);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);
		switcher.setLayoutParams(param);
		switcher.showNext();
		
		main_view.addView(switcher);
	}
	
	private class GetOrderItemsAsyncTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			
		}

		@Override
		protected void onPostExecute(Void result) {
			
		}

		/**
		 * Runs on a worker thread, so the network calls happen here and any UI work goes through
		 * runOnUiThread.
		 */
		@Override
		protected Void doInBackground(Void... views) {
			
			// When authorization fails, the user is sent to the login screen, as from the order
			// detail.
			if (Authorize())
				getItems(getGUID());
			else {
				Intent goToAuthorize = new Intent(OrderHistoryActivity.this, LoginActivity.class);
				// CLEAR_TOP removes any activities stacked above an existing LoginActivity.
				goToAuthorize.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(goToAuthorize);
			}
				
			return null;
		}
	}
	
	//Get our Items
	private void getItems(String guid){
		//our new Items        
		items = new ArrayList<OrderDetails>();
		// The call runs on the worker thread, and a null result is shown as a missing connection.
		ApiHelper api = new ApiHelper();
		OrdersGetResult result = api.getOrders(guid);
		
		// A result with null order details leaves items empty, but returnRes still runs and hides
		// the splash.
		if (result != null)
		{
			if (result.getOrderDetails() != null)
				items = result.getOrderDetails();
			
			runOnUiThread(returnRes);
		}
		else
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ShowInternetNotFoundView();
				}
			});
	}
	
	Runnable returnRes = new Runnable() {
		@Override
		public void run() {
			// An empty list skips the adds, and the splash is still dismissed below.
			if(items != null && items.size() > 0){
				adapter.notifyDataSetChanged();
				for(int i=0;i<items.size();i++)
					adapter.add(items.get(i));
			}
			// Returns the switcher to child 0, the order list.
			switcher.showPrevious();
		}
	};
}
