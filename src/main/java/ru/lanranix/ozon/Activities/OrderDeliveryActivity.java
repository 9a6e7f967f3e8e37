/*
 * Declares an activity with fields for order and user GUIDs, a progress dialog, an address result,
 * a Runnable and group/child lists for an expandable list. onCreate only calls the superclass and
 * sets no content view, so these fields keep their initial values.
 */
package ru.lanranix.ozon.Activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.ExpandableListAdapter;

import java.util.ArrayList;

import ru.lanranix.ozon.Models.Remote.DeliveryAddressesGetResult;

public class OrderDeliveryActivity extends Activity {
	static final String TAG = "com.lanranix.ozon.OrderDeliveryActivity";
	private String order_guid;
	private String user_guid;
	private ProgressDialog progressDialog = null;
	private DeliveryAddressesGetResult addresses_result;
	private Runnable runnable;
	private ArrayList<String> groups = new ArrayList<String>();
	private ArrayList<ArrayList<String>> children = new ArrayList<ArrayList<String>>();
	ExpandableListAdapter mAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
