package ru.lanranix.ozon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import ru.lanranix.ozon.Activities.BaseActivity;
import ru.lanranix.ozon.Activities.HomeScreensTest;
import ru.lanranix.ozon.Activities.RecommendActivity;
import ru.lanranix.ozon.Models.Remote.Item;

/**
 * Starts the app: the shop's stand-in (through ShopApiTestBase), then the launcher screen
 * RecommendActivity under Robolectric, signed in as the seeded client ivanov@example.com; prints each
 * row of the home list as the screen shows it (checking each row against its good as it scrolls by)
 * and the top menu's cart and favourites counts.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends ShopApiTestBase
{
	@Test
	public void showsTheHomeScreen() throws Exception
	{
		RuntimeEnvironment.getApplication().getSharedPreferences(BaseActivity.PREFS, 0).edit()
				.putString(BaseActivity.PREFS_LOGIN, "ivanov@example.com").putString(BaseActivity.PREFS_PASS, "secret").commit();
		RecommendActivity home = HomeScreensTest.launch();
		ListView list = HomeScreensTest.shownList(home);

		System.out.println("Home screen (" + home.getString(R.string.recommend_tab) + "), " + list.getCount() + " goods:");
		for (int i = 0; i < list.getCount(); i++)
		{
			list.setSelection(i);
			ShadowLooper.idleMainLooper();
			View row = list.getChildAt(i - list.getFirstVisiblePosition());
			Item good = (Item) list.getItemAtPosition(i);
			String oldPrice = shown(row, R.id.oldPrice);
			boolean isNew = row.findViewById(R.id.is_new).getVisibility() == View.VISIBLE;
			assertEquals(good.getName(), shown(row, R.id.name));
			assertEquals(!good.getDiscountPrice().equals(good.getPrice()), !oldPrice.isEmpty());
			assertEquals(good.getIsNew(), isNew);
			assertEquals(good.getItemAvailabilityId() != 4 && good.getItemAvailabilityId() != 5, !shown(row, R.id.price).isEmpty());
			System.out.println(String.format("%2d. %s | %s | %s%s%s", i + 1, shown(row, R.id.name), shown(row, R.id.author),
					shown(row, R.id.price), oldPrice.isEmpty() ? "" : " (было " + oldPrice + ")", isNew ? " [новинка]" : ""));
		}
		System.out.println("Top menu: cart " + count(home, R.id.topmenu_cart_count) + ", favourites " + count(home, R.id.topmenu_fav_count));
		assertTrue(list.getCount() > 0);
	}

	/** The text a view shows; "" when it is hidden. */
	private static String shown(View parent, int id)
	{
		TextView v = (TextView) parent.findViewById(id);
		return v.getVisibility() == View.VISIBLE ? v.getText().toString() : "";
	}

	private static String count(Activity screen, int id)
	{
		String n = shown(screen.findViewById(android.R.id.content), id);
		return n.isEmpty() ? "0" : n;
	}
}
