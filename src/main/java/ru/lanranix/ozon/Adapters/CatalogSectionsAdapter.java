/*
 * Binds catalog web sections to rows with a name and a "go inside" icon, indented by the
 * OzonActivity's current page; the context must be an OzonActivity. Tapping the name records the
 * section for the activity's depth in the app and hands it to CatalogSectionClick. Tapping the
 * icon reports a page view for the section's "/All" path, updates the header and panels, and loads
 * the section's items on a background task, cancelling the previous one. The bold typeface is
 * loaded once per adapter, not per row.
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
import ru.lanranix.ozon.Models.Remote.CatalogWebSection;
import ru.lanranix.ozon.OzonApp;
import ru.lanranix.ozon.R;

public class CatalogSectionsAdapter extends ArrayAdapter<CatalogWebSection> {
    private List<CatalogWebSection> items;
    private Context context;
    private Typeface bold_face;
    GetItemsAsyncTask getItemsAsyncTask=null;
    public CatalogSectionsAdapter(Context context, int textViewResourceId, List<CatalogWebSection> items) {
        super(context, textViewResourceId, items);
        this.items = items;
        this.context = context;
        // Loaded once here and reused by every inflated row.
        bold_face = Typeface.createFromAsset(context.getResources().getAssets(), "ALS_Direct_Bold.ttf");
    }

    public List<CatalogWebSection> getItems(){
        return items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int depth;
        View v = convertView;

        CatalogViewHolder holder;

        // Fresh rows build a holder and get the typeface; reused rows take the holder from their
        // tag.
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


            v = vi.inflate(R.layout.row_catalog, parent, false);
            holder = new CatalogViewHolder();
            holder.goinside = (ImageView) v.findViewById(R.id.goinside);
            holder.borderv = (ImageView) v.findViewById(R.id.borderv);
            holder.name = (TextView) v.findViewById(R.id.name);
            holder.name.setTypeface(bold_face);
            v.setTag(holder);
        } else {
            holder = (CatalogViewHolder) v.getTag();
        }

        depth = ((OzonActivity) context).getCurrentPage();
        // Indents by depth*10+20 pixels, so page 2 gives 40.
        v.setPadding(depth*10+20, 0, 0, 0);

        final CatalogWebSection o = items.get(position);
        // A null section or display name leaves the row blank, with no listeners from an earlier
        // section.
        if (holder!=null && holder.name!=null) {
            if (o!=null && o.getDisplayName()!=null) {
                holder.name.setText(o.getDisplayName().trim());
                holder.name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OzonApp app = ((OzonActivity) context).app;

                        if (app.openCatalogsOrSectionsByDepth.containsKey(((OzonActivity) context).getDepth())) {
                            app.openCatalogsOrSectionsByDepth.remove(((OzonActivity) context).getDepth());
                        }
                        // The section is read by position at click time, not the one captured at
                        // bind time.
                        CatalogWebSection curSection = items.get(position);
                        // Stores the trimmed display name together with the section's name as
                        // given.
                        app.openCatalogsOrSectionsByDepth.put(((OzonActivity) context).getDepth(), new CatalogSectionItem(curSection.getDisplayName().trim(), curSection.getName()));
                        ((OzonActivity) context).CatalogSectionClick(items.get(position));
                    }
                });


                holder.goinside.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OzonApp app = ((OzonActivity)context).app;

                        app.evar9="catalog";
                        // The section is pushed only so getCatalogAndSectionHierarchy includes it
                        // in the page name, then popped below, leaving openCatalogPath unchanged.
                        app.openCatalogPath.add(new CatalogSectionItem(o.getDisplayName().trim(), o.getName().trim()));
                        app.omnitureRunPage(app.getChannel(), app.getCatalogAndSectionHierarchy()+"/All", app.getCatalogAndSectionHierarchy()+"/All");
                        app.LastPageName=app.getCatalogAndSectionHierarchy()+"/All";
                        app.openCatalogPath.remove(app.openCatalogPath.size()-1);

                        ((OzonActivity) context).toggleSubTabBar(View.GONE);
                        ((OzonActivity)context).setCatalogHeader(o.getDisplayName());
                        ((OzonActivity) context).closePanel();
                        // cancel(true) only requests an interrupt; doInBackground never checks for
                        // cancellation, so an earlier getItemsRecursive call may still finish.
                        if (getItemsAsyncTask!=null) {getItemsAsyncTask.cancel(true); }
                        getItemsAsyncTask = new GetItemsAsyncTask();
                        // Passes the section's catalog id as a string and its untrimmed name to
                        // getItemsRecursive.
                        getItemsAsyncTask.execute(o.getCatalogId().toString(), o.getName());
                    }
                });
            } else {
                holder.name.setText("");
                holder.name.setOnClickListener(null);
                holder.goinside.setOnClickListener(null);
            }
        }

        return v;
    }
    static class CatalogViewHolder {
        ImageView goinside;
        ImageView borderv;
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
