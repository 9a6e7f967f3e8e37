package ru.lanranix.ozon.Activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import ru.lanranix.ozon.Helpers.ApiHelper;
import ru.lanranix.ozon.OzonApp;
import ru.lanranix.ozon.R;
import ru.lanranix.ozon.ShopApiTestBase;

@RunWith(RobolectricTestRunner.class)
public class FavoritesActivityTest extends ShopApiTestBase
{
	@Test
	public void showsTheDelayedGoodsAndOpensOne() throws Exception
	{
		OzonApp app = (OzonApp) RuntimeEnvironment.getApplication();
		ApiHelper api = new ApiHelper();
		api.Authorize("ivanov@example.com", "secret", "g");
		api.addToCart("g", "101:1");
		api.cartDelay("g", "101");
		// Signed in earlier: the screen signs in again from the stored login and password.
		app.getSharedPreferences(BaseActivity.PREFS, 0).edit().putString(BaseActivity.PREFS_LOGIN, "ivanov@example.com")
				.putString(BaseActivity.PREFS_PASS, "secret").commit();

		FavoritesActivity fav = Robolectric.buildActivity(FavoritesActivity.class,
				new Intent(app, FavoritesActivity.class)).setup().get();
		ListView list = (ListView) fav.findViewById(R.id.items_listview);
		for (int i = 0; i < 100 && list.getCount() == 0; i++)
		{
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}

		assertEquals(1, list.getCount());
		assertEquals(fav.getString(R.string.fav_ready) + " (1)", ((Button) fav.findViewById(R.id.btn_fav)).getText().toString());
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent item = shadowOf(fav).getNextStartedActivity();
		assertEquals(ItemActivity.class.getName(), item.getComponent().getClassName());
		assertEquals("101", item.getStringExtra("id"));
		assertEquals(((TextView) list.getChildAt(0).findViewById(R.id.name)).getText(), item.getStringExtra("name"));
	}
}
