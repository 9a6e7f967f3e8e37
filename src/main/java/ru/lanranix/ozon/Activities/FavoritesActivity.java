package ru.lanranix.ozon.Activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ru.lanranix.ozon.Adapters.FavItemAdapter;
import ru.lanranix.ozon.Constants;
import ru.lanranix.ozon.Helpers.ApiHelper;
import ru.lanranix.ozon.Logging.ExceptionHandler;
import ru.lanranix.ozon.Models.Remote.CartGetResult;
import ru.lanranix.ozon.Models.Remote.CartItem;
import ru.lanranix.ozon.R;

/**
 * Shows the favourites: the delayed cart lines, or the proposal lines (goods not in stock) when the
 * "show_outoforder" intent extra is true.
 */
public class FavoritesActivity extends BaseActivity
{

	static final String TAG = "com.lanranix.ozon.FavoritesActivity";

	private FavItemAdapter adapter;
	private List<CartItem> items = null;

	GetFavItemsAsyncTask getFavItemsAsyncTask = null;

	private boolean show_outoforder;

	@Override
	protected void onDestroy()
	{
		if (getFavItemsAsyncTask != null)
		{
			getFavItemsAsyncTask.cancel(true);
		}

		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favorites);

		ExceptionHandler.register(this);
	}

	private Constants.CURRENT_VIEW VIEW()
	{
		return show_outoforder ? Constants.CURRENT_VIEW.OUTOFORDER_FAV_VIEW
				: Constants.CURRENT_VIEW.FAV_VIEW;
	}

	@Override
	public void CheckConnectionAndInitData()
	{
		// The favourites reuse the cart's list view, without its order bar.
		CheckConnectionAndInitData(R.layout.view_cart, VIEW());
	}

	@Override
	public void onResume()
	{
		super.onResume();

		Bundle extras = getIntent().getExtras();
		// Missing extras or a missing key mean the ordinary favourites.
		show_outoforder = extras != null && extras.getBoolean("show_outoforder");
		app.omnitureRunPage("Favorites", show_outoforder ? "Избранное (нет в наличии)" : "Избранное (в наличии)",
				show_outoforder ? "Избранное (нет в наличии)" : "Избранное (в наличии)");
		CheckConnectionAndInitData();
	}

	@Override
	public void InitData()
	{
		if (!isAuthorized())
		{
			this.Authorize();
		}

		findViewById(R.id.bottom_control_bar).setVisibility(View.GONE);
		TextView noGoods = (TextView) findViewById(R.id.tvNoGoods);
		noGoods.setText(R.string.no_goods_in_favorites);

		items = new ArrayList<CartItem>();
		adapter = new FavItemAdapter(this, R.layout.row_favorites, items);
		list.setEmptyView(noGoods);
		list.setAdapter(adapter);

		if (isAuthorized())
		{
			SetCartCountFromApp();
			InitGridClick(list);

			if (getFavItemsAsyncTask != null)
			{
				getFavItemsAsyncTask.cancel(true);
			}

			getFavItemsAsyncTask = new GetFavItemsAsyncTask();
			getFavItemsAsyncTask.execute();
		}
		else
		{
			switcher.setDisplayedChild(0);
		}
	}

	@Override
	void InitGridClick(final ListView list)
	{
		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int index, long arg3)
			{
				// открытие окна с деталями
				Intent myIntent = new Intent(v.getContext(), ItemActivity.class);
				CartItem item = (CartItem) list.getItemAtPosition(index);
				myIntent.putExtra("id", String.valueOf(item.getItemId()));
				myIntent.putExtra("name", item.getName());
				myIntent.putExtra("author", item.getAuthor());
				myIntent.putExtra("price", item.getClientPrice().toString());
				myIntent.putExtra("availability", item.getItemAvailabilityId());

				startActivity(myIntent);
			}
		});
	}

	/**
	 * Runs on a background thread. It updates the app-wide counters from the server result and
	 * posts returnRes to the UI thread.
	 */
	private void getFavItems()
	{
		items = null;

		ApiHelper api = new ApiHelper();
		CartGetResult result = api.CartGet(getGUID());
		if (result != null)
		{
			SetCartCountToApp(result.getCartItems() != null ? result.getCartItems().size() : 0,
					result.getPreReleaseCartItems() != null ? result.getPreReleaseCartItems().size() : 0,
					result.getDelayedCartItems() != null ? result.getDelayedCartItems().size() : 0,
					result.getProposalCartItems() != null ? result.getProposalCartItems().size() : 0);

			items = show_outoforder ? result.getProposalCartItems() : result.getDelayedCartItems();
		}

		runOnUiThread(returnRes);
	}

	private class GetFavItemsAsyncTask extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected void onPreExecute() {}

		@Override
		protected Void doInBackground(Void... params)
		{
			getFavItems();
			return null;
		}

		@Override
		protected void onPostExecute(Void v) {}
	}

	/**
	 * Runs on the UI thread after a load. It fills the adapter, refreshes the counts in the top
	 * menu and the sub tabs, then shows the list.
	 */
	private Runnable returnRes = new Runnable()
	{
		@Override
		public void run()
		{
			if (items != null)
			{
				for (int i = 0; i < items.size(); i++)
				{
					adapter.add(items.get(i));
				}
			}
			SetCartCountFromApp();
			switcher.setDisplayedChild(0);
			adapter.notifyDataSetChanged();
		}
	};
}
