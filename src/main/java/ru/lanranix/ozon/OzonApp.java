package ru.lanranix.ozon;

import android.app.Application;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import ru.lanranix.ozon.Activities.CatalogSectionItem;

/**
 * The application: holds the sign-in guid, the cart and favourites counters and the open catalogue
 * path for the whole process. The omnitureRun... calls report page views to an analytics service
 * that is not served; each call is only written to the log.
 */
public class OzonApp extends Application {

    private static final String TAG = "ru.lanranix.ozon.OzonApp";
    private static final String PREFS_INSTALL = "ozon.install";
    private static final String PREFS_INSTALL_ID = "install_id";

    /** Guid bound by the last sign-in; null or "" while signed out. */
    public String GUID;

    public int cartCount;
    public int preorderCount;
    public int favCount;
    public int proposalCount;

    public String LastPageName = "";
    public String evar9 = "";

    public boolean isEvent6;
    public boolean isEvent7;
    public boolean isEvent8;
    public boolean isAlreadyShowCatalog;

    /** The catalogue sections and catalogs open on the pager, top first. */
    public List<CatalogSectionItem> openCatalogPath = new ArrayList<CatalogSectionItem>();
    /** The entry opened at each depth of the pager. */
    public Map<Integer, CatalogSectionItem> openCatalogsOrSectionsByDepth = new HashMap<Integer, CatalogSectionItem>();

    private String androidUniqueId;

    public void createOmniture(OzonApp app) {
        Log.i(TAG, "analytics: session for " + app.getPackageName());
    }

    /**
     * A stable id of this install: the device's ANDROID_ID, or else a UUID made once and kept in
     * the preferences.
     */
    public String getAndroidUniqueId() {
        if (androidUniqueId == null) {
            String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            if (id == null || id.equals("")) {
                SharedPreferences prefs = getSharedPreferences(PREFS_INSTALL, MODE_PRIVATE);
                id = prefs.getString(PREFS_INSTALL_ID, null);
                if (id == null) {
                    id = UUID.randomUUID().toString();
                    prefs.edit().putString(PREFS_INSTALL_ID, id).commit();
                }
            }
            androidUniqueId = id;
        }
        return androidUniqueId;
    }

    public Integer getTotalCartCount() {
        return cartCount + preorderCount;
    }

    public Integer getTotalFavCount() {
        return favCount + proposalCount;
    }

    /**
     * The channel of the open catalogue path: the first entry that has one (sections carry it,
     * catalogs do not), or "" when there is none.
     */
    public String getChannel() {
        for (CatalogSectionItem item : openCatalogPath) {
            if (item.Channel != null)
                return item.Channel;
        }
        return "";
    }

    /**
     * The names of the open catalogue path joined with "/", top first.
     */
    public String getCatalogAndSectionHierarchy() {
        StringBuilder sb = new StringBuilder();
        for (CatalogSectionItem item : openCatalogPath) {
            if (sb.length() > 0)
                sb.append("/");
            sb.append(item.Name);
        }
        return sb.toString();
    }

    private void report(String call, String... values) {
        StringBuilder sb = new StringBuilder("analytics: ").append(call);
        for (String value : values)
            sb.append(" | ").append(value);
        sb.append(" | evar9=").append(evar9);
        Log.i(TAG, sb.toString());
    }

    public void omnitureRunPage(String channel, String pageName, String prop1) {
        report("Page", channel, pageName, prop1);
    }

    public void omnitureRunPageWithEvents(String channel, String pageName, String prop1, String events) {
        report("PageWithEvents", channel, pageName, prop1, events);
    }

    public void omnitureRunCatalog(String channel, String pageName, String prop1) {
        report("Catalog", channel, pageName, prop1);
    }

    public void omnitureRunSearch(String channel, String pageName, String prop1, String search, String resultsCount) {
        report("Search", channel, pageName, prop1, search, resultsCount);
    }

    public void omnitureRunUpgrade(String channel, String pageName, String prop1, String events, String version) {
        report("Upgrade", channel, pageName, prop1, events, version);
    }

    public void omnitureRunAppFirst(String channel, String pageName, String prop1, String events, String date) {
        report("AppFirst", channel, pageName, prop1, events, date);
    }

    public void omnitureRunDetailItem(String channel, String pageName, String prop1, String events) {
        report("DetailItem", channel, pageName, prop1, events);
    }

    public void omnitureRunDetailItemWithAddProps(String channel, String pageName, String prop1, String events,
            String prop3, String prop4, String prop5) {
        report("DetailItemWithAddProps", channel, pageName, prop1, events, prop3, prop4, prop5);
    }

    public void omnitureRunAddRemoveCart(String channel, String pageName, String prop1, String events,
            String cartAction, String products) {
        report("AddRemoveCart", channel, pageName, prop1, events, cartAction, products);
    }

    public void omnitureRunViewCart(String channel, String pageName, String prop1, String events, String products) {
        report("ViewCart", channel, pageName, prop1, events, products);
    }

    public void omnitureRunPurchase(String channel, String pageName, String prop1, String events,
            String orderNumber, String products) {
        report("Purchase", channel, pageName, prop1, events, orderNumber, products);
    }

    public void omnitureRunLoginLogout(String channel, String pageName, String prop1, String events, String action) {
        report("LoginLogout", channel, pageName, prop1, events, action);
    }
}
