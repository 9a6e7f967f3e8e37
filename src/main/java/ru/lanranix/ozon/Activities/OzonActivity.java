/*
 * Catalog browsing and product search screen, left abstract so that each subclass picks its list
 * type through VIEW(). Each catalog level becomes one page of a SwipeView. Top sections come from
 * a context request, child sections come from the clicked section, and deeper levels come from a
 * recursive catalog request. Every network call runs in a separate AsyncTask held in a field,
 * which is cancelled before a restart and in onDestroy. The worker methods hand their results to
 * the UI thread by posting Runnables that read shared fields. The field depth is the 1-based level
 * on screen, while swipe pages are 0-based, so page p holds level p + 1. The search box fetches
 * suggestions as the user types, and it runs searches whose results fill the list kept by the base
 * class.
 */
package ru.lanranix.ozon.Activities;

import android.content.Context;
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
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
import ru.lanranix.ozon.Models.Remote.CatalogItem;
import ru.lanranix.ozon.Models.Remote.CatalogWebSection;
import ru.lanranix.ozon.Models.Remote.CatalogsGetResult;
import ru.lanranix.ozon.Models.Remote.ContextInfoGetResult;
import ru.lanranix.ozon.Models.Remote.GroupWeight;
import ru.lanranix.ozon.Models.Remote.Item;
import ru.lanranix.ozon.Models.Remote.ItemsRecursiveGetResult;
import ru.lanranix.ozon.Models.Remote.OzonResult;
import ru.lanranix.ozon.Models.Remote.SearchCategory;
import ru.lanranix.ozon.Models.Remote.SearchItemsResult;
import ru.lanranix.ozon.R;
import ru.lanranix.ozon.Widgets.CatalogListView;
import ru.lanranix.ozon.Widgets.Panel;
import ru.lanranix.ozon.Widgets.SwipePagerControl;
import ru.lanranix.ozon.Widgets.SwipeView;
import ru.lanranix.ozon.util.Triple;

public abstract class OzonActivity
        extends
        BaseListActivity {

    final static String TAG = "OzonActivity";
    private View subtabbar;
    private SwipeView swipe;
    /**
     * Static cache of catalog items grouped by parent id, filled by getCatalogItems. It is
     * replaced with an empty map in initCatalog, so each new activity starts with no cached tree.
     */
    private static HashMap<Integer, List<CatalogItem>> itemsByParentId;
    /**
     * Static handoff from getCatalogItems on a worker thread to returnCatalogItemsRes on the UI
     * thread. It becomes the data list of the page built for that level.
     */
    private static List<CatalogItem> catalogItems;
    private ViewSwitcher catalog_switcher;
    private TextView catalog_header;
    private Panel panel;
    private SwipePagerControl control;
    public List<SearchCategory> categories = new ArrayList<SearchCategory>();

    /**
     * Marks the goods list page built by GetItemsForCatalog, so that page can be told apart from
     * the catalog list pages in the swipe container.
     */
    private final Object ITEMS_TAG = new Object();

    /**
     * Static handoff of the sections to show next. getCatalogSections and CatalogSectionClick fill
     * it, and returnSectionsRes reads it. A new page keeps the list object itself as its adapter
     * data, so the field is given a new list before each fill.
     */
    private static List<CatalogWebSection> catalogSections = null;

    /**
     * Section pages cached by 1-based depth. Each entry holds the data list, its adapter and the
     * list view placed in the swipe container.
     */
    private static Map<Integer, Triple<List<CatalogWebSection>, CatalogSectionsAdapter, CatalogListView>> sections;
    /**
     * Catalog item pages cached by 1-based depth, kept just like the section pages.
     * clearAllItemsGtDepth prunes both maps together.
     */
    private static Map<Integer, Triple<List<CatalogItem>, CatalogItemsAdapter, CatalogListView>> items_map;
    /**
     * Current catalog level, 1-based. The value -1 means no page has been built yet, and
     * returnSectionsRes then treats the next build as level 1.
     */
    private int depth = -1;
    private EditText suggestInput;
    private AutoCompleteTextView actv;
    private ArrayAdapter<String> suggests_adapter;
    private Button searchrefineButton;
    private boolean isSearchResult = false;

    public int getDepth() {
        return depth;
    }

    /**
     * Written by the suggestion task on its worker thread and read by messageHandler on the main
     * thread.
     */
    private List<String> suggests_array;
    /**
     * Makes the suggestion analytics fire only once per typing run. A text deletion, a page
     * change, the search button or Enter clears it again.
     */
    boolean isNewSuggestRun = false;

    /**
     * A single live instance per kind of request. Starting a new one cancels the old one, and
     * onDestroy cancels them all.
     */
    GetCatalogSectionsAsyncTask getCatalogSectionsAsyncTask = null;
    SearchItemsAsyncTask     searchItemsAsyncTask = null;
    GetItemsRecursiveAsyncTask getItemsRecursiveAsyncTask = null;
    ViewCatalogAsyncTask    viewCatalogAsyncTask = null;
    ViewWebCatalogAsyncTask viewWebCatalogAsyncTask = null;
    SearchSuggestionsAsyncTask searchSuggestionsAsyncTask = null;

    @Override
    protected void onDestroy() {
        // cancel(true) also interrupts a worker thread that is still running. A result that was
        // already posted to the UI thread is not withdrawn.
        if(getCatalogSectionsAsyncTask!=null) getCatalogSectionsAsyncTask.cancel(true);
        if(searchItemsAsyncTask!=null) searchItemsAsyncTask.cancel(true);
        if(getItemsRecursiveAsyncTask!=null) getItemsRecursiveAsyncTask.cancel(true);
        if(viewCatalogAsyncTask!=null) viewCatalogAsyncTask.cancel(true);
        if(viewWebCatalogAsyncTask!=null) viewWebCatalogAsyncTask.cancel(true);
        if(searchSuggestionsAsyncTask!=null) searchSuggestionsAsyncTask.cancel(true);
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ozon);

        initCatalog();

        subtabbar = findViewById(R.id.sub_tabbar);
        suggestInput = (EditText) findViewById(R.id.search_text);
    }

    @Override
    protected void onResume() {
        // Resetting depth before the subclass reload makes the next sections result rebuild the
        // first page instead of adding a deeper one.
        this.depth = -1;
        super.onResume();
        CheckConnectionAndInitData();
    }

    /**
     * Binds the catalog widgets and creates the empty static caches. It must run after
     * setContentView, because every view here is looked up by id.
     */
    private void initCatalog() {

        this.panel = (Panel) findViewById(R.id.topPanel);

        this.catalog_header = (TextView) findViewById(R.id.currentBranch);

        itemsByParentId = new HashMap<Integer, List<CatalogItem>>();
        this.swipe = (SwipeView) findViewById(R.id.swipe);
        this.catalog_switcher = (ViewSwitcher) findViewById(R.id.catalog_switcher);
        this.control = (SwipePagerControl) findViewById(R.id.page_control);

        // Links the pager dots to the swipe view. bringToFront keeps the dots drawn above the
        // pages.
        swipe.setPageControl(control);
        control.bringToFront();

        swipe.setOnPageChangedListener(new SwipeView.OnPageChangedListener() {
            @Override
            public void onPageChanged(int oldPage, int newPage) {
                // Pages are 0-based and levels 1-based. Moving from page 0 to page 1 gives depth
                // 2, and the path entry then appended is openCatalogsOrSectionsByDepth.get(1).
                depth = newPage + 1;
                // The path grows or shrinks by one entry per change, which assumes each swipe
                // moves by a single page.
                if (newPage < oldPage) {
                    // swipe to left => remove current element and return to previous
                    app.openCatalogPath.remove(app.openCatalogPath.size() - 1);
                } else {
                    // swipe to right => add current element from the list
                    app.openCatalogPath
                            .add(app.openCatalogsOrSectionsByDepth.get(depth - 1));
                }
                app.omnitureRunPage(app.getChannel(), app.getCatalogAndSectionHierarchy(),
                        app.getCatalogAndSectionHierarchy());
                // The dot count follows the level, so at depth 3 three dots are shown.
                control.removeAllViews();
                control.setPageCount(depth);
                // Clearing the flag makes the next suggestion result report its analytics page
                // again for the new level.
                isNewSuggestRun = false;
            }

        });
        // Both caches are static. Rebuilding them here drops entries whose list views belong to an
        // earlier activity instance.
        sections = new HashMap<Integer, Triple<List<CatalogWebSection>, CatalogSectionsAdapter, CatalogListView>>();
        items_map = new HashMap<Integer, Triple<List<CatalogItem>, CatalogItemsAdapter, CatalogListView>>();
    }

    public void CheckConnectionAndInitData() {
    }

    public void InitData() {
        this.AutoCompleteInit();
        this.FillContextList("");
        // The pager reset in FillContextList() may turn back to page 0, whose listener sets depth
        // to 1; -1 makes the sections result build the first page again.
        this.depth = -1;
    }

    /**
     * Child 1 of the switcher is the loading view and child 2 the catalog. isLoading tests for
     * child 1, so the two must stay in step.
     */
    void InitCatalogSplashLoader(boolean loading) {
        if (loading) {
            this.catalog_switcher.setDisplayedChild(1);
        } else {
            this.catalog_switcher.setDisplayedChild(2);
        }
    }

    /**
     * Starts loading the top sections for a context name, and InitData passes an empty name.
     * Before the request starts, the search button is reset, the handoff list is emptied and the
     * loader is shown.
     */
    void FillContextList(String contextName) {
        toggleSearchResultButton(false);
        catalogSections = new ArrayList<CatalogWebSection>();
        InitCatalogSplashLoader(true);

        // Cancelling first keeps an older sections result from racing the new one, since both
        // would post returnSectionsRes.
        if(getCatalogSectionsAsyncTask!=null) getCatalogSectionsAsyncTask.cancel(true);
        getCatalogSectionsAsyncTask = new GetCatalogSectionsAsyncTask();
        getCatalogSectionsAsyncTask.execute(contextName);
    }

    /**
     * Runs on the sections task's worker thread. It fetches the context, drops a fixed set of
     * sections by name, and posts returnSectionsRes only when at least one section is left.
     */
    private void getCatalogSections(String contextName) {
        // This runs in the background task, and the button may only be changed on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                toggleSearchResultButton(false);
            }
        });

        // A null result or a missing web section is treated as no connection, and the base class
        // view for that case is shown on the UI thread.
        final ApiHelper api = new ApiHelper();
        final ContextInfoGetResult contextresult = api
                .getContextInfo(contextName);

        if (contextresult==null || contextresult.getWebSection() == null) {
             runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ShowInternetNotFoundView();
                }
            });
             return;
         } else
        if (contextresult.getWebSection() == null || contextresult.getWebSection().getChilds() == null) {
            // With no child sections nothing is posted, so the loader shown by FillContextList
            // stays on screen.
            return;
        }



        // A new list is assigned here instead of clearing the old one, because an earlier page may
        // still use the previous list as its adapter data.
        catalogSections = new ArrayList<CatalogWebSection>();
        for (CatalogWebSection s : contextresult.getWebSection().getChilds()) {
            // Sections with these six names are skipped and never shown. With ten children of
            // which two match, eight pages rows remain.
            if (s.getName().equals("div_travel")
                    || s.getName().equals("div_ticket")
                    || s.getName().equals("div_jewels")
                    || s.getName().equals("div_boutique")
                    || s.getName().equals("div_egoods")
                    || s.getName().equals("div_tp")
                    ) {
                continue;
            }
            catalogSections.add(s);
        }

        // If every child was filtered out, nothing is posted and the loader stays visible.
        if (catalogSections != null && !catalogSections.isEmpty()) {

            OzonActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    OzonActivity.this.app.omnitureRunCatalog("Home",
                            "Каталог",
                            "Каталог");
                }
            });

            // The build waits for the UI thread, because it adds views to the swipe container.
            OzonActivity.this.runOnUiThread(returnSectionsRes);
        }
    }

    /**
     * Builds the first row of a catalog page, which leaves the catalog and reloads the base view.
     * The left padding grows with the page, giving 20 px on page 0 and 40 px on page 2.
     */
    private View buildSectionHeader(ListView parent) {
        final LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View convertView = inflater.inflate(R.layout.row_top_catalog,
                parent, false);

        // The page is read when the row is built, which happens before the new page is scrolled
        // to. The padding therefore follows the page shown at that moment.
        int page = this.getCurrentPage();
        convertView.setPadding(page * 10 + 20, 0, 0, 0);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends one analytics page per list type. For any other type no page is sent, but
                // the reload still happens.
                switch (OzonActivity.this.VIEW()) {
                    case RECOMMEND_VIEW:
                        app.omnitureRunPage("Home",
                                "Рекомендовано",
                                "Рекомендовано");
                        break;
                    case NEWITEMS_VIEW:
                        app.omnitureRunPage("Home",
                                "Новинки",
                                "Новинки");
                        break;
                    case BESTSELLERS_VIEW:
                        app.omnitureRunPage("Home",
                                "Бестселлеры",
                                "Бестселлеры");
                        break;
                    default:
                        break;
                }

                // Calls the base class overload that takes the list type. The sub tab bar is then
                // shown again, which also hides the catalog loader.
                OzonActivity.this.InitData(OzonActivity.this.VIEW());
                OzonActivity.this.toggleSubTabBar(View.VISIBLE);
                OzonActivity.this.setCatalogHeader(getResources()
                        .getString(R.string.catalog_TopRow_header));
                closePanel();
            }
        });

        return convertView;
    }

    /**
     * Adds the section page for the next level. Called with depth -1, every cached page and view
     * is cleared and level 1 is built on page 0. Called with depth 1, page 0 stays and level 2 is
     * built on page 1.
     */
    Runnable returnSectionsRes = new Runnable() {
        @Override
        public void run() {
            // Pages at or after the current level are dropped first, so the new page is always the
            // last child of the swipe container.
            clearAllItemsGtDepth(depth);
            // Starting from -1, the new level is 1, and from any other value it is one deeper. The
            // new page index is then depth - 1.
            depth = (depth == -1 ? depth + 2 : depth + 1);

            CatalogListView listView;
            Triple<List<CatalogWebSection>, CatalogSectionsAdapter, CatalogListView> t = sections
                    .get(depth);

            // A new page gets the header row, and its adapter is built over catalogSections
            // itself. It is appended to the swipe container and cached under its depth.
            if (t == null) {
                listView = (CatalogListView) LayoutInflater.from(
                        OzonActivity.this).inflate(
                                R.layout.view_search_catalog_list, null);

                listView.addHeaderView(buildSectionHeader(listView));
                t = new Triple<List<CatalogWebSection>, CatalogSectionsAdapter, CatalogListView>(
                        catalogSections, new CatalogSectionsAdapter(
                                OzonActivity.this, R.layout.row_catalog,
                                catalogSections), listView);
                
                // Appending works because clearAllItemsGtDepth has removed every page from the new
                // index on.
                swipe.addView(listView);
                sections.put(depth, t);

            } else {
                t.first.clear();
                t.first.addAll(catalogSections);
                listView = t.third;
            }

            // The adapter is set again and notified, so the page shows the newly filled list even
            // when the view already existed.
            listView.setVisibility(View.VISIBLE);
            listView.setAdapter(t.second);
            t.second.notifyDataSetChanged();

            // The dots are rebuilt to match the new level count.
            control.removeAllViews();
            control.setPageCount(depth);

            InitCatalogSplashLoader(false);
            // Scrolling to the new page fires onPageChanged, which sets depth again from the page
            // index and extends the open catalog path.
            swipe.scrollToPage(depth - 1);
        }
    };

    /**
     * Asks for suggestions on each insertion. A pure deletion has count 0, so it only clears the
     * analytics flag and sends no request.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (count == 0) {
                isNewSuggestRun = false;
            } else {
                // Each keystroke cancels the previous suggestion request, so only the latest text
                // normally reaches the drop-down.
                if (searchSuggestionsAsyncTask!=null) {
                    searchSuggestionsAsyncTask.cancel(true);
                }
                searchSuggestionsAsyncTask = new SearchSuggestionsAsyncTask();
                searchSuggestionsAsyncTask.execute();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Created when the activity object is built, on the main thread, so handleMessage runs there
     * and may touch the adapter.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            OzonActivity.this.updateTextAdapter(suggests_array);
        }
    };

    /**
     * Adds the catalog item page for the next level, in the same way as returnSectionsRes but
     * always with depth + 1. From depth 2 it builds level 3 on page 2 out of catalogItems.
     */
    Runnable returnCatalogItemsRes = new Runnable() {
        @Override
        public void run() {
            // Clears cached pages and views at or after the current level, so the new page lands
            // at index depth once the level is raised.
            clearAllItemsGtDepth(depth);
            depth++;

            CatalogListView listView;
            Triple<List<CatalogItem>, CatalogItemsAdapter, CatalogListView> t;

            if (!items_map.containsKey(depth)) {
                listView = (CatalogListView) LayoutInflater.from(
                        OzonActivity.this).inflate(
                                R.layout.view_search_catalog_list, null);
                listView.addHeaderView(buildSectionHeader(listView));
                t = new Triple<List<CatalogItem>, CatalogItemsAdapter, CatalogListView>(
                        catalogItems, new CatalogItemsAdapter(
                                OzonActivity.this, R.layout.row_catalog,
                                catalogItems), listView);
                swipe.addView(listView);
                items_map.put(depth, t);
            } else {
                t = items_map.get(depth);
                t.first.clear();
                t.first.addAll(catalogItems);
                listView = t.third;

            }
            listView.setVisibility(View.VISIBLE);
            listView.setAdapter(t.second);
            t.second.notifyDataSetChanged();

            control.removeAllViews();
            control.setPageCount(depth);

            InitCatalogSplashLoader(false);
            swipe.scrollToPage(depth - 1);
        }
    };

    /**
     * Map keys are 1-based depths, while swipe children are 0-based page positions. With depth 2,
     * the cached entries for depth 2 and up are removed, but only pages from index 2 on are
     * removed, so pages 0 and 1 stay.
     */
    private void clearAllItemsGtDepth(int depth) {
        // The pruning is guarded by the activity monitor. Both maps are iterated with explicit
        // iterators, because it.remove is the only way to delete an entry while walking it.
        synchronized (this) {
            // Clear sections
            Iterator<Integer> it = null;

            // A negative depth removes every cached entry, since every key is at least 1.
            for (it = sections.keySet().iterator(); it.hasNext();) {
                Integer i = it.next();
                if (i >= depth) {
                    it.remove();
                }
            }

            // Clear items
            for (it = items_map.keySet().iterator(); it.hasNext();) {
                Integer i = it.next();
                if (i >= depth) {
                    it.remove();
                }
            }

            // The loop walks from the last child down to index depth, so removing a view never
            // shifts the indices still to be visited.
            for (int i = swipe.getChildContainer().getChildCount() - 1; i >= depth; i--) {
                swipe.getChildContainer().removeView(
                        swipe.getChildContainer().getChildAt(i));
            }

        }
    }

    /**
     * Wires the search box. It runs from InitData, which also reloads the sections, and it sets up
     * the refine button, the suggestion adapter, the Enter key search and the keyboard hiding on
     * selection.
     */
    private void AutoCompleteInit() {
        final View anchor = findViewById(R.id.search_field_group);

        searchrefineButton = (Button) findViewById(R.id.search_refine);
        searchrefineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isNewSuggestRun = false;
                // After a search with results, the same button opens the refine popup below the
                // search field group instead of searching again.
                if (isSearchResult && items != null && items.size() > 0) {
                    BigRefinePopupWindow dw = new BigRefinePopupWindow(anchor);
                    dw.showLikePopDownMenu();
                } else {
                    if (!isLoading()) {
                        // A search needs at least two non-blank characters and no load in
                        // progress, so a single letter or spaces alone do nothing.
                        if (actv.getText().toString().trim().length() > 1) {
                            InputMethodManager in = (InputMethodManager)
                                    getSystemService(Context.INPUT_METHOD_SERVICE);
                            in.hideSoftInputFromWindow(actv.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            OzonActivity.this.setCatalogHeader(actv.getText().toString());
                            // Levels above 2 show catalog items, so a search there is tagged as a
                            // category search. Section levels are tagged as catalog searches. Page
                            // "1" requests the first result page, and an empty group means no
                            // refine.
                            SearchAndFill(actv.getText().toString(), "", "1", depth > 2 ? "category" : "catalog");
                        }
                    }
                }
            }
        });

        // This is the same view that onCreate bound as suggestInput, which the suggestion task
        // reads.
        actv = (AutoCompleteTextView) findViewById(R.id.search_text);
        actv.addTextChangedListener(textWatcher);
        
        // The adapter starts empty and is refilled by updateTextAdapter every time a suggestion
        // result arrives.
        suggests_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, new ArrayList());
        actv.setAdapter(suggests_adapter);
        actv.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {

                // Only the key down of Enter starts a search, and returning true consumes the key.
                // Unlike the button, this path runs without the length check and the loading
                // check.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    isNewSuggestRun = false;
                    if (searchrefineButton.getBackground() != getResources().getDrawable(R.drawable.but_search)) {
                        searchrefineButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.but_refine_active));
                    }
                    InputMethodManager in = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    in.hideSoftInputFromWindow(actv.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    OzonActivity.this.setCatalogHeader(actv.getText().toString());
                    SearchAndFill(actv.getText().toString(), "", "1", depth > 2 ? "category" : "catalog");
                    return true;
                }
                return false;
            }
        });
        // Picking a suggestion only hides the keyboard. The search still waits for the button or
        // Enter.
        actv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                InputMethodManager in = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                in.hideSoftInputFromWindow(actv.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * The catalog counts as loading while the switcher shows its loading child.
     */
    private boolean isLoading() {
        return this.catalog_switcher.getDisplayedChild() == 1;
    }

    /**
     * Switches the screen to search mode, which hides the sub tab bar and the loader, marks
     * results for the refine button and closes the panel. A running search is cancelled before the
     * four strings are handed to the new task.
     */
    public void SearchAndFill(String searchText, String groupText, String pageNum, String CatalogOrCategory) {
        toggleSubTabBar(View.GONE);
        toggleSearchResultButton(true);
        closePanel();

        if(searchItemsAsyncTask!=null) searchItemsAsyncTask.cancel(true);
        searchItemsAsyncTask = new SearchItemsAsyncTask();
        searchItemsAsyncTask.execute(searchText, groupText, pageNum, CatalogOrCategory);
    }

    /**
     * Opens the goods list of a leaf catalog as a new page after the pruned catalog pages, then
     * loads its items in the background.
     */
    public void GetItemsForCatalog(String groupId, String groupName) {
        toggleSearchResultButton(false);
        // Catalog item pages from this level on are dropped together with their views.
        clearAllItemsGtDepth(depth);

        // The item page views cached below this level are also removed from the swipe container,
        // while the map keeps their entries.
        for (Triple<List<CatalogItem>, CatalogItemsAdapter, CatalogListView> t : items_map
                .values()) {
            swipe.getChildContainer().removeView(t.third);
        }
        
        // A new list with its own adapter, so the goods page starts empty.
        items = new ArrayList<Item>();
        CatalogGoodsAdapter adapter = new CatalogGoodsAdapter(this,
                R.layout.row, items);
        // A page of its own: the field list stays the main list, which returnRes fills.
        ListView list = (ListView) getLayoutInflater().inflate(
                R.layout.view_items_one_list, null);
        // The list is tagged, so a lookup through ITEMS_TAG can find this page among the catalog
        // pages.
        list.setTag(ITEMS_TAG);

        list.setAdapter(adapter);
        list.setItemsCanFocus(false);
        InitGridClick(list);

        // The goods page is appended after the remaining catalog pages.
        swipe.addView(list);

        if(getItemsRecursiveAsyncTask!=null) getItemsRecursiveAsyncTask.cancel(true);
        getItemsRecursiveAsyncTask = new GetItemsRecursiveAsyncTask();
        getItemsRecursiveAsyncTask.execute(groupId,groupName);

    }

    /**
     * Asks the API for suggestions for the typed text and may throw when the text cannot be
     * encoded.
     */
    private ArrayList<String> getSuggests(String input) throws UnsupportedEncodingException {
        ApiHelper helper = new ApiHelper();
        return helper.getSuggests(input);
    }

    /**
     * Called from messageHandler on the main thread, so the runOnUiThread block runs at once. The
     * adapter is emptied and refilled in list order, and an empty list leaves no suggestions.
     */
    private void updateTextAdapter(List<String> data) {
        this.suggests_adapter.clear();
        for (String string : data) {
            suggests_adapter.add(string);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                suggests_adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Runs on the search task's worker thread. It refills items from one result page, rebuilds the
     * refine categories for a new query, reports the search with its hit count, and posts
     * returnRes.
     */
    private void searchItems(final String search, String groupText, String pageNum, final String catalogOrcategory) {

        // Old results are cleared in place, so whatever already holds this list sees it empty
        // before the new page arrives.
        if (items != null) {
            items.clear();
        }

        ApiHelper api = new ApiHelper();
        SearchItemsResult result = api.SearchItems(search, groupText, pageNum);

        // Stays 0 when the request fails, so analytics still records the search with zero hits.
        int numRes = 0;
        if (result != null && result.getSearchedItems() != null) {
            numRes = result.getSearchedItems().size();

            items.addAll(result.getSearchedItems());

            // Categories are built anew for each new query (no group), and a refine keeps those of
            // its query. A child group gets five leading spaces so it appears indented under its
            // parent.
            if (groupText.length() == 0) {
                categories.clear();
                if (result.getGroupWeights() != null) {
                    if (result.getGroupWeights().size() > 0) {
                        // Parents and children are flattened into a single list. A parent A with
                        // children B and C gives A, then B and C each with five leading spaces.
                        for (GroupWeight ga : result.getGroupWeights()) {
                            SearchCategory cat = new SearchCategory();
                            cat.setName(ga.getName());
                            cat.setId(ga.getId());
                            this.categories.add(cat);
                            if (ga.getChilds() != null) {
                                for (GroupWeight gc : ga.getChilds()) {
                                    SearchCategory cat1 = new SearchCategory();
                                    cat1.setName("     "+gc.getName());
                                    cat1.setId(gc.getId());
                                    this.categories.add(cat1);
                                }
                            }
                        }
                    }
                }
            }
        }
        // A copy that is final is needed so that the anonymous Runnable can capture the count.
        final int finalNumRes = numRes;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The scope string chosen by the caller selects the analytics page name and
                // LastPageName. Any value other than "catalog" counts as a category search.
                if (catalogOrcategory.equals("catalog")) {
                    app.omnitureRunSearch("Search",
                            "Результаты поиска (в каталоге)",
                            "Результаты поиска (в каталоге)",
                            search, String.valueOf(finalNumRes));
                    app.LastPageName = "Результаты поиска (в каталоге)";
                } else {
                    app.omnitureRunSearch("Search",
                            "Результаты поиска (в категории)",
                            "Результаты поиска (в категории)",
                            search, String.valueOf(finalNumRes));
                    app.LastPageName = "Результаты поиска (в категории)";
                }
                app.evar9 = "search-searchlst-sdef";
            }
        });
        // The base class Runnable shows the refilled items on the UI thread.
        runOnUiThread(returnRes);

    }

    /**
     * Runs on a worker thread. It shows the base switcher's child 1, replaces items with a new
     * list, adds the goods returned for the group, and posts returnRes. With no result the list
     * stays empty.
     */
    public void getItemsRecursive(String groupId, String groupName) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switcher.setDisplayedChild(1);
            }
        });

        items = new ArrayList<Item>();
        ApiHelper api = new ApiHelper();
        // The last four strings are fixed request options, the last two being a count and a page
        // number.
        ItemsRecursiveGetResult result = api.getItemsRecursive(
                this.getGUID(), groupId, groupName,
                "istAvail", "ShortDetail", "20", "1");
        if (result != null && result.getGoodsItems() != null) {
            items.addAll(result.getGoodsItems());
        }

        runOnUiThread(returnRes);
    }

    /**
     * Returns 0 before initCatalog has bound the swipe view.
     */
    public int getCurrentPage() {
        return this.swipe == null ? 0 : this.swipe.getCurrentPage();
    }

    /**
     * A section click goes one level deeper. At level 1 the children already come with the
     * section, so they are shown directly. At level 2 the catalog items are fetched. At any other
     * level only the header changes.
     */
    public void CatalogSectionClick(CatalogWebSection item) {
        this.setCatalogHeader(item.getDisplayName());
        // The catalog id and name of the section select the recursive catalog request in
        // getCatalogItems.
        if (depth == 2) {
            InitCatalogSplashLoader(true);

            if(viewCatalogAsyncTask!=null) viewCatalogAsyncTask.cancel(true);
            viewCatalogAsyncTask = new ViewCatalogAsyncTask();
            viewCatalogAsyncTask.execute(item.getCatalogId(), item.getName(), item.getDisplayName());
        }

        // No request is made here, because returnSectionsRes builds level 2 straight from the
        // section's own child list.
        if (depth == 1) {
            catalogSections = new ArrayList<CatalogWebSection>();
            catalogSections.addAll(item.getChilds());
            runOnUiThread(returnSectionsRes);
        }
    }

    /**
     * A catalog item is always opened through the web catalog request, using its own id and its
     * web section name.
     */
    public void CatalogItemClick(CatalogItem item) {
        InitCatalogSplashLoader(true);
        this.setCatalogHeader(item.getName());

        if(viewWebCatalogAsyncTask!=null) viewWebCatalogAsyncTask.cancel(true);
        viewWebCatalogAsyncTask = new ViewWebCatalogAsyncTask();
        viewWebCatalogAsyncTask.execute(item.getId(), item.getWebSectionName(), item.getName());

    }

    /**
     * Runs on a worker thread. One recursive request per section id fills itemsByParentId,
     * grouping every returned item under its parent id, and the section's own children are then
     * read from itemsByParentId. A section with no children is a leaf, so it opens its goods list
     * instead.
     */
    private void getCatalogItems(final Integer sectionId, final String sectionName, final String name) {
        final ApiHelper api = new ApiHelper();

        // The request runs only for a parent id not yet in the cache. When nothing comes back
        // under sectionId, no entry is made for it, so the next click requests again.
        if (!itemsByParentId.containsKey(sectionId)) {
            final CatalogsGetResult catalogsresult = api
                    .getCatalogsRecursive(sectionId.toString(),
                            sectionName,
                            "rtDate");
            if (catalogsresult != null) {
                // Grouping example: items with parent ids 5, 5 and 7 give 5 mapped to two items
                // and 7 mapped to one.
                for (CatalogItem item : catalogsresult.getCatalogItems()) {
                    if (itemsByParentId.containsKey(item.getParentID())) {
                        itemsByParentId.get(item.getParentID()).add(item);
                    } else {
                        List<CatalogItem> newList = new ArrayList<CatalogItem>();
                        newList.add(item);
                        itemsByParentId.put(item.getParentID(), newList);
                    }
                }
            }
        }

        // Set before posting, so the Runnable reads this section's children. A later click could
        // replace the field before the post runs.
        catalogItems = itemsByParentId.get(sectionId);

        // A section with children opens a deeper catalog page. Otherwise it is a leaf and its
        // goods list opens.
        if (catalogItems != null && !catalogItems.isEmpty()) {
            runOnUiThread(returnCatalogItemsRes);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    app.evar9 = "catalog";
                    // The leaf's name is pushed onto the open path only to compute the hierarchy
                    // string for analytics and LastPageName, then popped again, so the path is
                    // left as it was.
                    app.openCatalogPath.add(new CatalogSectionItem(name.trim(), null));
                    app.omnitureRunPage(app.getChannel(), app.getCatalogAndSectionHierarchy(),
                            app.getCatalogAndSectionHierarchy());
                    app.LastPageName = app.getCatalogAndSectionHierarchy();
                    app.openCatalogPath.remove(app.openCatalogPath.size() - 1);
                    toggleSubTabBar(View.GONE);
                    closePanel();
                    // Goods are requested with the section id as text and the section name that
                    // was passed to this method.
                    OzonActivity.this.GetItemsForCatalog(sectionId.toString(), sectionName);
                }
            });
        }
    }

    /**
     * Closes the top panel, with the second argument set to true.
     */
    public void closePanel() {
        panel.setOpen(false, true);
    }

    public void setCatalogHeader(String header) {
        this.catalog_header.setText(header);
    }

    /**
     * Also hides the catalog loader. With the bar gone the main layout has no top margin, and any
     * other visibility gives it an 11 pixel top margin.
     */
    public void toggleSubTabBar(int visibility) {
        InitCatalogSplashLoader(false);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        View main_layout = findViewById(R.id.main_layout);
        this.subtabbar.setVisibility(visibility);

        // Only GONE removes the margin, so INVISIBLE still keeps the space.
        if (visibility == View.GONE) {
            params.setMargins(0, 0, 0, 0);
        } else {
            params.setMargins(0, 11, 0, 0);
        }
        main_layout.setLayoutParams(params);
    }

    /**
     * Stores the mode read by the refine button and swaps its background to match.
     */
    private void toggleSearchResultButton(boolean searchResult) {
        isSearchResult = searchResult;
        if (searchResult) {
            searchrefineButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.but_refine_active));
        } else {
            searchrefineButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.but_search));
        }
    }

    /**
     * Each subclass returns the list type it shows. The header row analytics and LoadDataTask both
     * use it.
     */
    abstract Constants.CURRENT_VIEW VIEW();

    /**
     * Requests the next page when the list is scrolled near its end. It waits for the item count
     * to grow before it can ask again.
     */
    protected class EndlessScrollListener implements AbsListView.OnScrollListener {
        private int visibleThreshold = 5;
        private int currentPage = 0;
        private int previousTotal = 0;
        private boolean loading = true;

        public EndlessScrollListener() {
        }

        public EndlessScrollListener(int visibleThreshold) {
            this.visibleThreshold = visibleThreshold;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                int visibleItemCount, int totalItemCount) {
            // The first growth in the item count ends a load. With previousTotal 0 and 20 items,
            // loading turns false, previousTotal becomes 20 and currentPage 1.
            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                    currentPage++;
                }
            }
            // With 20 items, 8 visible and the first visible at 7, 20 - 8 = 12 is at most 7 + 5 =
            // 12, so page 2 is requested and further requests wait for more items.
            if (!loading
                    && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                // I load the next page
                new LoadDataTask().execute(currentPage + 1);
                loading = true;
            }
            // Records the furthest item position reached, in the base class field LastScrollItem.
            int newScrollItem = firstVisibleItem + visibleItemCount;
            if (newScrollItem > LastScrollItem)
                LastScrollItem = newScrollItem;
        }

        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }
    }

    /**
     * Fetches one page of the current list type in the background and appends its items to the
     * base adapter on the UI thread.
     */
    private class LoadDataTask extends AsyncTask<Integer, Void, Void> {

        private List<Item> data;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Integer... val) {

            ApiHelper api = new ApiHelper();
            Integer pageNum = val[0];

            // The page number comes from EndlessScrollListener. A null result leaves data null, so
            // nothing is added.
            OzonResult result = api.getItems(OzonActivity.this.VIEW(), pageNum);
            if (result != null) {
                data = result.getItems();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            // add the new data to the adapter
            if (data != null && data.size() > 0) {
                // Items are added one by one, and the notify after the branch runs even when no
                // data came back.
                adapter.notifyDataSetChanged();
                for (int i = 0; i < data.size(); i++) {
                    adapter.add(data.get(i));
                }
            }
            // notify the adapter of the changes
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Wraps getCatalogSections. Before the worker starts, the dots and the pager are reset on the
     * UI thread.
     */
    private class GetCatalogSectionsAsyncTask extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            // Both views are checked for null, because they are bound in initCatalog.
            if(control!=null) {
                control.removeAllViews();
                control.setPageCount(depth);
            }
            if(swipe!=null) {
                swipe.scrollToPage(depth);
            }
        }

        @Override
        protected Void doInBackground(String... contexts) {
            getCatalogSections(contexts[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {

        }
    }

    /**
     * Wraps searchItems. The four strings are passed in order: text, group, page number, and
     * "catalog" or "category".
     */
    private class SearchItemsAsyncTask extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(String... p) {
            searchItems(p[0], p[1], p[2], p[3]);
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {

        }
    }

    /**
     * Wraps getItemsRecursive with the group id and the group name.
     */
    private class GetItemsRecursiveAsyncTask extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(String... params) {
            getItemsRecursive(params[0], params[1]);
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {

        }
    }

    /**
     * Used after a level 2 section click. The parameters must be an Integer id and two Strings in
     * that order, or the casts fail.
     */
    private class ViewCatalogAsyncTask extends AsyncTask<Object, Void, Void> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Object... params) {
            getCatalogItems((Integer) params[0], (String) params[1], (String) params[2]);
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {

        }
    }

    /**
     * Used after a catalog item click. It takes the same Integer and String parameters as
     * ViewCatalogAsyncTask and runs the same loader.
     */
    private class ViewWebCatalogAsyncTask extends AsyncTask<Object, Void, Void> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Object... params) {
            getCatalogItems((Integer) params[0], (String) params[1], (String) params[2]);
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {

        }
    }

    /**
     * Fetches suggestions for the current search text. It hands them to the main thread through
     * messageHandler, then reports the suggestion analytics page once per typing run.
     */
    private class SearchSuggestionsAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... params) {
            // Empty input, or input that cannot be encoded, yields an empty list, which clears the
            // drop-down.
            List<String> suggests = new ArrayList<String>();
            try {
                String input = suggestInput.getText().toString();
                if (input != null && input.length() > 0) {
                    suggests =
                            getSuggests(input);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The field is written before the message is sent, so handleMessage reads this result.
            suggests_array = suggests;
            messageHandler.sendEmptyMessage(0);
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            // Level 3 and deeper count as a category scope. The flag then blocks repeat reports
            // until it is cleared.
            if (!isNewSuggestRun) {
                if (depth > 2) {
                    app.omnitureRunPage("Search",
                            "Подбор поисковой фразы (в категории)",
                            "Подбор поисковой фразы (в категории)");
                } else {
                    app.omnitureRunPage("Search",
                            "Подбор поисковой фразы (в каталоге)",
                            "Подбор поисковой фразы (в каталоге)");
                }
                isNewSuggestRun = true;
            }
        }
    }
}
