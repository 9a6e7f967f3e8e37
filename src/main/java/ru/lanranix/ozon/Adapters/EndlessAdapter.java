/*
 * Wraps another ListAdapter and adds one extra row after its last item while more data may follow.
 * When that row is first drawn, a placeholder view from getPendingView is shown and an AppendTask
 * runs cacheInBackground off the UI thread. Back on the UI thread, the task appends the data,
 * rebinds the placeholder and refreshes the list. Subclasses supply the four abstract hooks.
 */
package ru.lanranix.ozon.Adapters;

import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.commonsware.cwac.adapter.AdapterWrapper;

import java.util.concurrent.atomic.AtomicBoolean;

abstract public class EndlessAdapter extends AdapterWrapper
{
    /**
     * Non-null only while a load is running, which stops a second AppendTask from starting for the
     * same row.
     */
    private View pendingView=null;
    private int pendingPosition=-1;
    private AtomicBoolean keepOnAppending=new AtomicBoolean(true);

    public EndlessAdapter(ListAdapter wrapped)
    {
        super(wrapped);
    }

    public int getCount()
    {
        if (keepOnAppending.get())
            return(super.getCount()+1);

        return(super.getCount());
    }

    @Override
    public View getView (int position, View convertView, ViewGroup parent)
    {
        View      result;


        // The extra row sits at the wrapped adapter's count, so with 20 items it is position 20.
        if (position==super.getCount() && keepOnAppending.get()) {
            if (pendingView==null) {
                pendingView=getPendingView(parent);
                pendingPosition=position;

                new AppendTask().execute();
            }

            result=pendingView;
        }
        else if (convertView == pendingView) {
            result=super.getView(position, null, parent);
        }
        else {
            result=super.getView(position, convertView, parent);
        }

        return(result);
    }

    protected abstract boolean cacheInBackground();
    protected abstract void appendCachedData();
    protected abstract void rebindPendingView(int position, View pendingView);
    protected abstract View getPendingView(ViewGroup parent);


    class AppendTask extends AsyncTask<Void, Void, Boolean>
    {
        protected Boolean doInBackground(Void... params)
        {
            return(cacheInBackground());
        }

        @Override
        protected void onPostExecute(Boolean keep)
        {
            // If cacheInBackground returned false, appending stops and the extra row drops out of
            // the count. The count changes here on the UI thread, with the notify below.
            keepOnAppending.set(keep);
            // Data is appended before the placeholder is rebound and cleared, so its position
            // already holds a real item, and the cleared field lets the next extra row start a new
            // load.
            appendCachedData();
            rebindPendingView(pendingPosition, pendingView);
            pendingView=null;
            pendingPosition=-1;
            notifyDataSetChanged();
        }
    }
}
