/*
 * Tests the three home screens (recommended, new items and bestsellers) under Robolectric against
 * the ShopApi test data. launch builds the recommended screen from a launcher intent, shownList
 * waits for laid-out rows, and openTab follows a tab button tap into the screen it started.
 * assertPages checks paging, while setOnline and assertOffline switch the shadow connectivity
 * state and check the no-connection view. Expected values are read back through ApiHelper from the
 * same data the screens load, so the tests track that data rather than fixed lists.
 */
package ru.lanranix.ozon.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import ru.lanranix.ozon.Helpers.ApiHelper;
import ru.lanranix.ozon.Models.Remote.Item;
import ru.lanranix.ozon.R;
import ru.lanranix.ozon.ShopApiTestBase;
import ru.lanranix.ozon.Widgets.SwipeView;
import ru.lanranix.ozon.shopapi.ShopApi;
import ru.lanranix.ozon.shopapi.ShopData;

@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest extends ShopApiTestBase
{
	/** The home screen as the launcher starts it. */
	public static RecommendActivity launch()
	{
		// ACTION_MAIN with CATEGORY_LAUNCHER matches a launcher start, and setClass pins the
		// intent to RecommendActivity so no resolution is involved.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), RecommendActivity.class);
		return Robolectric.buildActivity(RecommendActivity.class, launcher).setup().get();
	}

	/**
	 * Waits for at least one attached child view, not just adapter items, so callers can inspect
	 * rows with getChildAt as soon as this returns.
	 */
	public static ListView shownList(Activity screen) throws InterruptedException
	{
		final ListView list = (ListView) screen.findViewById(R.id.items_listview);
		idleUntil(() -> list.getChildCount() > 0);
		return list;
	}

	@Test
	public void homeListsTheRecommendedGoodsAndTheClientsCounts() throws Exception
	{
		// The badges checked at the end of the test come from these entries: 3 is expected on the
		// cart badge and 1 on the favourites badge.
		ShopData.Client client = ShopApi.data().client("ivanov@example.com");
		client.cart.put(101, 1);
		client.cart.put(113, 2);
		client.preRelease.put(116, 1);
		client.delayed.put(107, 1);
		// Signed in earlier: the screen signs in again from the stored login and password.
		RuntimeEnvironment.getApplication().getSharedPreferences(BaseActivity.PREFS, 0).edit()
				.putString(BaseActivity.PREFS_LOGIN, "ivanov@example.com").putString(BaseActivity.PREFS_PASS, "secret").commit();

		RecommendActivity home = launch();
		ListView list = shownList(home);

		List<Item> expected = new ApiHelper().getRecommend().getItems();
		assertEquals(expected.size(), list.getCount());
		// The first row whose old price differs from its price.
		int i = 0;
		while (expected.get(i).getDiscountPrice().equals(expected.get(i).getPrice()))
			i++;
		Item good = expected.get(i);
		View row = list.getChildAt(i);
		// Both prices are expected as the value, a space, then the moneySuffix string.
		String rub = " " + home.getString(R.string.moneySuffix);
		assertEquals(good.getCategory(), text(row, R.id.type));
		assertEquals(good.getName(), text(row, R.id.name));
		assertEquals(good.getAuthor(), text(row, R.id.author));
		assertEquals(good.getDiscountPrice() + rub, text(row, R.id.price));
		TextView oldPrice = (TextView) row.findViewById(R.id.oldPrice);
		assertEquals(good.getPrice() + rub, oldPrice.getText().toString());
		assertTrue((oldPrice.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		assertEquals(good.getIsNew() ? View.VISIBLE : View.GONE, row.findViewById(R.id.is_new).getVisibility());
		final ImageView picture = (ImageView) row.findViewById(R.id.webimage);
		// The row picture appears later than the row, so the drawable is awaited before it is
		// asserted.
		idleUntil(() -> picture.getDrawable() != null);
		assertNotNull(picture.getDrawable());

		assertEquals("3", text(home.getWindow().getDecorView(), R.id.topmenu_cart_count));
		assertEquals("1", text(home.getWindow().getDecorView(), R.id.topmenu_fav_count));
	}

	/** Opens a sub tab from the home screen, as a tap on it does, and waits for its list. */
	private static ListView openTab(int button, Class<? extends OzonActivity> screen) throws Exception
	{
		RecommendActivity home = launch();
		home.findViewById(button).performClick();
		Intent tab = shadowOf(home).getNextStartedActivity();
		assertEquals(screen.getName(), tab.getComponent().getClassName());
		return shownList(Robolectric.buildActivity(screen, tab).setup().get());
	}

	/** Shows the first page, then scrolls to its end and sees the next page appended. */
	private static void assertPages(final ListView list, List<Item> first, List<Item> next) throws Exception
	{
		// A page holds 20 items, so the first page must be full and the list must show exactly
		// that page before scrolling.
		assertEquals(20, first.size());
		assertEquals(20, list.getCount());
		assertEquals(first.get(0).getName(), text(list.getChildAt(0), R.id.name));
		// Selecting position 19, the last row, must load page 2. The wait ends once the count
		// passes 20. Position 20 must then hold the first item of page 2, which shows the page was
		// appended rather than replacing the first.
		list.setSelection(19);
		idleUntil(() -> list.getCount() > 20);
		assertEquals(20 + next.size(), list.getCount());
		assertEquals(next.get(0).getId(), ((Item) list.getItemAtPosition(20)).getId());
	}

	@Test
	public void newItemsTabListsNewGoodsAndTheNextPage() throws Exception
	{
		ApiHelper api = new ApiHelper();
		assertPages(openTab(R.id.btn_new, NewItemsActivity.class), api.getNewItems(1).getItems(), api.getNewItems(2).getItems());
	}

	@Test
	public void bestsellersTabListsBestsellersAndTheNextPage() throws Exception
	{
		ApiHelper api = new ApiHelper();
		assertPages(openTab(R.id.btn_bestsellers, BestsellersActivity.class), api.getBestsellers(1).getItems(), api.getBestsellers(2).getItems());
	}

	@Test
	public void rowOpensItsGood() throws Exception
	{
		RecommendActivity home = launch();
		ListView list = shownList(home);
		// The click extras below are checked against this adapter item at position 1.
		Item good = (Item) list.getItemAtPosition(1);

		list.performItemClick(list.getChildAt(1), 1, 1);

		Intent item = shadowOf(home).getNextStartedActivity();
		assertEquals(ItemActivity.class.getName(), item.getComponent().getClassName());
		assertEquals(String.valueOf(good.getId()), item.getStringExtra("id"));
		assertEquals(good.getName(), item.getStringExtra("name"));
		assertEquals(good.getDiscountPrice().toString(), item.getStringExtra("price"));
		assertEquals(good.getPath(), item.getStringExtra("thumb"));
		// prop3 and prop5 are compared with fixed literals, not with values taken from the item.
		assertEquals("Рекомендовано", item.getStringExtra("prop3"));
		assertEquals("2", item.getStringExtra("prop5"));
	}

	@Test
	public void menuOpensAboutAndRefreshReloadsTheList() throws Exception
	{
		RecommendActivity home = launch();
		final ListView list = shownList(home);

		assertTrue(shadowOf(home).clickMenuItem(R.id.menuAbout));
		assertEquals(AboutActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		// Renames the good behind row 0 directly in the shop data. The new name can only appear
		// after a fresh load, so waiting for it shows that refresh fetched the data again.
		ShopApi.data().good(((Item) list.getItemAtPosition(0)).getId()).name = "Переименованная книга";
		assertTrue(shadowOf(home).clickMenuItem(R.id.menuRefresh));
		idleUntil(() -> list.getChildCount() > 0 && text(list.getChildAt(0), R.id.name).equals("Переименованная книга"));
		assertEquals("Переименованная книга", text(list.getChildAt(0), R.id.name));
	}

	private static void setOnline(boolean online)
	{
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected Wi-Fi NetworkInfo stands for online. Passing null leaves the shadow manager
		// with no active network.
		shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	private static void assertOffline(Activity screen)
	{
		// The switcher is the first child of main_layout. Its current view must carry the same
		// text as a freshly inflated view_internet_not_found, and no items_listview may exist
		// anywhere on the screen.
		ViewSwitcher switcher = (ViewSwitcher) ((ViewGroup) screen.findViewById(R.id.main_layout)).getChildAt(0);
		TextView offline = (TextView) View.inflate(screen, R.layout.view_internet_not_found, null);
		assertEquals(offline.getText().toString(), ((TextView) switcher.getCurrentView()).getText().toString());
		assertNull(screen.findViewById(R.id.items_listview));
	}

	/** The three home screens. */
	@SuppressWarnings("unchecked")
	private static final Class<? extends OzonActivity>[] HOME_SCREENS = new Class[] { RecommendActivity.class, NewItemsActivity.class, BestsellersActivity.class };

	@Test
	public void offlineShowsTheNoConnectionViewAndRefreshOnlineShowsTheList() throws Exception
	{
		// Each screen type is built fresh while offline. After going online, refresh must swap the
		// switcher to a ListView holding a full page of 20.
		for (Class<? extends OzonActivity> type : HOME_SCREENS)
		{
			setOnline(false);
			OzonActivity screen = Robolectric.buildActivity(type).setup().get();
			// Runs the work posted during setup so the offline view is in place before the check.
			ShadowLooper.idleMainLooper();
			assertOffline(screen);

			setOnline(true);
			assertTrue(shadowOf(screen).clickMenuItem(R.id.menuRefresh));
			ViewSwitcher switcher = (ViewSwitcher) ((ViewGroup) screen.findViewById(R.id.main_layout)).getChildAt(0);
			idleUntil(() -> switcher.getCurrentView() instanceof ListView && ((ListView) switcher.getCurrentView()).getChildCount() > 0);
			// The class name is the assertion message, so a failure names the screen.
			assertEquals(type.getName(), 20, ((ListView) switcher.getCurrentView()).getCount());
		}
	}

	@Test
	public void refreshOfflineAfterTheListShowsTheNoConnectionView() throws Exception
	{
		for (Class<? extends OzonActivity> type : HOME_SCREENS)
		{
			OzonActivity screen = Robolectric.buildActivity(type).setup().get();
			// Waits for the SwipeView's child container to fill before the list itself is awaited.
			idleUntil(() -> ((SwipeView) screen.findViewById(R.id.swipe)).getChildContainer().getChildCount() > 0);
			shownList(screen);

			setOnline(false);
			assertTrue(shadowOf(screen).clickMenuItem(R.id.menuRefresh));
			ShadowLooper.idleMainLooper();
			assertOffline(screen);
			// Restores the network so the next loop pass starts online.
			setOnline(true);
		}
	}
}
