/*
 * Tests SearchActivity under Robolectric. The screen is started either by a system ACTION_SEARCH
 * intent resolved against the manifest, or by a scanned code handed to a home screen's
 * onActivityResult. hits waits until items_listview holds as many child rows as expected, then
 * compares ids in order with what ApiHelper.SearchItems returns for the same query, category and
 * page, and requires a single page-control dot. Tests cover tapping a hit, an empty result, price
 * and new-mark visibility while scrolling, narrowing to a category, and the scan success and
 * cancel paths.
 */
package ru.lanranix.ozon.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import ru.lanranix.ozon.Helpers.ApiHelper;
import ru.lanranix.ozon.Models.Remote.Item;
import ru.lanranix.ozon.R;
import ru.lanranix.ozon.ShopApiTestBase;

/** The search screen, started by the system search and by a scanned barcode (BaseActivity.onActivityResult). */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest extends ShopApiTestBase
{
	/** Waits for the screen's goods page to list the expected hits, on the one page the dots show. */
	static ListView hits(final SearchActivity screen, final List<Item> expected) throws InterruptedException
	{
		// The list may not exist yet, so null is checked before the cast. Matching the child count
		// needs every expected row laid out at once, which holds only for short result lists.
		idleUntil(() -> screen.findViewById(R.id.items_listview) != null
				&& ((ListView) screen.findViewById(R.id.items_listview)).getChildCount() == expected.size());
		ListView list = (ListView) screen.findViewById(R.id.items_listview);
		assertEquals(expected.size(), list.getCount());
		for (int i = 0; i < expected.size(); i++)
			assertEquals(expected.get(i).getId(), ((Item) list.getItemAtPosition(i)).getId());
		// A single child in page_control means a single result page.
		assertEquals(1, ((ViewGroup) screen.findViewById(R.id.page_control)).getChildCount());
		return list;
	}

	/** The system's search intent, sent to the activity that the manifest's intent filter names. */
	public static SearchActivity systemSearch(String query)
	{
		Context app = RuntimeEnvironment.getApplication();
		Intent search = new Intent(Intent.ACTION_SEARCH).setPackage(app.getPackageName()).putExtra(SearchManager.QUERY, query);
		// Resolving through the package manager and asserting the target checks the manifest's
		// intent filter before the intent is pinned to that class.
		ActivityInfo target = app.getPackageManager().resolveActivity(search, 0).activityInfo;
		assertEquals(SearchActivity.class.getName(), target.name);
		return Robolectric.buildActivity(SearchActivity.class, search.setClassName(app, target.name)).setup().get();
	}

	@Test
	public void systemSearchListsTheHitsAndAHitOpensItsGood() throws Exception
	{
		SearchActivity screen = systemSearch("Кристи");
		ListView list = hits(screen, new ApiHelper().SearchItems("Кристи", "", "1").getSearchedItems());

		list.performItemClick(list.getChildAt(1), 1, 0);
		Intent item = shadowOf(screen).getNextStartedActivity();
		assertEquals(ItemActivity.class.getName(), item.getComponent().getClassName());
		assertEquals(String.valueOf(((Item) list.getItemAtPosition(1)).getId()), item.getStringExtra("id"));
		assertEquals(((Item) list.getItemAtPosition(1)).getName(), item.getStringExtra("name"));
	}

	@Test
	public void searchWithoutHitsShowsTheEmptyList() throws Exception
	{
		SearchActivity screen = systemSearch("Гарри Поттер");
		ViewSwitcher switcher = (ViewSwitcher) screen.findViewById(R.id.catalog_switcher);
		// Waits until the switcher leaves child 1. hits then passes with zero rows, and the shown
		// view must be visible.
		idleUntil(() -> switcher.getDisplayedChild() != 1);
		hits(screen, new ArrayList<Item>());
		assertEquals(View.VISIBLE, switcher.getCurrentView().getVisibility());
	}

	@Test
	public void eachHitRowShowsItsOwnPriceAndNewMarkAsTheListScrolls() throws Exception
	{
		SearchActivity screen = systemSearch("о");
		List<Item> expected = new ApiHelper().SearchItems("о", "", "1").getSearchedItems();
		// Waits on the adapter count rather than the child count, since this broad query returns
		// more hits than fit on screen.
		idleUntil(() -> screen.findViewById(R.id.items_listview) != null
				&& ((ListView) screen.findViewById(R.id.items_listview)).getCount() == expected.size());
		ListView list = (ListView) screen.findViewById(R.id.items_listview);
		for (int i = 0; i < list.getCount(); i++)
		{
			// Selecting each position scrolls it into view. The row is fetched relative to the
			// first visible position because ListView reuses child views, so this checks that a
			// reused row does not keep the previous item's price or new mark.
			list.setSelection(i);
			ShadowLooper.idleMainLooper();
			View row = list.getChildAt(i - list.getFirstVisiblePosition());
			Item good = (Item) list.getItemAtPosition(i);
			// A price is expected unless the availability id is 4 or 5 or the discount price is
			// null. The good's name is the failure message.
			boolean priced = good.getItemAvailabilityId() != 4 && good.getItemAvailabilityId() != 5 && good.getDiscountPrice() != null;
			assertEquals(good.getName(), priced, row.findViewById(R.id.price).getVisibility() == View.VISIBLE);
			assertEquals(good.getName(), good.getIsNew(), row.findViewById(R.id.is_new).getVisibility() == View.VISIBLE);
		}
	}

	@Test
	public void refineNarrowsTheHitsToACategory() throws Exception
	{
		SearchActivity screen = systemSearch("Евгений Онегин");
		hits(screen, new ApiHelper().SearchItems("Евгений Онегин", "", "1").getSearchedItems());

		// The leading spaces are part of the category label passed to SearchBarTest.refine. The
		// expected hits are fetched for the same query with category id 1130.
		SearchBarTest.refine(screen, "     Классическая проза");
		hits(screen, new ApiHelper().SearchItems("Евгений Онегин", "1130", "1").getSearchedItems());
	}

	@Test
	public void scannedIsbnOpensTheSearchForIt() throws Exception
	{
		RecommendActivity home = Robolectric.buildActivity(RecommendActivity.class).setup().get();
		// The raw digits arrive under SCAN_RESULT. The started search must carry them as a
		// hyphenated ISBN in the isbn extra: 9785170906304 becomes 978-5-1709-0630-4, and that
		// query must list good 101 first.
		home.onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "9785170906304"));

		Intent search = shadowOf(home).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("978-5-1709-0630-4", search.getStringExtra("isbn"));
		SearchActivity screen = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
		List<Item> expected = new ApiHelper().SearchItems("978-5-1709-0630-4", "", "1").getSearchedItems();
		assertEquals(101, ((Item) hits(screen, expected).getItemAtPosition(0)).getId());
	}

	@Test
	public void cancelledScanShowsTheFailureDialog() throws Exception
	{
		RecommendActivity home = Robolectric.buildActivity(RecommendActivity.class).setup().get();
		// A cancelled scan with null data must show the result_failed dialog and start no
		// activity.
		home.onActivityResult(0, Activity.RESULT_CANCELED, null);

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(home.getString(R.string.result_failed), shadowOf(dialog).getTitle().toString());
		assertEquals(home.getString(R.string.result_failed_why), shadowOf(dialog).getMessage().toString());
		assertNull(shadowOf(home).getNextStartedActivity());
	}
}
