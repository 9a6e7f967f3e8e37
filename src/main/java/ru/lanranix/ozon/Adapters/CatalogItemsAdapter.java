/*
 * Binds catalog entries to rows with a name and a "go inside" icon, indented by the OzonActivity's
 * current page; the context must be an OzonActivity. Tapping the name records that catalog for the
 * activity's depth in the app and hands it to CatalogItemClick. Tapping the icon reports a page
 * view for the catalog's "/All" path and updates the header and panels. It then loads the
 * catalog's items on a background task, cancelling any task this adapter started before.
 */
package ru.lanranix.ozon.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import ru.lanranix.ozon.Activities.CatalogSectionItem;
import ru.lanranix.ozon.Activities.OzonActivity;
import ru.lanranix.ozon.Models.Remote.CatalogItem;
import ru.lanranix.ozon.OzonApp;
import ru.lanranix.ozon.R;

public class CatalogItemsAdapter extends ArrayAdapter<CatalogItem> {
    private List<CatalogItem> items;
    private Context context;
    /**
     * At most one load task per adapter is kept here; starting a new one cancels the previous.
     */
    GetItemsAsyncTask getItemsAsyncTask=null;
    public CatalogItemsAdapter(Context context, int textViewResourceId, List<CatalogItem> items) {
        super(context, textViewResourceId, items);
        this.items = items;
        this.context = context;
    }

    /**
     * Null views are ignored, and visibility is only written when it actually changes, between
     * VISIBLE and GONE.
     */
    private static void setViewVisible(View view, boolean isVisible) {
        if (view == null) {
            return;
        }

        int visibility;
        if (isVisible) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        if (visibility == view.getVisibility()) {
        } else {
            view.setVisibility(visibility);
        }
    }


    public List<CatalogItem> getItems(){
        return items;



    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int depth;
        View v = convertView;

        CatalogViewHolder holder;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


            v = vi.inflate(R.layout.row_catalog, parent, false);
            holder = new CatalogViewHolder();
            holder.name = (TextView) v.findViewById(R.id.name);
            Typeface bold_face = Typeface.createFromAsset(context.getResources().getAssets(), "ALS_Direct_Bold.ttf");
            holder.name.setTypeface(bold_face);
            holder.goinside = (ImageView) v.findViewById(R.id.goinside);


            v.setTag(holder);
        } else {
            holder = (CatalogViewHolder) v.getTag();
        }

        final CatalogItem o = items.get(position);
        depth = ((OzonActivity) context).getCurrentPage();
        // Indents by depth*10+20 pixels, so page 1 gives 30.
        v.setPadding(depth*10+20, 0, 0, 0);
        holder.name.setText(o.getName().trim());



        // A new listener is attached on every bind; it reads items.get(position) when clicked,
        // while the icon listener below uses the item captured at bind time.
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                ((OzonActivity) context).setCatalogHeader(context.getResources().getString(R.string.catalog_TopRow_header));

                OzonApp app = ((OzonActivity)context).app;

                // The entry for the current depth is replaced with this catalog's trimmed name and
                // a null section name.
                if (app.openCatalogsOrSectionsByDepth.containsKey(((OzonActivity) context).getDepth())) {
                    app.openCatalogsOrSectionsByDepth.remove(((OzonActivity) context).getDepth());
                }
                app.openCatalogsOrSectionsByDepth.put(((OzonActivity) context).getDepth(), new CatalogSectionItem(items.get(position).getName().trim(), null));
                ((OzonActivity) context).CatalogItemClick(items.get(position));
            }
        });


        holder.goinside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                OzonApp app = ((OzonActivity)context).app;

                app.evar9 = "catalog";
                // The catalog is pushed onto openCatalogPath only so getCatalogAndSectionHierarchy
                // includes it in the page name, and it is popped again below, leaving the path
                // unchanged.
                app.openCatalogPath.add(new CatalogSectionItem(o.getName().trim(), null));
                app.omnitureRunPage(app.getChannel(),
                                    app.getCatalogAndSectionHierarchy() + "/All",
                                    app.getCatalogAndSectionHierarchy() + "/All");
                app.LastPageName = app.getCatalogAndSectionHierarchy() + "/All";
                app.openCatalogPath.remove(app.openCatalogPath.size() - 1);

                ((OzonActivity) context).toggleSubTabBar(View.GONE);
                ((OzonActivity)context).setCatalogHeader(o.getName());
                ((OzonActivity) context).closePanel();
                // cancel(true) only requests an interrupt; doInBackground never checks for
                // cancellation, so an earlier getItemsRecursive call may still finish.
                if (getItemsAsyncTask!=null) {getItemsAsyncTask.cancel(true); }
                getItemsAsyncTask = new GetItemsAsyncTask();
                // Passes the catalog id as a string and the web section name to getItemsRecursive.
                getItemsAsyncTask.execute(o.getId().toString(), o.getWebSectionName());
            }
        });

        return v;
    }
    static class CatalogViewHolder {
        ImageView goinside;
        TextView name;
    }

    /**
     * Inner, not static, so it can reach the adapter's context; the pre- and post-execute hooks do
     * nothing, so any display of results is left to getItemsRecursive.
     */
    private class GetItemsAsyncTask extends  AsyncTask<String, Void, Void>
    {
        protected void onPreExecute() {


        }

        @Override
        protected Void doInBackground(String... params) {

            ((OzonActivity) context).getItemsRecursive(params[0], params[1]);
            return null;
        }

        protected void onPostExecute(Void result) {



        }
    }

}
