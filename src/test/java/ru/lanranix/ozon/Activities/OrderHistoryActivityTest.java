/*
 * Tests the order history screen under Robolectric. Both open helpers store a login and password
 * in PREFS before building the activity, so the screen signs in on its own; the no-argument one
 * also waits for three list rows. Tests check the header row and the order rows, the tap that
 * opens OrderHistoryDetail, logout clearing the GUID and stored credentials, and a stored password
 * that no longer signs in leading to LoginActivity.
 */
package ru.lanranix.ozon.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.lanranix.ozon.OzonApp;
import ru.lanranix.ozon.R;
import ru.lanranix.ozon.ShopApiTestBase;

@RunWith(RobolectricTestRunner.class)
public class OrderHistoryActivityTest extends ShopApiTestBase
{
	/** Signed in earlier: the screen signs in from the stored login and password. */
	private OrderHistoryActivity open() throws InterruptedException
	{
		OrderHistoryActivity history = open("secret");
		ListView list = (ListView) history.findViewById(R.id.items_listview);
		// Three rows means the header row at position 0, which holds the email and the logout
		// button, followed by the two orders in the test data.
		idleUntil(() -> list.getCount() >= 3);
		return history;
	}

	@Test
	public void showsTheOrdersNewestFirstAndOpensOne() throws Exception
	{
		OrderHistoryActivity history = open();
		ListView list = (ListView) history.findViewById(R.id.items_listview);
		assertEquals("ivanov@example.com", text(list.getChildAt(0), R.id.email));
		assertEquals(3, list.getCount());
		// Row 1 is the newest order, and its state text must use the OrderHistory_state_2 colour.
		View row = list.getChildAt(1);
		assertEquals("Заказ № 10000002", text(row, R.id.orderNum));
		assertEquals("500 руб.", text(row, R.id.price));
		assertEquals("Оплачен", text(row, R.id.state));
		assertEquals(history.getResources().getColor(R.color.OrderHistory_state_2), ((TextView) row.findViewById(R.id.state)).getCurrentTextColor());
		assertEquals("от 20.05.2024", text(row, R.id.dateBegin));
		assertEquals("Статус изменён 21.05.2024", text(row, R.id.dateInState));
		assertEquals("1720 руб.", text(list.getChildAt(2), R.id.price));

		// Row 2 holds the older order, and its number goes out as the orderNumber string extra.
		list.performItemClick(list.getChildAt(2), 2, 0);
		Intent detail = shadowOf(history).getNextStartedActivity();
		assertEquals(OrderHistoryDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("10000001", detail.getStringExtra("orderNumber"));
	}

	@Test
	public void logoutClearsTheSignInAndOpensTheLoginScreen() throws Exception
	{
		OrderHistoryActivity history = open();
		ListView list = (ListView) history.findViewById(R.id.items_listview);
		// The logout button sits in the header row at position 0.
		list.getChildAt(0).findViewById(R.id.account_btn_logout).performClick();

		assertEquals(LoginActivity.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());
		assertTrue(history.isFinishing());
		assertNull(((OzonApp) history.getApplication()).GUID);
		// Both stored keys must be removed, not just emptied.
		assertFalse(history.getSharedPreferences(BaseActivity.PREFS, 0).contains(BaseActivity.PREFS_LOGIN));
		assertFalse(history.getSharedPreferences(BaseActivity.PREFS, 0).contains(BaseActivity.PREFS_PASS));
	}

	private static OrderHistoryActivity open(String password)
	{
		RuntimeEnvironment.getApplication().getSharedPreferences(BaseActivity.PREFS, 0).edit()
				.putString(BaseActivity.PREFS_LOGIN, "ivanov@example.com").putString(BaseActivity.PREFS_PASS, password).commit();
		return Robolectric.buildActivity(OrderHistoryActivity.class).setup().get();
	}

	@Test
	public void storedPasswordThatNoLongerSignsInOpensTheLoginScreen() throws Exception
	{
		OrderHistoryActivity history = open("changed");
		// The redirect comes only after setup, so the test polls peekNextStartedActivity. Peeking
		// leaves the intent in place for getNextStartedActivity to take, and that intent must
		// carry FLAG_ACTIVITY_CLEAR_TOP.
		idleUntil(() -> shadowOf(history).peekNextStartedActivity() != null);
		Intent login = shadowOf(history).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}
}
