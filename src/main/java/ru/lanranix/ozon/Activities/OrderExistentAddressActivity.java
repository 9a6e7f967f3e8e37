/*
 * Lists the user's saved delivery addresses for a checkout and forwards the chosen address.
 * onCreate reads the price and the pre-release flag, binds an empty list, wraps it in a
 * ViewSwitcher showing a loader, and adds an "add new address" footer. It then starts a background
 * task that calls CheckoutStart to get an order GUID, fetches the addresses into items and
 * switches back to the list. Tapping an address opens DeliveryVariantsActivity; tapping the footer
 * opens OrderNewAddress. Both intents carry the order GUID, price and flag.
 */
package ru.lanranix.ozon.Activities;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

import ru.lanranix.ozon.Adapters.OrderExistentItemsAdapter;
import ru.lanranix.ozon.Helpers.ApiHelper;
import ru.lanranix.ozon.Logging.ExceptionHandler;
import ru.lanranix.ozon.Models.Remote.AreaGroup;
import ru.lanranix.ozon.Models.Remote.DeliveryAddressesGetResult;
import ru.lanranix.ozon.Models.Remote.FullAddress;
import ru.lanranix.ozon.Models.Remote.FullAddressCollection;
import ru.lanranix.ozon.Models.Remote.OrderAddressItem;
import ru.lanranix.ozon.R;

//existent addresses
public class OrderExistentAddressActivity extends BaseActivity {
	private static final String TAG = "com.lanranix.ozon.OrderExistentAddressActivity";
	private DeliveryAddressesGetResult addresses_result;
	private String user_guid;
	private String order_guid;
	private OrderExistentItemsAdapter adapter;
	/**
	 * Filled by getAddresses on the worker thread, then announced through notifyDataSetChanged in
	 * bindDataToUI.
	 */
	private List<OrderAddressItem> items = null;
	private static final String SWITCHER_TAG = "switcher";
	private boolean isPredRelease;
	/**
	 * A unique object compared by identity, so that a click on the footer can be told apart from
	 * an address row.
	 */
	private static final Object FOOTER_TAG = new Object();
	private String price;
	CheckoutStartAndGetAddressAsyncTask checkoutStartAndGetAddressAsyncTask = null;
	
	@Override
    protected void onResume() {
		// Reports the page view together with a checkout event.
		app.omnitureRunPageWithEvents("Purchase chain", "Выбор существующего адреса", 
				"Выбор существующего адреса", "scCheckout");
		super.onResume();
    }
	
	@Override
	protected void onDestroy() {
		if (checkoutStartAndGetAddressAsyncTask != null){
			checkoutStartAndGetAddressAsyncTask.cancel(true);
		}
		super.onDestroy();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderexistentaddress);
		
		//set header text
		TextView headerText = (TextView)findViewById(R.id.header_text);
		headerText.setText(R.string.address_header);
		
		Bundle extras = getIntent().getExtras();
	    if (extras != null) {
            price = extras.getString("Price");
            isPredRelease = extras.getBoolean("IsPredRelease");
        }
		
		ExceptionHandler.register(this);
		
		user_guid = getGUID();
		
		items = new ArrayList<OrderAddressItem>();
		adapter = new OrderExistentItemsAdapter(this, R.layout.row_orderexistentaddress, items);
		
		// Must run before SetListPosition and before the list is used, because it assigns both
		// list and switcher.
		InitSplashLoader(R.layout.view_orderexistentaddress);
		SetListPosition();
		
		// The footer is added before setAdapter, an order that older Android releases require for
		// footers.
		View view = getLayoutInflater().inflate(R.layout.view_orderexistentaddress_addnew, null);
    	view.setTag(FOOTER_TAG);
    	list.addFooterView(view);
    	
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id)
            {
            	// The footer sits after the last address, so its tag is what separates the two
            	// actions.
            	if (view.getTag() != FOOTER_TAG){
	                // Открываем активити выбора способа доставки для выбранного адреса
	            	Intent deliveryVariantsIntent = new Intent(view.getContext(), DeliveryVariantsActivity.class);
	                // The item is read through the list rather than the adapter, so the position
	                // accounts for the footer view.
	                OrderAddressItem item = (OrderAddressItem)list.getItemAtPosition(position);
	                deliveryVariantsIntent.putExtra("AreaId", item.getAreaId());
	                deliveryVariantsIntent.putExtra("AddressId", item.getAddressId());
	                deliveryVariantsIntent.putExtra("OrderGuid", order_guid);
	                deliveryVariantsIntent.putExtra("Price", price);
	                deliveryVariantsIntent.putExtra("AddressName", item.getName());
	                deliveryVariantsIntent.putExtra("IsPredRelease", isPredRelease);
	                startActivity(deliveryVariantsIntent);
            	}else{
            		//Add new address
            		Intent newAddressIntent = new Intent(view.getContext(), OrderNewAddress.class);
            		newAddressIntent.putExtra("OrderGuid", order_guid);
	                newAddressIntent.putExtra("Price", price);
	                newAddressIntent.putExtra("IsPredRelease", isPredRelease);
	                startActivity(newAddressIntent);
            	}
            }
		});

		if (checkoutStartAndGetAddressAsyncTask != null){
			checkoutStartAndGetAddressAsyncTask.cancel(true);
		}
		checkoutStartAndGetAddressAsyncTask = new CheckoutStartAndGetAddressAsyncTask();
		checkoutStartAndGetAddressAsyncTask.execute();
	}
	
	@Override
	void InitSplashLoader(int layout_id){
		final ViewGroup main_view = (ViewGroup)findViewById(R.id.main_layout);
		
		// The tag check means a repeated call adds no second switcher.
		if (main_view.findViewWithTag(SWITCHER_TAG) == null){
			// Init sub layout
			final View sub_layout = View.inflate(this, layout_id, null);
			list = (ListView)sub_layout.findViewById(R.id.items_listview);
			
			// Init loader
			final View splash = View.inflate(this, R.layout.view_loader, null);
			final ImageView progressbar = (ImageView)splash.findViewById(R.id.animated_image);
			progressbar.setBackgroundResource(R.anim.blackloader);
			final AnimationDrawable animation = (AnimationDrawable)progressbar.getBackground();
			// The animation is started through post so it runs once the view is attached to a
			// window.
			progressbar.post(new Runnable() { public void run() { animation.start(); }});
			
			// Init switcher
			switcher = new ViewSwitcher(this);
			switcher.addView(sub_layout);
			switcher.addView(splash);
			switcher.setTag(SWITCHER_TAG);
			// showNext makes the loader, the second child, visible; bindDataToUI's showPrevious
			// returns to the list.
			switcher.showNext();
			main_view.addView(switcher);
		}
	}
	
	/**
	 * Makes the switcher fill its parent; this relies on switcher having been created first.
	 */
	private void SetListPosition(){
		final LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		switcher.setLayoutParams(param);
	}
	
	private void checkoutStart(){
		try {
			ApiHelper api = new ApiHelper();
			// On an exception the error is logged and order_guid stays null, so getAddresses skips
			// the request and the list stays empty.
			order_guid = api.CheckoutStart(user_guid, isPredRelease);
		}
		catch (Exception ex) {
			Log.e(TAG, String.valueOf(ex.getMessage()));
		}
	}
	
	private void getAddresses(){
		try {
			ApiHelper api = new ApiHelper();
			if (user_guid != null && order_guid != null){
				addresses_result = api.DeliveryAddressesGet(user_guid, order_guid);
				if (addresses_result != null){
					List<AreaGroup> agCollection = addresses_result.getAreaGroupCollection();
					if (agCollection != null){
						for (AreaGroup ag : agCollection){
							FullAddressCollection addressCollection = ag.getFullAddressCollection();
							if (addressCollection != null){
								List<FullAddress> faList = addressCollection.getFullAddresses();
								if (faList != null){
									for (FullAddress f : faList){
										// Entries without a description are skipped.
										if (f != null && f.getFullAddressDescription() != null){
											OrderAddressItem item = new OrderAddressItem();
											item.setName(f.getFullAddressDescription());
											// A null or zero address id falls back to the delivery
											// point id. For example, addressId 0 and
											// deliveryPointAddressID 15 give 15.
											item.setAddressId(f.getAddressId() != null && f.getAddressId() != 0 ? f.getAddressId() : f.getDeliveryPointAddressID());
											item.setAreaId(f.getAreaID());
											items.add(item);
										}
									}
								}
							}
						}
					}
				}
			}
		}
		catch (Exception ex) {
			Log.e(TAG, String.valueOf(ex.getMessage()));
		}
		// Runs after both success and failure, so the loader is hidden in every case.
		runOnUiThread(bindDataToUI);
	}
    
	private class CheckoutStartAndGetAddressAsyncTask extends AsyncTask<Void, Void, Void> {
    	@Override
		protected void onPreExecute(){
    	}
    	
        @Override
        protected Void doInBackground(Void... params) {
            // The order matters: getAddresses needs the order_guid that checkoutStart sets.
            checkoutStart();
            getAddresses();
			return null;
        }
        
        @Override
        protected void onPostExecute(Void result) {
        }
    }
	
	private Runnable bindDataToUI = new Runnable() {
		@Override
		public void run() {
			// The adapter is refreshed only when addresses were added; the switcher goes back to
			// the list either way.
			if (items != null && items.size() > 0) adapter.notifyDataSetChanged();
			switcher.showPrevious();
		}
	};
	
	/**
	 * Empty BaseActivity hooks; loading is done by the task started in onCreate.
	 */
	@Override public void CheckConnectionAndInitData() {}
    @Override public void InitData() {}
}
