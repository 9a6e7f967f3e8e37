/*
 * Base for screens that list items. InitData refreshes the cart count, builds a fresh adapter on
 * the list view and starts a background task. That task refreshes the cart when authorization
 * succeeds, then fetches the items for the requested view kind. The result is posted back to the
 * UI thread: a list fills the adapter and switches the screen to child 2, while a null list shows
 * the no-internet view. Subclasses supply CheckConnectionAndInitData.
 */
package ru.lanranix.ozon.Activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import ru.lanranix.ozon.Adapters.DefaultItemAdapter;
import ru.lanranix.ozon.Constants.CURRENT_VIEW;
import ru.lanranix.ozon.Helpers.ApiHelper;
import ru.lanranix.ozon.Models.Remote.Item;
import ru.lanranix.ozon.R;

public abstract class BaseListActivity extends BaseActivity{
	static final String TAG = "com.lanranix.ozon.BaseListActivity";
    DefaultItemAdapter adapter;
    /**
     * Replaced by the background fetch and then read by returnRes on the UI thread.
     */
    public List<Item> items=null;
    Runnable viewItems;
    
    private GetListAsyncTask getListAsyncTask = null;
    
    /**
     * A null list leaves the adapter unchanged, but the switcher still moves to child 2.
     */
    Runnable returnRes = new Runnable(){
        public void run() {
        	if(items!=null)
        	{
	            adapter.clear();
	            for(int i=0;i<items.size();i++)
	                adapter.add(items.get(i));
        	}
        	switcher.setDisplayedChild(2);
        }
    };
    
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    }
    
    protected void onDestroy() {
        if (getListAsyncTask != null) {
        	getListAsyncTask.cancel(true);
        }    	
        super.onDestroy();
    }

    public void InitData(CURRENT_VIEW currentView)
    {
        SetCartCountFromApp();
        FillList(currentView);
        InitGridClick(list);
    }
    
    /**
     * A new adapter over an empty list is set before loading, so the view starts empty.
     */
    void FillList(CURRENT_VIEW currentView) {
    	items = new ArrayList<Item>();
        adapter = new DefaultItemAdapter(this, R.layout.row, items);
        
        // The list view is looked up only if it is not already set; without it no load starts.
        if (list == null) {
            list = (ListView)findViewById(R.id.items_listview);
        }
        
        if(list!=null)
        {
        	list.setAdapter(adapter);
	        list.setItemsCanFocus(false);
	
	        // Restarting cancels the earlier fetch so that only one task fills items.
	        if (getListAsyncTask != null) {
	        	getListAsyncTask.cancel(true);
	        }    	
	        getListAsyncTask = new GetListAsyncTask();
	        getListAsyncTask.execute(currentView);
        }
    }
    
	private void getItems(CURRENT_VIEW currentView)
	{
		items = new ArrayList<Item>();
		
        ApiHelper api=new ApiHelper();
	    
	    // A view kind without a case leaves items as the empty list, which still counts as a
	    // result and switches to the list.
	    switch(currentView)
	    {
	    case RECOMMEND_VIEW:
	        items= api.getRecommend().getItems();
	        break;
	    case NEWITEMS_VIEW:
	        items= api.getNewItems(1).getItems();
	        break;
	    case BESTSELLERS_VIEW:
	        items= api.getBestsellers(1).getItems();
	        break;
	    }
	    // A null items list, returned from any of the calls above, leads to the no-internet view.
	    putItemsToList(items);
	}

    private void putItemsToList(List<Item> listResult)
    {
        if(listResult!=null)
        {
            runOnUiThread(returnRes);
        }
        else
        {
            runOnUiThread(new Runnable(){
                public void run() {
                    ShowInternetNotFoundView();
                }
            });
        }
    }

    public abstract void CheckConnectionAndInitData();
    
    private class GetListAsyncTask extends AsyncTask<CURRENT_VIEW, Void, Void> {

		protected void onPreExecute() {
		}

		protected void onPostExecute(Void unused) {
		}

		protected Void doInBackground(CURRENT_VIEW... types) {
			// The cart count is refreshed only when authorization succeeds; the items are fetched
			// either way.
			if(Authorize())
            {
            	refreshCartCount();
            }
			// Only the first view kind passed to execute is used.
			getItems(types[0]);
			return null;
		}
    }
}
