/*
 * Shows the delivery area groups for an order and lets the user pick an entry to go on to
 * DeliveryVariantsActivity. onCreate reads the order extras, sets up the layout and the splash
 * loader, then starts GetAddressedAsyncTask. That task calls ApiHelper off the UI thread and posts
 * bindDataToUI back to it. bindDataToUI fills the parallel groups and children lists, attaches the
 * adapter and switches the view. A child click reads the row at the same positions and forwards
 * its area id and name, together with the order extras, to the next screen.
 */
package ru.lanranix.ozon.Activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ru.lanranix.ozon.Helpers.ApiHelper;
import ru.lanranix.ozon.Logging.ExceptionHandler;
import ru.lanranix.ozon.Models.Remote.Address;
import ru.lanranix.ozon.Models.Remote.AreaAddress;
import ru.lanranix.ozon.Models.Remote.AreaGroup;
import ru.lanranix.ozon.Models.Remote.DeliveryAddressesGetResult;
import ru.lanranix.ozon.Models.Remote.OrderAddressItem;
import ru.lanranix.ozon.R;

public class OrderNewAddress extends BaseActivity {
	/**
	 * Read from the "OrderGuid" extra; the fetch runs only when both this and user_guid are
	 * non-null.
	 */
	private String order_guid;

	// Variables
	// /////////////////////////////////////////////////////////////////////

	private DeliveryAddressesGetResult addresses_result;
	ExpandableListAdapter mAdapter;

	/**
	 * Parallel to children: children.get(k) holds the rows under groups.get(k), and the click
	 * listener depends on that pairing.
	 */
	private ArrayList<String> groups = new ArrayList<String>();

	private ArrayList<ArrayList<OrderAddressItem>> children = new ArrayList<ArrayList<OrderAddressItem>>();

	private String user_guid, price;

	private ExpandableListView exp;

	/**
	 * Not used on this screen; it is passed on unchanged to the next one.
	 */
	private boolean isPredRelease;

	static final String TAG = "com.lanranix.ozon";

	@Override
	protected void onResume() {
		// Sends the analytics page hit before the base class resumes.
		app.omnitureRunPage("Purchase chain", "Новый адрес", "Новый адрес");
		super.onResume();
	}

	/**
	 * Kept so that onCreate and onDestroy can cancel a fetch that is still running.
	 */
	GetAddressedAsyncTask getAddressedAsyncTask = null;

	private Runnable bindDataToUI = new Runnable() {
		public void run() {
			// A failed or skipped fetch leaves this null, so the adapter is built from empty lists
			// and the view is still switched away from the loader.
			if (addresses_result != null) {
				List<AreaGroup> agCollection = addresses_result
						.getAreaGroupCollection();
				if (agCollection != null) {
					// i is the 1-based position of the next shown group, and its rows go into
					// children.get(i - 1). Example: groups with ids 1, 4, 2 give id 1 index 0; id
					// 4 is skipped and i stays 2; id 2 gets index 1.
					int i = 1;
					for (AreaGroup ag : agCollection) {
						// Groups with id 4 get no header and no row list, and they do not advance
						// i.
						if (ag.getId() != 4) {
							groups.add(ag.getName());
							// Every shown group gets its child list, so a group without addresses stays empty.
							while (children.size() < i)
								children.add(new ArrayList<OrderAddressItem>());
							AreaAddress addressCollection = ag
									.getAreaAddressCollection();
							if (addressCollection != null) {
								List<Address> addresses = addressCollection
										.getAddressCollection();
								if (addresses != null)
									for (Address address : addresses) {
										// A null entry has no row.
										if (address == null)
											continue;
										if (address != null) {
											if (children.size() < i) {
												while (children.size() < i) {
													children.add(new ArrayList<OrderAddressItem>());
												}
											}
										}
										OrderAddressItem child_item = new OrderAddressItem();
										if (address != null) {
											child_item.setName(address.getName());
										}
										// Each row carries only the address name and its area id;
										// the click listener forwards these.
										child_item.setAreaId(address.getAreaId());

										children.get(i - 1).add(child_item);

									}
							}
							// Advances only for shown groups, which keeps groups and children the
							// same length.
							i++;
						}
					}
				}
			}

			// The adapter is given the same list objects that were filled above.
			mAdapter = new SimpleExpandableListAdapter(OrderNewAddress.this,
					OrderNewAddress.this, groups, children);
			exp.setAdapter(mAdapter);
			
			// Moves the switcher to its previous child; if that child holds the list, the group
			// indicator is drawn in its rightmost 40 pixels.
			switcher.showPrevious();
			if (switcher.getCurrentView().findViewById(R.id.expandableNewAddress) != null) {
				ExpandableListView exp = (ExpandableListView) switcher.getCurrentView().findViewById(R.id.expandableNewAddress);
				exp.setIndicatorBounds(exp.getWidth() - 40, exp.getWidth());
			}

		}
	};

	@Override
	protected void onDestroy() {
		// cancel(true) also interrupts the background thread if the fetch is still in progress.
		if (getAddressedAsyncTask != null)
			getAddressedAsyncTask.cancel(true);
		super.onDestroy();
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no extras, order_guid stays null and getAddresses makes no API call.
		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			order_guid = extras.getString("OrderGuid");
			price = extras.getString("Price");
			isPredRelease = extras.getBoolean("IsPredRelease");
		}

		setContentView(R.layout.activity_ordernewaddress);

		TextView headerText = (TextView) findViewById(R.id.header_text);
		headerText.setText(getString(R.string.newaddress));

		ExceptionHandler.register(this);

		user_guid = getGUID();

		InitSplashLoader(R.layout.view_ordernewaddress);
		SetListPosition();

		exp = (ExpandableListView) findViewById(R.id.expandableNewAddress);
		// groupPosition and childPosition index directly into the parallel children lists.
		exp.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {

				OrderAddressItem item = children.get(groupPosition).get(
						childPosition);

				Intent deliveryVariantsIntent = new Intent(OrderNewAddress.this,
						DeliveryVariantsActivity.class);
				deliveryVariantsIntent.putExtra("AreaId", item.getAreaId());
				deliveryVariantsIntent.putExtra("AddressId", item.getAddressId());
				deliveryVariantsIntent.putExtra("OrderGuid", order_guid);
				deliveryVariantsIntent.putExtra("Price", price);
				deliveryVariantsIntent.putExtra("AddressName", item.getName());
				deliveryVariantsIntent.putExtra("IsPredRelease", isPredRelease);

				startActivity(deliveryVariantsIntent);
				
				// Returning false reports the click as not handled.
				return false;
			}
		});

		// Cancels any earlier fetch before starting the single new one.
		if (getAddressedAsyncTask != null)
			getAddressedAsyncTask.cancel(true);
		getAddressedAsyncTask = new GetAddressedAsyncTask();
		getAddressedAsyncTask.execute();
	}

	/**
	 * Only doInBackground does work; the result reaches the UI through runOnUiThread in
	 * getAddresses, not through onPostExecute.
	 */
	private class GetAddressedAsyncTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(Void null_value) {
		}

		@Override
		protected Void doInBackground(Void... params) {
			getAddresses();
			return null;
		}
	}

	/**
	 * Makes the switcher fill the parent below the checkout_header view.
	 */
	private void SetListPosition() {
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		param.addRule(RelativeLayout.BELOW, R.id.checkout_header);
		switcher.setLayoutParams(param);
	}

	/**
	 * Runs on the background thread. Any exception is logged and swallowed, and bindDataToUI is
	 * posted either way, so the loader is always replaced.
	 */
	private void getAddresses() {
		try {
			ApiHelper api = new ApiHelper();

			if (user_guid != null && order_guid != null)
				addresses_result = api.DeliveryAddressesGet(user_guid,
						order_guid);
		} catch (Exception e) {
			// String.valueOf turns a null exception message into the text "null" for the log call.
			Log.e(TAG, String.valueOf(e.getMessage()));
		}

		runOnUiThread(bindDataToUI);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public void InitData() {

	}

	@Override
	public void CheckConnectionAndInitData() {

	}
}
