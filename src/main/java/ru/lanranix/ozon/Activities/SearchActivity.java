/*
 * Runs a search screen that lets the user either drill down through catalog sections across
 * swipeable list pages or type a free-text query with autocomplete suggestions, ending in a list
 * of goods that opens an item screen on click. Each load runs in an AsyncTask that calls ApiHelper
 * off the UI thread and stores its result in a shared field (catalogSections, catalogItems, items,
 * suggests_array). It then posts a Runnable (returnSectionsRes, returnCatalogItemsRes, returnRes)
 * or a Handler message that builds or refills a page in the SwipeView. The field depth counts the
 * pages in use, and clearAllItemsGtDepth trims pages and cached maps before a new page is
 * appended. Each task field holds the latest task of its kind, and starting a new one cancels the
 * previous one.
 */
package ru.lanranix.ozon.Activities;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ViewSwitcher;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ru.lanranix.ozon.Adapters.CatalogGoodsAdapter;
import ru.lanranix.ozon.Adapters.CatalogItemsAdapter;
import ru.lanranix.ozon.Adapters.CatalogSectionsAdapter;
import ru.lanranix.ozon.Constants;
import ru.lanranix.ozon.Helpers.ApiHelper;
import ru.lanranix.ozon.Logging.ExceptionHandler;
import ru.lanranix.ozon.Models.Remote.CatalogItem;
import ru.lanranix.ozon.Models.Remote.CatalogWebSection;
import ru.lanranix.ozon.Models.Remote.CatalogsGetResult;
import ru.lanranix.ozon.Models.Remote.ContextInfoGetResult;
import ru.lanranix.ozon.Models.Remote.GroupWeight;
import ru.lanranix.ozon.Models.Remote.Item;
import ru.lanranix.ozon.Models.Remote.ItemsRecursiveGetResult;
import ru.lanranix.ozon.Models.Remote.SearchCategory;
import ru.lanranix.ozon.Models.Remote.SearchItemsResult;
import ru.lanranix.ozon.R;
import ru.lanranix.ozon.Widgets.CatalogListView;
import ru.lanranix.ozon.Widgets.SwipePagerControl;
import ru.lanranix.ozon.Widgets.SwipeView;
import ru.lanranix.ozon.util.Triple;

/**
 * Screen controller; its page stack in the SwipeView and the depth counter must stay in step,
 * because both the page control and the scroll target are derived from depth.
 */
public class SearchActivity extends BaseActivity {

    static final String TAG = "com.lanranix.ozon.SearchActivity";

    /**
     * Cancels every background task still referenced, so in-flight loads are told to stop before
     * the activity goes away; a field is null when that kind of task was never started.
     */
    @Override
    protected void onDestroy() {
        if (null != getCatalogSectionsAsyncTask) getCatalogSectionsAsyncTask.cancel(true);
        if (null != searchItemsAsyncTask) searchItemsAsyncTask.cancel(true);
        if (null != getItemsRecursiveAsyncTask) getItemsRecursiveAsyncTask.cancel(true);
        if (null != viewCatalogAsyncTask) viewCatalogAsyncTask.cancel(true);
        if (null != viewWebCatalogAsyncTask) viewWebCatalogAsyncTask.cancel(true);
        if (null != searchSuggestionsAsyncTask) searchSuggestionsAsyncTask.cancel(true);

        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        ExceptionHandler.register(this);

        InitTopMenu(Constants.CURRENT_VIEW.SEARCH_VIEW);

        itemsByParentId = new HashMap<Integer, List<CatalogItem>>();
        swipe = (SwipeView) findViewById(R.id.swipe);
        control = (SwipePagerControl) findViewById(R.id.page_control);

        swipe.setPageControl(control);
        control.bringToFront();
        // Both page caches must exist before CheckConnectionAndInitData, because that call can
        // reach SearchAndFill or a section load, which call clearAllItemsGtDepth on these maps.
        sections = new HashMap<Integer, Triple<List<CatalogWebSection>, CatalogSectionsAdapter, CatalogListView>>();
        items_map = new HashMap<Integer, Triple<List<CatalogItem>, CatalogItemsAdapter, CatalogListView>>();
        CheckConnectionAndInitData();

        // Keeps depth equal to the number of pages up to and including the visible one, so the
        // next drill-down replaces everything after it; for example, swiping back from page 2 to
        // page 0 sets depth to 1, and the next click clears pages from index 1 onward.
        swipe.setOnPageChangedListener(new SwipeView.OnPageChangedListener() {
            @Override
            public void onPageChanged(int oldPage, int newPage) {
                depth = newPage + 1;

                // The button shows the refine image only while the visible page is the goods list
                // layout, and the search image otherwise; the null checks cover a page change
                // before any page exists.
                if (swipe.getChildContainer() != null && swipe.getChildContainer().getChildAt(newPage) != null)
                {
                    if(swipe.getChildContainer().getChildAt(newPage).getId() != R.id.items_listview){
                        searchrefineButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.but_search));
                    }else{searchrefineButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.but_refine_active));}
                }

                control.removeAllViews();
                control.setPageCount(depth);

            }
        });
    }

    /**
     * Starts a fresh top-level section load for the given context name, replacing any load still
     * running; the loader view stays visible until the posted result hides it.
     */
    void FillContextList(final String contextName){
        catalogSections = new ArrayList<CatalogWebSection>();

        InitSplashLoader(true);

        if (null != getCatalogSectionsAsyncTask) getCatalogSectionsAsyncTask.cancel(true);

        getCatalogSectionsAsyncTask = new GetCatalogSectionsAsyncTask();
        getCatalogSectionsAsyncTask.execute(contextName);
    }

    /**
     * Runs on the background thread of GetCatalogSectionsAsyncTask and talks to the UI only
     * through runOnUiThread. A null result or missing web section shows the no-internet view. A
     * section without children, or one whose children are all filtered out, posts nothing.
     */
    private void getCatalogSections(String contextName){

        ApiHelper api = new ApiHelper();
        ContextInfoGetResult contextresult = api.getContextInfo(contextName);

        if(contextresult != null && contextresult.getWebSection() != null){
            if(contextresult.getWebSection() != null && contextresult.getWebSection().getChilds() != null){
                catalogSections = new ArrayList<CatalogWebSection>();

                for(CatalogWebSection section : contextresult.getWebSection().getChilds()){
                    // Sections with these six names are never shown; the comparison calls
                    // getName() on each child, so every child must carry a name.
                    if(!section.getName().equals("div_travel") &&
                            !section.getName().equals("div_ticket") &&
                            !section.getName().equals("div_jewels") &&
                            !section.getName().equals("div_boutique") &&
                            !section.getName().equals("div_egoods") &&
                            !section.getName().equals("div_tp"))
                        catalogSections.add(section);
                }

                if(!catalogSections.isEmpty()){

                    runOnUiThread(returnSectionsRes);
                }
            }
        }else{
            runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            ShowInternetNotFoundView();
                        }
                    });
        }
    }

    /**
     * Looks up the switcher on first use; child index 1 is the loading view and index 2 is the
     * content, and isLoading depends on that same index 1.
     */
    void InitSplashLoader(boolean loading) {
        if (switcher == null)
            switcher = (ViewSwitcher) findViewById(R.id.catalog_switcher);
        if (loading)
            switcher.setDisplayedChild(1);
        else
            switcher.setDisplayedChild(2);
    }

    /**
     * Valid only after InitSplashLoader has run once, because switcher is assigned there.
     */
    private boolean isLoading() {
        return switcher.getDisplayedChild() == 1;
    }

    /**
     * What a click does depends on the current page count. At depth 1 the section's children
     * become the next page straight from memory, with no network call. At depth 2 the catalog
     * items of the section's catalog id are loaded in the background. At any other depth the click
     * does nothing. The branches cannot both run, because depth changes only later, on the UI
     * thread.
     */
    public void CatalogSectionClick(CatalogWebSection item) {
        if (depth == 2) {
            InitSplashLoader(true);

            if (null != viewCatalogAsyncTask) viewCatalogAsyncTask.cancel(true);

            viewCatalogAsyncTask = new ViewCatalogAsyncTask();
            viewCatalogAsyncTask.execute(item.getCatalogId(), item.getName());
        }if(depth==1){

            catalogSections = new ArrayList<CatalogWebSection>();

            // At depth 1 the clicked section must have a non-null child list, or the loop fails.
            for(CatalogWebSection section : item.getChilds()){
                catalogSections.add(section);
            }

            runOnUiThread(returnSectionsRes);
        }
    }

    /**
     * Loads the children of a catalog item through the same getCatalogItems path as a section
     * click, keyed by the item's own id and its web section name.
     */
    public void CatalogItemClick(CatalogItem item) {
        InitSplashLoader(true);

        if (null != viewWebCatalogAsyncTask) viewWebCatalogAsyncTask.cancel(true);

        viewWebCatalogAsyncTask = new ViewWebCatalogAsyncTask();
        viewWebCatalogAsyncTask.execute(item.getId(), item.getWebSectionName());
    }

    /**
     * Runs in the background. The first request for a section fetches its whole catalog tree
     * ("rtDate" passed as the third argument) and groups every returned item by parent id, so
     * deeper clicks are then served from itemsByParentId without a network call. For example, if
     * section 10 returns A and B with parent 10 and C with parent A, the map becomes {10:[A,B],
     * A:[C]}. Clicking A shows C from the cache, and clicking C finds no children, so its goods
     * are loaded instead.
     */
    private void getCatalogItems(Integer sectionId, String sectionName){
        ApiHelper api = new ApiHelper();

        // A null fetch result adds no key, so a later click on the same section repeats the
        // request.
        if(!itemsByParentId.containsKey(sectionId)){
            CatalogsGetResult catalogsresult = api.getCatalogsRecursive(sectionId.toString(), sectionName, "rtDate");
            if(null != catalogsresult) {
                for (CatalogItem item : catalogsresult.getCatalogItems()) {
                    if(itemsByParentId.containsKey(item.getParentID())){
                        itemsByParentId.get(item.getParentID()).add(item);
                    }else{
                        List<CatalogItem> l =new ArrayList<CatalogItem>();
                        l.add(item);
                        itemsByParentId.put(item.getParentID(), l);
                    }
                }
            }
        }

        catalogItems = itemsByParentId.get(sectionId);

        if(catalogItems != null && !catalogItems.isEmpty()){

            runOnUiThread(returnCatalogItemsRes);
        }else{
            runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            GetItemsForCatalog(sectionId.toString(), sectionName);
                        }
                    });
        }
    }

    /**
     * Appends or refills a sections page on the UI thread: pages past the current depth are
     * dropped first, and depth is then increased, so the new page lands at index depth-1. For
     * example, with one page shown (depth 1), page index 1 and up are removed, the new list
     * becomes index 1, depth becomes 2, and the view scrolls to page 1.
     */
    Runnable returnSectionsRes = new Runnable() {
        @Override public void run() {

            clearAllItemsGtDepth(depth);

            depth++;
            // Cache keys equal depth after the increment, one more than the page index they
            // describe.
            Triple<List<CatalogWebSection>, CatalogSectionsAdapter, CatalogListView> p = sections.get(depth);

            CatalogListView v;

            if(p == null){
                v = (CatalogListView) LayoutInflater.from(SearchActivity.this).inflate(R.layout.view_search_catalog_list, null);
                // A new page's list is the current catalogSections object itself. Every load
                // assigns a new ArrayList to that field, so a page keeps its own list after later
                // loads.
                p = new Triple<List<CatalogWebSection>, CatalogSectionsAdapter, CatalogListView>(catalogSections,
                        new CatalogSectionsAdapter(SearchActivity.this, R.layout.row_catalog, catalogSections), v);
                swipe.addView(v);
                sections.put(depth, p);
            }else{
                p.first.clear();
                p.first.addAll(catalogSections);
                v = p.third;
            }

            v.setVisibility(View.VISIBLE);
            v.setAdapter(p.second);

            p.second.notifyDataSetChanged();

            control.removeAllViews();
            control.setPageCount(depth);
            InitSplashLoader(false);

            swipe.scrollToPage(depth-1);
        }
    };

    /**
     * Same page-building flow as returnSectionsRes, but for catalog items, using items_map and the
     * list prepared by getCatalogItems.
     */
    Runnable returnCatalogItemsRes = new Runnable() {
        @Override public void run() {

            clearAllItemsGtDepth(depth);
            depth++;
            Triple<List<CatalogItem>, CatalogItemsAdapter, CatalogListView> p;
            CatalogListView v;

            if(!items_map.containsKey(depth)) {
                v =  (CatalogListView) LayoutInflater.from(SearchActivity.this).inflate(R.layout.view_search_catalog_list, null);
                p = new Triple<List<CatalogItem>, CatalogItemsAdapter, CatalogListView>(catalogItems,
                        new CatalogItemsAdapter(SearchActivity.this, R.layout.row_catalog, catalogItems), v);
                swipe.addView(v);
                items_map.put(depth, p);
            }else{
                p = items_map.get(depth);
                p.first.clear();
                p.first.addAll(catalogItems);
                v = p.third;
            }

            v.setVisibility(View.VISIBLE);
            v.setAdapter(p.second);

            p.second.notifyDataSetChanged();

            control.removeAllViews();
            control.setPageCount(depth);
            InitSplashLoader(false);
            swipe.scrollToPage(depth - 1);
        }
    };


    /**
     * Children of the most recently requested section, written on a background thread and read by
     * returnCatalogItemsRes.
     */
    private List<CatalogItem> catalogItems;
    /**
     * Cache of catalog items grouped by parent id; it fills across clicks and is not cleared when
     * pages are trimmed.
     */
    private HashMap<Integer, List<CatalogItem>> itemsByParentId;
    /**
     * Goods of the latest search or catalog load; the background methods replace it with a new
     * list before filling it, and returnRes copies it into adapter.
     */
    private List<Item> items = null;
    /**
     * Catalog item pages keyed by the depth at which they were added.
     */
    private Map<Integer, Triple<List<CatalogItem>, CatalogItemsAdapter, CatalogListView>> items_map;

    /**
     * Built once around the first items list; it keeps that list, so later results are copied into
     * it by returnRes rather than assigned.
     */
    private CatalogGoodsAdapter adapter;
    private String group;
    private ArrayAdapter<String> suggests_adapter;
    /**
     * Hands the latest suggestions from SearchSuggestionsAsyncTask to messageHandler.
     */
    private ArrayList<String> suggests_array;

    private ListView list;
    private AutoCompleteTextView actv;
    private SwipeView swipe;
    /**
     * Flat category list built by the first successful search that returns group weights; later
     * searches leave it as it is.
     */
    public List<SearchCategory> categories = new ArrayList<SearchCategory>();
    /**
     * Identity marker placed as the tag of goods list pages; the checks compare with == against
     * this object.
     */
    private final Object ITEMS_TAG = new Object();
    private Button searchrefineButton;

    private SwipePagerControl control;
    private List<CatalogWebSection> catalogSections = null;
    /**
     * Number of swipe pages currently in use; the page change listener, the page-building
     * runnables, SearchAndFill and returnRes all rewrite it.
     */
    public int depth = 0;
    private Map<Integer, Triple<List<CatalogWebSection>, CatalogSectionsAdapter, CatalogListView>> sections;


    GetCatalogSectionsAsyncTask getCatalogSectionsAsyncTask = null;
    SearchItemsAsyncTask searchItemsAsyncTask = null;
    GetItemsRecursiveAsyncTask getItemsRecursiveAsyncTask = null;
    ViewCatalogAsyncTask viewCatalogAsyncTask = null;
    ViewWebCatalogAsyncTask viewWebCatalogAsyncTask = null;
    SearchSuggestionsAsyncTask searchSuggestionsAsyncTask = null;


    /**
     * Loads top-level sections; onPreExecute runs on the UI thread to reset the page control
     * before the background fetch, which posts its own UI updates.
     */
    private class GetCatalogSectionsAsyncTask extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            if (control != null) {
                control.removeAllViews();
                control.setPageCount(depth);
            }
            if (swipe != null) swipe.scrollToPage(depth);
        }

        @Override
        protected void onPostExecute(final Void res) {

        }

        @Override
        protected Void doInBackground(String... contexts) {
            getCatalogSections(contexts[0]);
            return null;
        }
    }

    /**
     * Refreshes the cart count when Authorize succeeds, wires item clicks on the current goods
     * list and restarts the top-level section load.
     */
    public void InitData(Constants.CURRENT_VIEW view) {
        if (Authorize()) SetCartCount();

        InitGridClick(list);

        FillContextList("");
    }

    /**
     * Autocomplete setup must come first, because DetectIntentAction uses actv and can trigger
     * SearchAndFill, which needs searchrefineButton and the list views.
     */
    @Override
    public void InitData(){
        AutoCompleteInit();
        DetectIntentAction(actv);
    }

    @Override
    public void CheckConnectionAndInitData(){
        CheckConnectionAndInitData(R.layout.view_search, Constants.CURRENT_VIEW.SEARCH_VIEW);
    }

    /**
     * Sets the cart count from application state, builds the top menu for the given view and then
     * runs InitData.
     */
    @Override
    public void CheckConnectionAndInitData(final int splashLoaderViewId, final Constants.CURRENT_VIEW view) {
        SetCartCountFromApp();
        InitTopMenu(view);
        InitData();
    }

    /**
     * Binds the search field, its suggestion adapter and the search/refine button. The button
     * opens the refine popup when a non-empty goods page is visible; otherwise it searches page
     * "1", but only when nothing is loading and the trimmed text has at least two characters ("a"
     * is ignored, "ab" searches).
     */
    private void AutoCompleteInit() {

        final View anchor = findViewById(R.id.search_field_group);
        //searchview appearance//
        searchrefineButton = (Button) findViewById(R.id.search_refine);

        searchrefineButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (swipe != null && swipe.getChildContainer() != null &&
                        swipe.getChildContainer().getChildAt(swipe.getCurrentPage()) != null &&
                        swipe.getChildContainer().getChildAt(swipe.getCurrentPage()).getTag() == ITEMS_TAG &&
                        items != null && items.size() > 0) {

                    BigRefinePopupWindow dw = new BigRefinePopupWindow(anchor);
                    dw.showLikePopDownMenu();
                } else if (!isLoading() && actv.getText().toString().trim().length() > 1) {
                    InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    in.hideSoftInputFromWindow(actv.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    SearchAndFill(actv.getText().toString(), group, "1");
                }
            }
        });

        actv = (AutoCompleteTextView) findViewById(R.id.search_text);

        actv.addTextChangedListener(textWatcher);

        // Starts with an empty suggestion list; updateTextAdapter fills it as the user types.
        suggests_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, new ArrayList<String>());
        actv.setAdapter(suggests_adapter);

        // The Enter key searches on key-down with no length or loading check, and resets the
        // button image to search first.
        actv.setOnKeyListener(new View.OnKeyListener(){
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean res = false;
                if ((event.getAction() == KeyEvent.ACTION_DOWN)  &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {

                    if(searchrefineButton.getBackground() != getResources().getDrawable(R.drawable.but_search)){
                        searchrefineButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.but_search));
                    }

                    SearchAndFill(actv.getText().toString(), group, "1");
                    res = true;
                }
                return res;
            }
        });
    }

    /**
     * A system search intent searches its query. Extras with a non-empty "isbn" search that value.
     * With no extras at all, the top-level sections are loaded. Extras without a usable isbn start
     * neither a search nor a section load.
     */
    private void DetectIntentAction(AutoCompleteTextView actv) {
        Intent intent = getIntent();
        if (intent != null && Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            actv.setText(query);
            SearchAndFill(query, "", "1");
        } else if (intent != null && intent.getExtras() != null) {
            Bundle extras = intent.getExtras();
            if (extras.containsKey("isbn")) {
                String isbn = extras.getString("isbn");
                if (isbn != null && isbn.length() > 0) {
                    actv.setText(isbn);
                    SearchAndFill(isbn, "", "1");
                }
            }
        } else
        {
            FillContextList("");
        }
    }

    /**
     * When the visible page is already a non-empty goods list, that page is reused and returnRes
     * later replaces its rows. Otherwise pages after depth are trimmed and a new goods page is
     * appended. clearAllItemsGtDepth sets list to null, so a fresh ListView is built on that path.
     * Any running search is cancelled before the new one starts.
     */
    public void SearchAndFill(String searchText, String groupText, String pageNum) {

        boolean shouldAddNewView = true;
        if (swipe != null && swipe.getChildContainer() != null &&
                swipe.getChildContainer().getChildAt(swipe.getCurrentPage()) != null &&
                swipe.getChildContainer().getChildAt(swipe.getCurrentPage()).getTag() == ITEMS_TAG &&
                items != null && items.size() > 0) {
            shouldAddNewView = false;
        }

        if (shouldAddNewView) {

            clearAllItemsGtDepth(depth);
            InitSplashLoader(true);
            if (items == null) items = new ArrayList<Item>();
            if (adapter == null)
                adapter = new CatalogGoodsAdapter(this, R.layout.row, items);

            if (list == null) {
                list = (ListView) getLayoutInflater().inflate(R.layout.view_items_one_list, null);
                list.setTag(ITEMS_TAG);
                list.setAdapter(adapter);
                list.setItemsCanFocus(false);
                InitGridClick(list);

                // depth grows together with the appended page, so the page control count and the
                // scroll target match the new page.
                depth++;
                swipe.addView(list);
            }
            swipe.scrollToPage(swipe.getCurrentPage() + 1);
        }

        if (null != searchItemsAsyncTask) searchItemsAsyncTask.cancel(true);

        searchItemsAsyncTask = new SearchItemsAsyncTask();
        searchItemsAsyncTask.execute(searchText, groupText, pageNum);
    }

    private class SearchItemsAsyncTask extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(final Void res) {
        }

        @Override
        protected Void doInBackground(String... params) {
            searchItems(params[0], params[1], params[2]);
            return null;
        }
    }

    /**
     * Called on the UI thread when a catalog entry has no children. After trimming, it removes
     * every catalog item page still cached in items_map and appends a new goods list with its own
     * items list and adapter. depth is not changed here; returnRes resets it from the page count
     * when the goods arrive.
     */
    public void GetItemsForCatalog(final String groupId, final String groupName) {

        clearAllItemsGtDepth(depth);
        InitSplashLoader(true);

        for(Triple<List<CatalogItem>, CatalogItemsAdapter,CatalogListView> triple : items_map.values()){
            swipe.getChildContainer().removeView(triple.third);
        }

        items = new ArrayList<Item>();
        adapter = new CatalogGoodsAdapter(this, R.layout.row, items);
        list = (ListView) getLayoutInflater().inflate(R.layout.view_items_one_list, null);
        list.setTag(ITEMS_TAG);
        list.setAdapter(adapter);
        list.setItemsCanFocus(false);
        InitGridClick(list);

        swipe.addView(list);

        if (null != getItemsRecursiveAsyncTask) getItemsRecursiveAsyncTask.cancel(true);

        getItemsRecursiveAsyncTask = new GetItemsRecursiveAsyncTask();
        getItemsRecursiveAsyncTask.execute(groupId, groupName);
    }

    /**
     * Background wrapper for getCatalogItems; the arguments must be an Integer id followed by a
     * String name, or the casts fail.
     */
    private class ViewCatalogAsyncTask extends AsyncTask<Object, Void, Void> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(final Void res) {
        }

        @Override
        protected Void doInBackground(Object... params) {
            getCatalogItems((Integer) params[0], (String) params[1]);

            return null;
        }
    }

    /**
     * Removes cache entries whose key is greater than or equal to depth, and swipe pages whose
     * index is greater than or equal to depth. For example, depth 2 drops keys 2, 3 and up and
     * keeps pages 0 and 1. It also clears list, so the next SearchAndFill builds a new goods page.
     */
    private void clearAllItemsGtDepth(int depth) {
        synchronized (this) {
            Iterator<Integer> it = sections.keySet().iterator();
            while (it.hasNext()) {
                Integer key = it.next();
                if (key >= depth) {
                    it.remove();
                }
            }

            it = items_map.keySet().iterator();
            while (it.hasNext()) {
                Integer key = it.next();
                if (key >= depth) {
                    it.remove();
                }
            }
            list = null;


            // Removes pages from the last one backward, so the indices of pages not yet visited do
            // not shift during the loop.
            for (int i = swipe.getChildContainer().getChildCount() - 1; i >= depth; i--) {
                swipe.getChildContainer().removeView(swipe.getChildContainer().getChildAt(i));
            }
        }
    }

    /**
     * Opens ItemActivity for a clicked Item and passes its fields as string extras plus a fixed
     * "tabis" of 1; rows that are not Item instances are ignored. getDiscountPrice() must be
     * non-null, because toString() is called on it.
     */
    @Override
    void InitGridClick(final ListView listView){
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (listView.getItemAtPosition(position) instanceof Item) {
                    Intent myIntent = new Intent(view.getContext(), ItemActivity.class);

                    Item item = (Item) listView.getItemAtPosition(position);

                    myIntent.putExtra("id", String.valueOf(item.getId()));
                    myIntent.putExtra("name", item.getName());
                    myIntent.putExtra("author", item.getAuthor());
                    myIntent.putExtra("price", item.getDiscountPrice().toString());
                    myIntent.putExtra("type", item.getCategory());
                    myIntent.putExtra("thumb", item.getPath());
                    myIntent.putExtra("availability", item.getItemAvailabilityId());
                    myIntent.putExtra("tabis", 1);
                    startActivity(myIntent);
                }
            }
        });
    }

    /**
     * Background wrapper used for catalog item clicks; it does the same work as
     * ViewCatalogAsyncTask, with the same Integer-then-String argument order.
     */
    private class ViewWebCatalogAsyncTask extends AsyncTask<Object, Void, Void> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(final Void res) {
        }

        @Override
        protected Void doInBackground(Object... params) {
            getCatalogItems((Integer) params[0], (String) params[1]);
            return null;
        }
    }

    /**
     * Background wrapper for getItemsRecursive, taking a group id and a group name as strings.
     */
    private class GetItemsRecursiveAsyncTask extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(final Void res) {
        }

        @Override
        protected Void doInBackground(String... params) {
            getItemsRecursive(params[0], params[1]);
            return null;
        }
    }

    /**
     * Network call made from SearchSuggestionsAsyncTask's background thread.
     */
    private ArrayList<String> getSuggests(String input) throws UnsupportedEncodingException {
        ApiHelper helper = new ApiHelper();
        return helper.getSuggests(input);
    }

    /**
     * Reads the field's current text when the task runs, not the text at the moment of the
     * keystroke that started it.
     */
    private String getInput() {
        EditText suggestInput = (EditText) findViewById(R.id.search_text);
        return suggestInput.getText().toString();
    }

    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable editable) {
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence,
                                      int start, int before, int count) {
        }

        // Each keystroke cancels the pending suggestion task and starts a new one, so typing "abc"
        // quickly starts three tasks and leaves only the last one referenced.
        @Override
        public void onTextChanged(CharSequence charSequence,
                                  int start, int before, int count) {

            if (null != searchSuggestionsAsyncTask) searchSuggestionsAsyncTask.cancel(true);

            searchSuggestionsAsyncTask = new SearchSuggestionsAsyncTask();
            searchSuggestionsAsyncTask.execute();
        }
    };

    private class SearchSuggestionsAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(final Void res) {
        }

        /**
         * Fetches suggestions for the current field text. The result, null when the encoding
         * exception is caught, is placed in suggests_array, and message 0 is sent to
         * messageHandler to apply it on the thread that owns the handler.
         */
        @Override
        protected Void doInBackground(Void... params) {

            ArrayList<String> suggests = null;
            try {
                suggests = getSuggests(getInput());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            suggests_array = suggests;

            messageHandler.sendEmptyMessage(0);



            return null;
        }
    }

    /**
     * Created with no Looper argument during activity construction, so it binds to the main
     * thread; it ignores the message contents and reads suggests_array instead.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            updateTextAdapter(suggests_array);
        }

    };

    /**
     * Replaces the suggestion list in place, keeping the adapter already attached to actv, then
     * asks it to refresh on the UI thread.
     */
    private void updateTextAdapter(List<String> data) {
        suggests_adapter.clear();

        for (String suggestion : data) suggests_adapter.add(suggestion);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                suggests_adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Runs in the background. Status 2 counts as success, and returnRes is posted either way, so a
     * failed search still hides the loader and shows an empty list. Child group names are indented
     * with five spaces in one flat list; for example, weights Books{Fiction} and Music give Books,
     * "     Fiction", Music.
     */
    private void searchItems(String search, String groupText, String pageNum) {

        items = new ArrayList<Item>();
        ApiHelper api = new ApiHelper();
        SearchItemsResult result = api.SearchItems(search, groupText, pageNum);

        if (result != null && result.getStatus() == 2) {
            for (Item item : result.getSearchedItems()) {
                items.add(item);
            }

            if ((categories == null || categories.size() == 0) && result.getGroupWeights() != null && result.getGroupWeights().size() > 0) {
                for (GroupWeight groupWeight : result.getGroupWeights()) {
                    SearchCategory cat = new SearchCategory();
                    cat.setName(groupWeight.getName());
                    cat.setId(groupWeight.getId());
                    categories.add(cat);

                    if (groupWeight.getChilds() != null) {
                        for (GroupWeight childWeight : groupWeight.getChilds()) {

                            SearchCategory childCategory = new SearchCategory();
                            childCategory.setName("     " + childWeight.getName());
                            childCategory.setId(childWeight.getId());

                            categories.add(childCategory);
                        }
                    }
                }
            }
        }

        runOnUiThread(returnRes);
    }

    /**
     * Sets depth to the number of pages, copies items (none when nothing was found) into the shared
     * adapter, switches the button to refine, and scrolls to the last page.
     */
    private Runnable returnRes = new Runnable() {
        @Override
        public void run() {
            depth = swipe.getChildContainer().getChildCount();
            adapter.clear();
            for (int i = 0; i < items.size(); i++) {
                adapter.add(items.get(i));
            }

            adapter.notifyDataSetChanged();
            InitSplashLoader(false);

            searchrefineButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.but_refine_active));
            control.removeAllViews();
            control.setPageCount(depth);

            InitSplashLoader(false);
            swipe.scrollToPage(depth-1);
        }
    };


    /**
     * Runs in the background and loads goods of a catalog group with fixed arguments ("istAvail",
     * "ShortDetail", "20", "1"). Status 2 counts as success, and returnRes is posted even when
     * nothing was loaded.
     */
    private void getItemsRecursive(String groupId, String groupName) {

        items = new ArrayList<Item>();
        ApiHelper api = new ApiHelper();
        ItemsRecursiveGetResult result = api.getItemsRecursive(getGUID(), groupId, groupName, "istAvail", "ShortDetail", "20", "1");

        if (result != null && result.getStatus() == 2) {
            for (Item item : result.getGoodsItems()) {
                items.add(item);
            }
        }

        runOnUiThread(returnRes);
    }

    /**
     * Returns 0 before the swipe view has been bound in onCreate.
     */
    public int getCurrentPage(){
        return (swipe == null) ? 0 : swipe.getCurrentPage();
    }
}
