/*
 * Lists payment types, grouped, for an already chosen address and delivery variant, and forwards
 * the choice to AdresseeActivity. onCreate rebuilds an OrderAddressItem from the AreaId, AddressId
 * and DeliveryVariantId extras and keeps the other extras for passing on. It then starts
 * GetVariantsAsyncTask, which calls ApiHelper.PaymentVariantsGet off the UI thread and posts
 * bindDataToUI. bindDataToUI fills the parallel groups and children lists, where each row pairs a
 * payment type with the ids copied from that item. It then expands the first group and switches
 * the view. A child click sends that row's ids and payment name, plus the stored order data, to
 * the next screen.
 */
package ru.lanranix.ozon.Activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ru.lanranix.ozon.Helpers.ApiHelper;
import ru.lanranix.ozon.Logging.ExceptionHandler;
import ru.lanranix.ozon.Models.Remote.OrderAddressItem;
import ru.lanranix.ozon.Models.Remote.PaymentGroup;
import ru.lanranix.ozon.Models.Remote.PaymentModel;
import ru.lanranix.ozon.Models.Remote.PaymentType;
import ru.lanranix.ozon.Models.Remote.PaymentVariantsGetResult;
import ru.lanranix.ozon.R;

public class PaymentVariantsActivity extends BaseActivity {

	/**
	 * Holds the address, area and delivery variant ids from the extras; it is used for the API
	 * query and copied into every payment row. It stays null when no extras arrive.
	 */
	private OrderAddressItem item;

	private PaymentVariantsGetResult variants_result;
	private SimpleExpandableListAdapter mAdapter;

	private ArrayList<String> groups = new ArrayList<String>();

	/**
	 * Parallel to groups: children.get(k) holds the payment rows under groups.get(k), and the
	 * click listener indexes it by position.
	 */
	private ArrayList<ArrayList<OrderAddressItem>> children = new ArrayList<ArrayList<OrderAddressItem>>();

	/**
	 * Not shown on this screen; only passed through to AdresseeActivity. deliverySum holds the
	 * integer extra as text.
	 */
	private String orderGuid, addressName, deliveryVariantName, price,
			deliverySum;

	private ExpandableListView exp;

	static final String TAG = "com.lanranix.ozon";

	@Override
	protected void onResume() {
		app.omnitureRunPage("Purchase chain", "Оплата", "Оплата");
		super.onResume();
	}

	private boolean isPredRelease;

	/**
	 * Kept so that onCreate and onDestroy can cancel a fetch that is still in progress.
	 */
	GetVariantsAsyncTask getVariantsAsyncTask = null;
	private Runnable bindDataToUI = new Runnable() {
		public void run() {
			// Stays null when the fetch threw, so an empty list is attached and the loader is
			// still replaced.
			if (variants_result != null) {
				PaymentModel paymentModel = variants_result.getPaymentModel();
				if (paymentModel != null) {
					List<PaymentGroup> paymentGroups = paymentModel.getPaymentGroups();
					if (paymentGroups != null) {
						// i is the 1-based position of the current group, and its rows go to
						// children.get(i - 1). Example: groups A with 2 types, B with none and C
						// with 1 give children sizes 2, 0, 1.
						int i = 1;
						for (PaymentGroup paymentGroup : paymentGroups) {

							groups.add(paymentGroup.getGroupName());
							// Every group gets its child list, so a group without payment types stays empty.
							while (children.size() < i)
								children.add(new ArrayList<OrderAddressItem>());

							List<PaymentType> paymentTypeList = paymentGroup
									.getPaymentTypes();
							if (paymentTypeList != null) {
								for (PaymentType payment : paymentTypeList) {
									// A null entry has no row.
									if (payment == null)
										continue;
									if (payment != null) {
										if (children.size() < i) {
											while (children.size() < i) {
												children.add(new ArrayList<OrderAddressItem>());
											}
										}
									}
									OrderAddressItem child_item = new OrderAddressItem();
									if (payment != null) {
										child_item.setName(payment.getName());
									}
									// Only the name and payment type id come from the server; the
									// remaining ids come from item, so each row carries the full
									// selection.
									child_item.setPaymentTypeId(payment
											.getPaymentTypeId());

									// Needs item to be non-null, so it relies on the extras having
									// been present.
									child_item.setAddressId(item.getAddressId());
									child_item.setAreaId(item.getAreaId());
									child_item.setDeliveryVariantId(item
											.getDeliveryVariantId());

									children.get(i - 1).add(child_item);
								}
							}
							i++;
						}
					}
				}
			}
			mAdapter = new SimpleExpandableListAdapter(
					PaymentVariantsActivity.this, PaymentVariantsActivity.this,
					groups, children);

			exp.setAdapter(mAdapter);
			// Guarded so that an empty result does not try to expand a group that does not exist.
			if (groups.size() > 0)
				exp.expandGroup(0);

			// Moves the switcher to its previous child; if that child holds the list, the group
			// indicator is drawn in its rightmost 40 pixels.
			switcher.showPrevious();
			if (switcher.getCurrentView().findViewById(
					R.id.paymentvariants_expandable) != null) {
				ExpandableListView exp = (ExpandableListView) switcher
						.getCurrentView().findViewById(
								R.id.paymentvariants_expandable);
				exp.setIndicatorBounds(exp.getWidth() - 40, exp.getWidth());
			}

		}
	};

	@Override
	protected void onDestroy() {
		// cancel(true) also interrupts the background thread if the request is still running.
		if (getVariantsAsyncTask != null)
			getVariantsAsyncTask.cancel(true);
		super.onDestroy();
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paymentvariants);

		TextView headerText = (TextView) findViewById(R.id.header_text);
		headerText.setText(getString(R.string.paymentvariants_header));

		ExceptionHandler.register(this);

		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			item = new OrderAddressItem();
			item.setAreaId(extras.getInt("AreaId"));
			item.setAddressId(extras.getInt("AddressId"));
			item.setDeliveryVariantId(extras.getInt("DeliveryVariantId"));

			orderGuid = extras.getString("OrderGuid");
			price = extras.getString("Price");
			addressName = extras.getString("AddressName");
			deliveryVariantName = extras.getString("DeliveryVariantName");
			// getInt yields 0 when the key is missing, and the value is stored as text; for
			// example 150 becomes "150".
			deliverySum = String.valueOf(extras.getInt("DeliverySum"));
			isPredRelease = extras.getBoolean("IsPredRelease");
		}

		InitSplashLoader(R.layout.view_paymentvariants);
		SetListPosition();

		exp = (ExpandableListView) findViewById(R.id.paymentvariants_expandable);
		exp.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {

				Intent myIntent = new Intent(PaymentVariantsActivity.this,
						AdresseeActivity.class);

				// Positions index the parallel children lists directly.
				OrderAddressItem child_item = children.get(groupPosition).get(
						childPosition);

				myIntent.putExtra("OrderGuid", orderGuid);

				myIntent.putExtra("AreaId", child_item.getAreaId());
				myIntent.putExtra("AddressId", child_item.getAddressId());
				myIntent.putExtra("DeliveryVariantId", child_item
						.getDeliveryVariantId());
				myIntent.putExtra("Price", price);
				myIntent.putExtra("AddressName", addressName);
				myIntent.putExtra("DeliveryVariantName", deliveryVariantName);
				myIntent.putExtra("PaymentTypeName", child_item.getName());
				// The delivery ids come from the row, while the names and price come from this
				// activity's fields.
				myIntent.putExtra("PaymentTypeId", child_item.getPaymentTypeId());		
				myIntent.putExtra("IsPredRelease", isPredRelease);
				myIntent.putExtra("DeliverySum", deliverySum);

				startActivity(myIntent);
				
				// Returning false reports the click as not handled.
				return false;
			}
		});

		// Cancels any earlier fetch before starting the single new one.
		if (getVariantsAsyncTask != null)
			getVariantsAsyncTask.cancel(true);
		getVariantsAsyncTask = new GetVariantsAsyncTask();
		getVariantsAsyncTask.execute();
	}

	/**
	 * Only doInBackground does work; the binding is posted from getVariants, not from
	 * onPostExecute.
	 */
	private class GetVariantsAsyncTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(Void null_value) {
		}

		@Override
		protected Void doInBackground(Void... params) {
			getVariants();
			return null;
		}
	}

	/**
	 * Makes the switcher fill the parent below paymentvariants_header.
	 */
	private void SetListPosition() {
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		param.addRule(RelativeLayout.BELOW, R.id.paymentvariants_header);
		switcher.setLayoutParams(param);
	}

	/**
	 * Runs on the background thread. If item is null or the call fails, the exception is logged
	 * and swallowed, and bindDataToUI is still posted.
	 */
	private void getVariants() {
		try {
			ApiHelper api = new ApiHelper();

			// The ids are sent as decimal strings; for example, area id 12 becomes "12".
			variants_result = api.PaymentVariantsGet(getGUID(), orderGuid, item
					.getAreaId().toString(), item.getAddressId().toString(),
					item.getDeliveryVariantId().toString());

		} catch (Exception e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
		}

		runOnUiThread(bindDataToUI);
	}

	@Override
	public void CheckConnectionAndInitData() {

	}

	@Override
	public void InitData() {

	}

}
