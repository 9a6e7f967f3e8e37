/*
 * Shows either the ready-to-order cart or the preorder cart and sends quantities back to the
 * server when the screen pauses. onResume reads the "show_preorder" extra and then goes through
 * CheckConnectionAndInitData. InitData authorizes if needed, binds an empty adapter and starts
 * GetCartItemsAsyncTask. On a worker thread, getCartItems fetches the cart, updates the app-wide
 * counters, reports an analytics event and posts returnRes. returnRes then fills the adapter and
 * the summary bar on the UI thread. The fields items and result are written on the worker thread
 * and read by returnRes, RefreshSummary and modifyCart.
 */
package ru.lanranix.ozon.Activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ru.lanranix.ozon.Adapters.CartItemAdapter;
import ru.lanranix.ozon.Constants;
import ru.lanranix.ozon.Helpers.ApiHelper;
import ru.lanranix.ozon.Logging.ExceptionHandler;
import ru.lanranix.ozon.Models.Remote.CartGetResult;
import ru.lanranix.ozon.Models.Remote.CartItem;
import ru.lanranix.ozon.OzonApp;
import ru.lanranix.ozon.R;

public class CartActivity extends BaseActivity 
{

	static final String TAG = "com.lanranix.ozon.CartActivity";

	private CartItemAdapter adapter;
	/**
	 * Replaced by getCartItems with one list from the server response, or with an empty list.
	 * modifyCart serializes whatever it holds at pause time.
	 */
	private List<CartItem> items = null;
	
	/**
	 * Both task references are kept so that a running task can be cancelled before a new one
	 * starts and in onDestroy.
	 */
	GetCartItemsAsyncTask getCartItemsAsyncTask = null;
	ModifyCartAsyncTask modifyCartAsyncTask = null;
	
	/**
	 * Cart total computed by the last RefreshSummary. The order button passes it on as "Price".
	 */
	private int sum;
	private boolean show_preorder;
	/**
	 * The last CartGet response. RefreshSummary sums prices from its lists, not from items.
	 */
	private CartGetResult result;
	
	@Override
	protected void onDestroy() 
	{
		// cancel(true) also interrupts the worker thread if the task is still running.
		if(getCartItemsAsyncTask != null)
		{
			getCartItemsAsyncTask.cancel(true);
		}
		
		if(modifyCartAsyncTask != null)
		{
			modifyCartAsyncTask.cancel(true);
		}
		
		super.onDestroy();
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cart);
		
		ExceptionHandler.register(this);

		app.isAlreadyShowCatalog = false;
	}
	
	@Override
	public void CheckConnectionAndInitData()
	{
		// The preorder flag picks the CURRENT_VIEW that is passed along with the cart layout.
		CheckConnectionAndInitData(R.layout.view_cart, show_preorder ? Constants.CURRENT_VIEW.CART_PREORDER_VIEW
				: Constants.CURRENT_VIEW.CART_VIEW);
	}

	@Override
	public void onResume() 
	{
		super.onResume();

		Bundle extras = getIntent().getExtras();
		// Defaults to false when the intent has no extras or no such key.
		show_preorder = extras != null && extras.getBoolean("show_preorder");
		CheckConnectionAndInitData();
	}
	
	@Override
	public void InitData() 
	{
		if (!isAuthorized())
		{
			this.Authorize();
		}

		// Checked again because Authorize may have failed. When it did, the else branch shows
		// switcher child 2 without loading anything.
		if (isAuthorized())
		{
			SetCartCountFromApp();
			SetCartCount();
			SetListPosition();

			// The adapter starts from a new empty list. returnRes later adds the fetched items
			// into the adapter one by one.
			items = new ArrayList<CartItem>();
			adapter = new CartItemAdapter(this, R.layout.row_cart, items, show_preorder
					? "Корзина (готово к предзаказу)" : "Корзина (готово к заказу)", app);
			list.setEmptyView(findViewById(R.id.tvNoGoods));
			list.setAdapter(adapter);
			InitGridClick(list);
			
			// InitData runs on every resume, so an earlier fetch still in flight is cancelled
			// first.
			if (getCartItemsAsyncTask != null)
			{
				getCartItemsAsyncTask.cancel(true);
			}

			getCartItemsAsyncTask = new GetCartItemsAsyncTask();
			getCartItemsAsyncTask.execute();
			
			Button createOrderButton = (Button) findViewById(R.id.cart_create_order);

			createOrderButton.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					// открываем астивити заказа
					Intent myIntent = new Intent(v.getContext(),
							OrderExistentAddressActivity.class);
					// Holds whatever sum the last RefreshSummary left, or 0 if no summary has been
					// computed with items yet.
					myIntent.putExtra("Price", String.valueOf(sum));
					myIntent.putExtra("IsPredRelease", show_preorder);
					startActivity(myIntent);
				}
			});
		}
		else
		{
			switcher.setDisplayedChild(2);
		}
	}
	
	@Override
	public void onPause() 
	{
		super.onPause();

		// Every pause with a connection and a signed-in user sends the current items list back to
		// the server.
		if (HasInternetConnection() && isAuthorized())
		{
			if (modifyCartAsyncTask != null)
			{
				modifyCartAsyncTask.cancel(true);
			}

			modifyCartAsyncTask = new ModifyCartAsyncTask();
			modifyCartAsyncTask.execute();
		}
	}
	
	@Override
	void InitGridClick(final ListView list)
	{
		// Opens ItemActivity for the tapped row. The row's id, name, author, price, image path and
		// availability are passed as extras, with an empty "type" and "tabis" set to 4.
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
				myIntent.putExtra("type", "");
				myIntent.putExtra("thumb", item.getPath());
				myIntent.putExtra("availability", item.getItemAvailabilityId());
				myIntent.putExtra("tabis", 4);
				
				startActivity(myIntent);
			}
		});
	}
	
	private void SetListPosition()
	{
	}

	/**
	 * Runs on the GetCartItemsAsyncTask worker thread. Each of the four app counters becomes the
	 * size of its list in the response, or 0 when that list is null. items is then taken from the
	 * preorder list or the regular list. For analytics, each item adds ";id;qty;qty*price," and
	 * the final comma is dropped. For example, items (5, qty 2, price 100) and (7, qty 1, price
	 * 50) give ";5;2;200,;7;1;50".
	 */
	private void getCartItems()
	{
		// Reset first so that an unauthorized user or a null response leaves returnRes with an
		// empty list instead of stale items.
		items = new ArrayList<CartItem>();

		ApiHelper api = new ApiHelper();

		if (isAuthorized())
		{
			result = api.CartGet(getGUID());
			if (result != null)
			{
				OzonApp app = (OzonApp) getApplicationContext();
				if (result.getCartItems() != null)
				{
					app.cartCount = result.getCartItems().size();
				}
				else
				{
					app.cartCount = 0;
				}
				
				if (result.getPreReleaseCartItems() != null)
				{
					app.preorderCount = result.getPreReleaseCartItems().size();
				}
				else
				{
					app.preorderCount = 0;
				}
				
				if (result.getDelayedCartItems() != null)
				{
					app.favCount = result.getDelayedCartItems().size();
				}
				else
				{
					app.favCount = 0;
				}
				
				if (result.getProposalCartItems() != null)
				{
					app.proposalCount = result.getProposalCartItems().size();
				}
				else
				{
					app.proposalCount = 0;
				}
				
				if (show_preorder)
				{
					items = result.getPreReleaseCartItems();
				}
				else
				{	
					items = result.getCartItems();
				}
				
				StringBuilder products = new StringBuilder();
				if(items != null)
				{
					for (CartItem itemInCart : items)
					{
						products.append(";");
						products.append(itemInCart.getItemId());
						products.append(";");
						products.append(itemInCart.getQuantity());
						products.append(";");
						// Price and quantity are each truncated to int before multiplying, so any
						// fractional part of the price is lost.
						products.append(itemInCart.getQuantity().intValue() * itemInCart.getClientPrice().intValue());
						products.append(",");
					}
					
					// The check keeps an empty cart from calling deleteCharAt(-1). An empty cart
					// reports an empty product string.
					if(products.length() != 0)
					{
						products = products.deleteCharAt(products.length() - 1);
					}
				}
				
				if(show_preorder)
				{
					app.omnitureRunViewCart("Cart", "Корзина (готово к предзаказу)", "Корзина (готово к предзаказу)",
							"scView", products.toString());
				}
				else
				{
					app.omnitureRunViewCart("Cart", "Корзина (готово к заказу)", "Корзина (готово к заказу)",
							"scView", products.toString());
				}
			}
		}

		// Posted in every case, including failures, so the UI always leaves its loading state.
		runOnUiThread(returnRes);
	}
	
	/**
	 * All UI work happens in returnRes, posted from getCartItems, which is why onPostExecute is
	 * empty.
	 */
	private class GetCartItemsAsyncTask extends AsyncTask<Void, Void, Void> 
	{
		@Override
		protected void onPreExecute() {}

		@Override
		protected Void doInBackground(Void... params)
		{
			getCartItems();
			return null;
		} 

		@Override
		protected void onPostExecute(Void v) {}       

	}
	
	/**
	 * Runs off the UI thread. The server's reply is not examined.
	 */
	private void modifyCart()
	{
		String itemsStr = itemsToStr(items);

		ApiHelper api = new ApiHelper();
		if (isAuthorized())
		{
			api.multipleModifyCart(getGUID(), itemsStr);
		}
	}
	
	/**
	 * Joins items as "id:qty:0:0" with commas between them. For example, (5, qty 2) and (7, qty 1)
	 * give "5:2:0:0,7:1:0:0". A null or empty list gives "".
	 */
	private String itemsToStr(List<CartItem> items)
	{
		String result = "";
		if (items != null)
		{
			for (int i = 0; i < items.size(); i++)
			{
				result += items.get(i).getItemId() + ":" + items.get(i).getQuantity() + ":0:0";
				if (i + 1 < items.size())
				{
					result += ",";
				}
			}
			return result;
		}
		else
		{
			return result;
		}
	}
	
	private class ModifyCartAsyncTask extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected void onPreExecute() {}

		@Override
		protected Void doInBackground(Void... params)
		{
			modifyCart();
			return null;
		}

		@Override
		protected void onPostExecute(Void v) {}          
	} 

	/**
	 * Runs on the UI thread. It appends the fetched items to the adapter, recomputes the summary,
	 * redraws the top menu for the current mode and shows switcher child 2.
	 */
	private Runnable returnRes = new Runnable() 
	{
		@Override
		public void run() 
		{
			if (items != null && items.size() > 0)
			{
				adapter.notifyDataSetChanged();
				for (int i = 0; i < items.size(); i++)
				{
					adapter.add(items.get(i));
				}
			}
			RefreshSummary();
			InitTopMenu(show_preorder ?
					Constants.CURRENT_VIEW.CART_PREORDER_VIEW : Constants.CURRENT_VIEW.CART_VIEW);
			switcher.setDisplayedChild(2);
			adapter.notifyDataSetChanged();
		}
	};
	
	/**
	 * count > 0 only happens when items came from result, so result is non-null inside that
	 * branch. The label is "N", the item word with its plural suffix, then the in-cart word. The
	 * total is the sum of price × quantity over the list for the current mode, with each factor
	 * truncated to int. For example, 100×2 + 50×1 gives "250" followed by the rouble string. With
	 * no items the bottom bar is hidden.
	 */
	private void RefreshSummary()
	{
		
		final View bar = findViewById(R.id.bottom_control_bar);
		int count = items != null ? items.size() : 0;
		if (count > 0)
		{
			String countStr = String.valueOf(count) + " " 
							  + getString(R.string.cart_item) 
							  + getPluralSuffix(count) + " " 
							  + getString(R.string.cart_incart);

			TextView cartCountView = (TextView)findViewById(R.id.cart_items_count_text);
			cartCountView.setText(countStr);

			TextView cart_count = (TextView) findViewById(R.id.topmenu_cart_count);
			cart_count.setText(String.valueOf(count));

			sum = 0;
			
			if (show_preorder)
			{
				for (CartItem item : result.getPreReleaseCartItems())
				{
					sum += item.getClientPrice().intValue() * item.getQuantity().intValue();
				}

			}
			else 
			{
				for (CartItem item : result.getCartItems())
				{
					sum += item.getClientPrice().intValue() * item.getQuantity().intValue();
				}				
			}
			
			String price = String.valueOf(sum) + " " + getString(R.string.cart_rub);
			
			TextView cartPrice = (TextView)findViewById(R.id.cart_price_sum);
			cartPrice.setText(price);
			
			bar.setVisibility(View.VISIBLE);
		}
		else
		{
			bar.setVisibility(View.GONE);
		}
	}	
}
