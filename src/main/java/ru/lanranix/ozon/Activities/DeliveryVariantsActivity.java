/*
 * Shows the delivery variants for an order as an expandable list and opens the payment-variant
 * screen for the one the user taps. onCreate stores the intent extras in fields and starts
 * GetVariantsAsyncTask, whose background call fills variants_result and then posts bindDataToUI to
 * the UI thread. That runnable turns each delivery group into a list group and each delivery or
 * delivery point into an OrderAddressItem child, then attaches the adapter and flips the switcher.
 * A detail button on each child starts ShowDeliveryDetailTask, which fetches details and shows
 * them as HTML in a dialog; the shared isDialogOpen flag keeps more than one such request or
 * dialog from starting at a time.
 */
package ru.lanranix.ozon.Activities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ru.lanranix.ozon.Helpers.ApiHelper;
import ru.lanranix.ozon.Logging.ExceptionHandler;
import ru.lanranix.ozon.Models.Remote.ClassAttribute;
import ru.lanranix.ozon.Models.Remote.Delivery;
import ru.lanranix.ozon.Models.Remote.DeliveryGroup;
import ru.lanranix.ozon.Models.Remote.DeliveryModel;
import ru.lanranix.ozon.Models.Remote.DeliveryPoint;
import ru.lanranix.ozon.Models.Remote.DeliveryVariantsGetResult;
import ru.lanranix.ozon.Models.Remote.DetailGetResult;
import ru.lanranix.ozon.Models.Remote.OrderAddressItem;
import ru.lanranix.ozon.R;

public class DeliveryVariantsActivity extends BaseActivity {

	/**
	 * Log tag used when the variants request throws in getVariants.
	 */
	static final String TAG = "com.lanranix.ozon";

	/**
	 * Filled from the intent extras in onCreate; a missing int key reads as 0 and a missing string
	 * key as null.
	 */
	private Integer areaId;
	private Integer addressId;
	private String orderGuid;
	private String price;
	private String addressName;

	/**
	 * Not used on this screen, only forwarded unchanged to PaymentVariantsActivity.
	 */
	private boolean isPredRelease;

	private DeliveryVariantsExpandableListAdapter mAdapter;
	private ExpandableListView exp;

	/**
	 * groups and children are parallel lists: children.get(k) holds the items shown under
	 * groups.get(k), and the adapter keeps these same list objects.
	 */
	private ArrayList<String> groups = new ArrayList<String>();
	private ArrayList<ArrayList<OrderAddressItem>> children = new ArrayList<ArrayList<OrderAddressItem>>();

	/**
	 * Written on the background thread in getVariants and read on the UI thread in bindDataToUI;
	 * it stays null when the request throws.
	 */
	private DeliveryVariantsGetResult variants_result;
	/**
	 * Shared by every ShowDeliveryDetailTask created by the adapter, so one open dialog blocks
	 * requests from any row.
	 */
	private boolean isDialogOpen = false;
	/**
	 * Held in a field so onCreate and onDestroy can cancel a load that is still running.
	 */
	GetVariantsAsyncTask getVariantsAsyncTask = null;

	@Override
	protected void onResume() {
		app.omnitureRunPage("Purchase chain", "Доставка", "Доставка");
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (getVariantsAsyncTask != null)
            getVariantsAsyncTask.cancel(true);
		
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); // Always call the superclass first

		setContentView(R.layout.activity_deliveryvariants);

		TextView headerText = (TextView) findViewById(R.id.header_text);
		headerText.setText(getString(R.string.deliveryvariants_header));

		ExceptionHandler.register(this);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			areaId = extras.getInt("AreaId");
			addressId = extras.getInt("AddressId");
			orderGuid = extras.getString("OrderGuid");
			price = extras.getString("Price");
			addressName = extras.getString("AddressName");
			isPredRelease = extras.getBoolean("IsPredRelease");
		}

		InitSplashLoader(R.layout.view_deliveryvariants);

		SetListPosition();
		exp = (ExpandableListView) findViewById(R.id.deliveryvariants_expandable);

		// Cancels an earlier load before starting a new one, so only one task fills the shared
		// lists.
		if (getVariantsAsyncTask != null)
            getVariantsAsyncTask.cancel(true);

		getVariantsAsyncTask = new GetVariantsAsyncTask();
		getVariantsAsyncTask.execute();
	}

	/**
	 * Runs the variants request off the UI thread; its pre and post hooks are empty because
	 * getVariants posts the UI update itself through runOnUiThread.
	 */
	private class GetVariantsAsyncTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(Void v) {
		}

		@Override
		protected Void doInBackground(Void... params) {
			getVariants();
			return null;
		}
	}

	/**
	 * Forwards order-level values held by this activity together with the chosen item's area,
	 * address, variant id, name and delivery sum; the item's area id is the areaId set when the
	 * item was built.
	 */
	private void StartPaymentVariantsActivity(OrderAddressItem item) {
		Intent myIntent = new Intent(DeliveryVariantsActivity.this,
				PaymentVariantsActivity.class);
		myIntent.putExtra("OrderGuid", orderGuid);
		myIntent.putExtra("AreaId", item.getAreaId());
		myIntent.putExtra("AddressId", item.getAddressId());
		myIntent.putExtra("DeliveryVariantId", item.getDeliveryVariantId());
		myIntent.putExtra("Price", price);
		myIntent.putExtra("AddressName", addressName);
		myIntent.putExtra("DeliveryVariantName", item.getName());
		myIntent.putExtra("DeliverySum", item.getDeliverySumm());
		myIntent.putExtra("IsPredRelease", isPredRelease);
		startActivity(myIntent);
	}

	/**
	 * Makes the switcher fill its parent and sit below the header view.
	 */
	private void SetListPosition() {
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		param.addRule(RelativeLayout.BELOW, R.id.deliveryvariants_header);
		switcher.setLayoutParams(param);
	}

	/**
	 * Any exception is only logged, and the UI binding is posted either way, so the loading view
	 * is always replaced, with an empty list if no result came back.
	 */
	private void getVariants() {
		try {
			ApiHelper api = new ApiHelper();
			variants_result = api.DeliveryVariantsGet(getGUID(), orderGuid, String.valueOf(areaId), String.valueOf(addressId));
		} catch (Exception e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
		}

		runOnUiThread(bindDataToUI);
	}

	/**
	 * Flattens the model into groups and children using a 1-based group counter i, so group i's
	 * items go into children.get(i - 1). Example: group A holding one delivery with two points and
	 * group B holding one delivery without points gives children[0] two point items and
	 * children[1] one delivery item.
	 */
	private Runnable bindDataToUI = new Runnable() {
		public void run() {
			// With no result, the list is bound empty.
			if (variants_result != null) {

				DeliveryModel dmodel = variants_result.getDeliveryModel();
				if (dmodel != null) {

					List<DeliveryGroup> dgroups = dmodel.getDeliveryGroups();
					if (dgroups != null) {
						int i = 1;
						for (DeliveryGroup dg : dgroups) {
							groups.add(dg.getDeliveryGroupName());
							// Every group gets its child list, so a group without deliveries stays empty.
							while (children.size() < i)
								children.add(new ArrayList<OrderAddressItem>());

							List<Delivery> delivery_list = dg.getDelivery();
							if (delivery_list != null) {
								for (Delivery delivery : delivery_list) {
									if (delivery != null) {
										if (delivery.getDeliveryPoints() != null) {
											for (DeliveryPoint point : delivery.getDeliveryPoints()) {
												if (children.size() < i)
													while (children.size() < i)
														children.add(new ArrayList<OrderAddressItem>());

												OrderAddressItem item = new OrderAddressItem();
												item.setName(point.getName() + " " + point.getFirstName());
												item.setAreaId(areaId);
												// Point items take the point's own address id, while
												// items built from a delivery without points keep
												// the activity's addressId.
												item.setAddressId(point.getDeliveryPointAddressId());
												item.setDeliveryVariantId(point.getDeliveryVariantId());
												item.setDeliverySumm(point.getDeliverySumm());
												item.setDeliveryInfoDetailId(point.getInfoDetailId());

												children.get(i - 1).add(item);
											}
										} else {
											if (children.size() < i) {
												while (children.size() < i)
													children.add(new ArrayList<OrderAddressItem>());
											}
									
											// A delivery without a points list becomes a single
											// item built from the delivery's own name, variant id,
											// sum and detail id.
											OrderAddressItem item = new OrderAddressItem();

											item.setName(delivery.getName());
											item.setAreaId(areaId);
											item.setAddressId(addressId);
											item.setDeliveryVariantId(delivery.getDeliveryVariantId());
											item.setDeliverySumm(delivery.getDeliverySumm());
											item.setDeliveryInfoDetailId(delivery.getInfoDetailId());
					
											children.get(i - 1).add(item);
										}
									}
								}
							 }
							i++;
						}
					}
				}
			}

			// Builds a new adapter over the same groups and children lists and attaches it to the
			// list.
			mAdapter = new DeliveryVariantsExpandableListAdapter(DeliveryVariantsActivity.this, groups, children);
			exp.setAdapter(mAdapter);
			// Only the first group opens at start; the adapter's last expanded position starts at
			// 0, so this expansion collapses nothing.
			if (groups.size() > 0)
                exp.expandGroup(0);

			// Flips the switcher to its previous child, which is the view holding the list found
			// just below.
			switcher.showPrevious();
			if (switcher.getCurrentView().findViewById(R.id.deliveryvariants_expandable) != null) {
				ExpandableListView exp = (ExpandableListView) switcher.getCurrentView().findViewById(R.id.deliveryvariants_expandable);
				// Puts the group indicator in the rightmost 40 pixels of the list, e.g. a width of
				// 480 gives bounds 440 to 480.
				exp.setIndicatorBounds(exp.getWidth() - 40, exp.getWidth());
			}
		}
	};

	/**
	 * Left empty: this screen loads its data only from onCreate.
	 */
	@Override
	public void InitData() {
	}

	/**
	 * Returns without doing anything, so no connection check or reload happens through this hook
	 * on this screen.
	 */
	@Override
	public void CheckConnectionAndInitData() {
		return;
	}

	/**
	 * Adapter that shows one open group at a time and sends taps on a child's name or sum to the
	 * payment screen.
	 */
	public class DeliveryVariantsExpandableListAdapter extends
			BaseExpandableListAdapter {

		/**
		 * Starts at 0, matching the group that bindDataToUI expands first.
		 */
		private int lastExpandedGroupPosition;

		private Context context;
		private List<String> groups;
		private ArrayList<ArrayList<OrderAddressItem>> children;

		public DeliveryVariantsExpandableListAdapter(Context context,
				List<String> groups,
				ArrayList<ArrayList<OrderAddressItem>> children) {
			this.groups = groups;
			this.children = children;
			this.context = context;

		}

		@Override
		public void onGroupExpanded(int groupPosition) {
			// Accordion behaviour: opening group 2 while group 0 is open collapses 0 on the
			// activity's list and then records 2.
			if (groupPosition != lastExpandedGroupPosition) {
				exp.collapseGroup(lastExpandedGroupPosition);
			}
			super.onGroupExpanded(groupPosition);
			lastExpandedGroupPosition = groupPosition;
		}

		public OrderAddressItem getChild(int groupPosition, int childPosition) {
			return children.get(groupPosition).get(childPosition);
		}

		/**
		 * Ids are simply positions; hasStableIds reports them as stable.
		 */
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		public int getChildrenCount(int groupPosition) {
			return children.get(groupPosition).size();
		}

		/**
		 * Builds a plain text view 64 pixels tall, left and vertically centred, with 36 pixels of
		 * left padding.
		 */
		public TextView getGenericView() {

			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, 64);
			TextView textView = new TextView(DeliveryVariantsActivity.this);
			textView.setLayoutParams(lp);
			textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			textView.setPadding(36, 0, 0, 0);

			return textView;
		}

		public View getChildView(final int groupPosition,
				final int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {

			// Reuses the recycled row when the list passes one in and inflates the child layout
			// only otherwise.
			View row = convertView;
			if (row == null) {

				LayoutInflater infalInflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = infalInflater.inflate(R.layout.view_deliveryvariants_child,
						null);
			}

			TextView tv = (TextView) row.findViewById(R.id.tvChild);

			String name = getChild(groupPosition, childPosition).getName();

			// Trim or pad the name to a fixed width
			int nameWidth = 25;
			
			// With a width of 25, a 30-character name is cut to its first 25 characters and a
			// 10-character name gets 15 trailing spaces; a null name is left as is.
			if (name != null && name.length() > nameWidth) {
				name = name.substring(0, nameWidth);
			}
			
			if (name != null && name.length() < nameWidth) {
				while(name.length() < nameWidth) {
					name = name + " ";
				}
			}
			
			tv.setText(name);
			// The name and the sum both start the payment screen for the same child.
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					StartPaymentVariantsActivity(getChild(groupPosition, childPosition));
				}
			});

			TextView summ = (TextView) row.findViewById(R.id.tvSumm);
			// Shows the delivery sum followed by a space and the money suffix string.
			summ.setText(getChild(groupPosition, childPosition)
					.getDeliverySumm().toString()
					+ " "
					+ getResources().getString(R.string.moneySuffix));
			
			summ.setOnClickListener(new OnClickListener() {
					@Override
				    public void onClick(View v) {
						StartPaymentVariantsActivity(getChild(groupPosition, childPosition));
					}
			 });

			Button button = (Button) row.findViewById(R.id.delivery_info);
			// Requests the details for this child's info detail id on a background task.
			button.setOnClickListener(new OnClickListener() {
				@Override
			    public void onClick(View v) {
					ShowDeliveryDetailTask task = new ShowDeliveryDetailTask();
					task.execute(getChild(groupPosition, childPosition).getDeliveryInfoDetailId().toString());
				}
		    });

			return row;
		}

		private class ShowDeliveryDetailTask extends AsyncTask<String, Void, Void> {
			/**
			 * Set in doInBackground and read in onPostExecute on the UI thread.
			 */
			private DetailGetResult detail;

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected Void doInBackground(String... params) {
				// This is a background-thread guard, so a second tap while a detail loads or its
				// dialog is shown starts no request. The dialog's cancel and close handlers reset
				// it, as does a request that brings no details.
				if (isDialogOpen)
                    return null;

				isDialogOpen = true;
				ApiHelper api = new ApiHelper();
				String id = params[0];
				detail = api.getDetail(id);
				// Without details no dialog opens, so the guard is reset for the next tap.
				if (detail == null || detail.getDetail() == null || detail.getDetail().getClassAttributes() == null)
					isDialogOpen = false;
				return null;
			}

			@Override
			protected void onPostExecute(Void v) {
				// Uses the same three-part check as doInBackground, so a dialog opens only when
				// the flag was left set.
				if (detail == null || detail.getDetail() == null || detail.getDetail().getClassAttributes() == null)
                    return;

				ShowDeliveryInfo();
			}

			/**
			 * Builds the details dialog and its HTML body, then shows it; the flag is reset only
			 * through the dialog's cancel or close.
			 */
			private void ShowDeliveryInfo() {
				final Dialog dialog = new Dialog(context);
				dialog.setContentView(R.layout.dialog_deliveryvariantsinfo);
				dialog.setCancelable(true);
				// Back or outside-touch cancellation also releases the guard so another detail can
				// be requested.
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface d) {
						isDialogOpen = false;
					}
				});

				WebView text = (WebView) dialog.findViewById(R.id.dialog_text);

				Button button = (Button) dialog.findViewById(R.id.dialog_close);
				button.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						isDialogOpen = false;
						// cancel also fires the cancel listener above, which clears the flag
						// again.
						dialog.cancel();
					}
				});

				final StringBuffer sb = new StringBuffer();

				// The stylesheet hides any links and iframes contained in the attribute values.
				sb.append("<html>" +
					"<head>" +
						"<style type='text/css'>" +
							"a {display: none;} " +
							"iframe {display: none;}" +
						"</style>" +
					"</head>" +
					"<body>");

				String breakline = "<br/><br/>";
				String boldbegin = "<b>";
				String boldend = "</b>";
				String smallbreakline = "<br/>";

				// Tags are compared after trimming and match only exactly; attributes with other
				// tags add nothing.
				for (ClassAttribute ca : detail.getDetail().getClassAttributes()) {
					if (ca.getTag().trim().compareTo("Name") == 0) {
						String s;
						// The title is the Name value cut to 23 characters, minus its first three
						// characters when it contains a bold tag, e.g. "<b>Pickup</b>" becomes
						// "Pickup</b>".
						if (ca.getValue().length() > 23)
							s = ca.getValue().substring(0, 23);
						else
							s = ca.getValue();

						if (s.contains("<b>") && s.length() > 3)
							s = s.substring(3);

						dialog.setTitle(s);
					}
					// Address and the other labelled tags add a bold name, a line break, the value
					// and a double break.
					if (ca.getTag().trim().compareTo("Address") == 0) {
						sb.append(boldbegin).append(ca.getName()).append(boldend).append(smallbreakline);
						sb.append(ca.getValue()).append(breakline);
					}
					// ShortText adds only its value, with no bold heading.
					if (ca.getTag().trim().compareTo("ShortText") == 0)
						sb.append(ca.getValue()).append(breakline);
					if (ca.getTag().trim().compareTo("WorkTime") == 0) {
						sb.append(boldbegin).append(ca.getName()).append(boldend).append(smallbreakline);
						sb.append(ca.getValue()).append(breakline);
					}
					if (ca.getTag().trim().compareTo("Phone") == 0) {
						sb.append(boldbegin).append(ca.getName()).append(boldend).append(smallbreakline);
						sb.append(ca.getValue()).append(breakline);
					}
					if (ca.getTag().trim().compareTo("Comment") == 0) {
						sb.append(boldbegin).append(ca.getName()).append(boldend).append(smallbreakline);
						sb.append(ca.getValue()).append(breakline);
					}
					if (ca.getTag().trim().compareTo("DeliveryInfo") == 0) {
						sb.append(boldbegin).append(ca.getName()).append(boldend).append(smallbreakline);
						sb.append(ca.getValue()).append(breakline);
					}
					if (ca.getTag().trim().compareTo("KeepingTime") == 0) {
						sb.append(boldbegin).append(ca.getName()).append(boldend).append(smallbreakline);
						sb.append(ca.getValue()).append(breakline);
					}
					if (ca.getTag().trim().compareTo("DeliveryPeriod") == 0) {
						sb.append(boldbegin).append(ca.getName()).append(boldend).append(smallbreakline);
						sb.append(ca.getValue()).append(breakline);
					}
				}
				sb.append("</body></html>");
				// Loads the built HTML with no base URL, as UTF-8 text.
				text.loadDataWithBaseURL(null, sb.toString(), "text/html",
						"utf-8", null);
				dialog.show();
			}
		}

		/**
		 * Group data is the group name taken from the same list that bindDataToUI fills.
		 */
		public Object getGroup(int groupPosition) {
			return groups.get(groupPosition);
		}

		public int getGroupCount() {
			return groups.size();
		}

		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

			String group = (String) getGroup(groupPosition);

			View row = convertView;
			if (row == null) {

				LayoutInflater infalInflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = infalInflater.inflate(R.layout.view_deliveryvariants_group,
						null);
			}

			TextView tv = (TextView) row.findViewById(R.id.tvGroup);

			// The group text gets the same 36-pixel left padding as the generic view.
			tv.setPadding(36, 0, 0, 0);
			tv.setText(group);

			// Open groups get the selected background and closed ones the gray one, so the row
			// redraws when it is expanded or collapsed.
			if (isExpanded) {
				tv.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.exp_sel_top_bg));
			} else {
				tv.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.exp_gray_top_bg));
			}
			return row;
		}

		/**
		 * Every child reports itself selectable.
		 */
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		public boolean hasStableIds() {
			return true;
		}
	}
}
