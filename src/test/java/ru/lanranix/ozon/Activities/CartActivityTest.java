/*
 * Drives CartActivity under Robolectric against the shop data that ShopApi.data() exposes. cart()
 * signs a client in through the stored preferences and fills their cart. open() builds the
 * activity and waits for its switcher to show child 0. Each test then reads the list, the totals
 * and the started intents; all tests share one client email.
 */
package ru.lanranix.ozon.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import ru.lanranix.ozon.OzonApp;
import ru.lanranix.ozon.R;
import ru.lanranix.ozon.ShopApiTestBase;
import ru.lanranix.ozon.shopapi.ShopApi;

@RunWith(RobolectricTestRunner.class)
public class CartActivityTest extends ShopApiTestBase
{
	static final String EMAIL = "ivanov@example.com";

	/** Signed in earlier (login and password stored), the client's cart holds the given id, qty pairs. */
	static Map<Integer, Integer> cart(int... idQty)
	{
		OzonApp app = (OzonApp) RuntimeEnvironment.getApplication();
		// Storing the login and password is what lets the activity treat the client as signed in;
		// the last test leaves this out and sees no lines.
		app.getSharedPreferences(BaseActivity.PREFS, 0).edit().putString(BaseActivity.PREFS_LOGIN, EMAIL)
				.putString(BaseActivity.PREFS_PASS, "secret").commit();
		// The returned map is that client's live cart, so a test can watch it change after the
		// activity pauses.
		Map<Integer, Integer> cart = ShopApi.data().client(EMAIL).cart;
		// Arguments are read in pairs, id then qty, so the count must be even: cart(101, 2, 105,
		// 1) puts 101→2 and 105→1.
		for (int i = 0; i < idQty.length; i += 2)
			cart.put(idQty[i], idQty[i + 1]);
		return cart;
	}

	static ActivityController<CartActivity> open(Intent intent) throws InterruptedException
	{
		ActivityController<CartActivity> c = Robolectric.buildActivity(CartActivity.class, intent).setup();
		// Waits for the switcher to show child 0 before any assertion; the extra 100 ms idle lets
		// posted list and total updates run.
		idleUntil(() -> c.get().switcher.getDisplayedChild() == 0);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		return c;
	}

	static String text(android.app.Activity a, int id)
	{
		return text(a.getWindow().getDecorView(), id);
	}

	@Test
	public void showsTheLinesAndTheirSumAndOpensALine() throws Exception
	{
		// Three lines with quantities 2, 1 and 3: the count text, the top menu count and the order
		// button all show 3 (the lines), not 6 (the units).
		cart(101, 2, 105, 1, 113, 3);
		CartActivity a = open(new Intent(RuntimeEnvironment.getApplication(), CartActivity.class)).get();

		ListView list = (ListView) a.findViewById(R.id.items_listview);
		assertEquals(3, list.getCount());
		View row = list.getChildAt(0);
		assertEquals("Собака Баскервилей", text(row, R.id.name));
		assertEquals("Артур Конан Дойл", text(row, R.id.author));
		assertEquals("380 руб.", text(row, R.id.price));
		assertEquals("2", text(row, R.id.changeCount));
		assertEquals("3 товара в корзине", text(a, R.id.cart_items_count_text));
		// 2130 is the sum of price times qty over the three lines; the first line gives 380 × 2 =
		// 760, so the other two make up 1370.
		assertEquals("2130 руб.", text(a, R.id.cart_price_sum));
		assertEquals("3", text(a, R.id.topmenu_cart_count));
		assertEquals("К заказу (3)", text(a, R.id.order));

		list.performItemClick(row, 0, 0);
		Intent item = shadowOf(a).getNextStartedActivity();
		assertEquals(ItemActivity.class.getName(), item.getComponent().getClassName());
		assertEquals("101", item.getStringExtra("id"));
	}

	@Test
	public void theQuantityPopupChangesTheLineAndReachesTheShop() throws Exception
	{
		// Starts at qty 1 to test the lower bound: pressing minus leaves the count at 1 and closes
		// the popup.
		Map<Integer, Integer> cart = cart(101, 1);
		ActivityController<CartActivity> c = open(new Intent(RuntimeEnvironment.getApplication(), CartActivity.class));
		CartActivity a = c.get();
		View count = ((ListView) a.findViewById(R.id.items_listview)).getChildAt(0).findViewById(R.id.changeCount);

		count.performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.change_count_minus).performClick();
		assertFalse(popup.isShowing());
		assertEquals("1", ((TextView) count).getText().toString());

		count.performClick();
		popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Two plus presses take the count from 1 to 3, so the sum becomes 380 × 3 = 1140.
		popup.getContentView().findViewById(R.id.change_count_plus).performClick();
		popup.getContentView().findViewById(R.id.change_count_plus).performClick();
		popup.dismiss();
		assertEquals("3", ((TextView) count).getText().toString());
		assertEquals("1140 руб.", text(a, R.id.cart_price_sum));

		// The test pauses the activity to send the new quantity, then waits until the shared cart
		// map reads 3.
		c.pause();
		idleUntil(() -> cart.get(101) == 3);
		assertEquals(3, (int) cart.get(101));
	}

	@Test
	public void thePreorderTabShowsPreordersAndStartsTheirOrder() throws Exception
	{
		cart(101, 1);
		// Item 109 with qty 2 goes into the preorder list, separate from the cart.
		ShopApi.data().client(EMAIL).preRelease.put(109, 2);
		CartActivity a = open(new Intent(RuntimeEnvironment.getApplication(), CartActivity.class)).get();
		a.findViewById(R.id.preorder).performClick();
		CartActivity pre = open(shadowOf(a).getNextStartedActivity()).get();

		ListView list = (ListView) pre.findViewById(R.id.items_listview);
		assertEquals(1, list.getCount());
		assertEquals("Пикник на обочине", text(list.getChildAt(0), R.id.name));
		assertEquals("1 товар в корзине", text(pre, R.id.cart_items_count_text));
		assertEquals("Предзаказ (1)", text(pre, R.id.preorder));

		pre.findViewById(R.id.cart_create_order).performClick();
		Intent order = shadowOf(pre).getNextStartedActivity();
		assertEquals(OrderExistentAddressActivity.class.getName(), order.getComponent().getClassName());
		// The order intent carries the total as a String extra (800 for qty 2 of item 109) and
		// IsPredRelease set to true.
		assertEquals("800", order.getStringExtra("Price"));
		assertEquals(true, order.getBooleanExtra("IsPredRelease", false));
	}

	@Test
	public void anEmptyCartSaysSoAndHidesTheSummary() throws Exception
	{
		// With no pairs, the signed-in client's cart is empty, which shows the no-goods text and
		// hides the bottom bar.
		cart();
		CartActivity a = open(new Intent(RuntimeEnvironment.getApplication(), CartActivity.class)).get();

		assertEquals(0, ((ListView) a.findViewById(R.id.items_listview)).getCount());
		assertEquals(View.VISIBLE, a.findViewById(R.id.tvNoGoods).getVisibility());
		assertEquals(a.getString(R.string.no_goods_in_cart), text(a, R.id.tvNoGoods));
		assertEquals(View.GONE, a.findViewById(R.id.bottom_control_bar).getVisibility());
	}

	@Test
	public void signedOutTheCartShowsNoLines() throws Exception
	{
		// No cart() call here, so nothing is stored in the preferences: the client's cart holds
		// item 101, yet the activity shows no rows.
		ShopApi.data().client(EMAIL).cart.put(101, 1);
		CartActivity a = open(new Intent(RuntimeEnvironment.getApplication(), CartActivity.class)).get();

		ListView list = (ListView) a.findViewById(R.id.items_listview);
		assertEquals(0, list.getChildCount());
		assertEquals(View.GONE, a.findViewById(R.id.bottom_control_bar).getVisibility());
	}
}
