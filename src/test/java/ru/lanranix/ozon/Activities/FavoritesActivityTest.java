/*
 * Drives the favourites screen under Robolectric against the ShopApi data that ShopApiTestBase
 * sets up. Each test puts one entry in a map of the signed-in client, opens the screen through
 * open, and checks the list rows, the tab button captions and the intent that a row or tab tap
 * starts. open is also used to open the second tab from the intent the first screen started, so
 * both instances get the same wait.
 */
package ru.lanranix.ozon.Activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import ru.lanranix.ozon.R;
import ru.lanranix.ozon.ShopApiTestBase;
import ru.lanranix.ozon.shopapi.ShopApi;

@RunWith(RobolectricTestRunner.class)
public class FavoritesActivityTest extends ShopApiTestBase
{
	/**
	 * Builds and sets up the activity with the given intent and waits until the switcher shows
	 * child 0. It then gives the main looper a further 100 ms so posted work has run before the
	 * caller reads rows with getChildAt.
	 */
	static FavoritesActivity open(Intent intent) throws InterruptedException
	{
		FavoritesActivity fav = Robolectric.buildActivity(FavoritesActivity.class, intent).setup().get();
		idleUntil(() -> fav.switcher.getDisplayedChild() == 0);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		return fav;
	}

	@Test
	public void showsTheDelayedGoodsAndOpensOne() throws Exception
	{
		// Signed in earlier: the screen signs in again from the stored login and password.
		CartActivityTest.cart();
		// Puts exactly one entry, good 101 with quantity 1, in the client's delayed map. The list
		// count of 1 and the " (1)" suffix on the ready button are both checked against this
		// single entry.
		ShopApi.data().client(CartActivityTest.EMAIL).delayed.put(101, 1);

		FavoritesActivity fav = open(new Intent(RuntimeEnvironment.getApplication(), FavoritesActivity.class));
		ListView list = (ListView) fav.findViewById(R.id.items_listview);

		assertEquals(1, list.getCount());
		assertEquals(fav.getString(R.string.fav_ready) + " (1)", ((TextView) fav.findViewById(R.id.btn_fav)).getText().toString());
		// The click must start ItemActivity with the row's id as a string extra and the same name
		// the row displays.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent item = shadowOf(fav).getNextStartedActivity();
		assertEquals(ItemActivity.class.getName(), item.getComponent().getClassName());
		assertEquals("101", item.getStringExtra("id"));
		assertEquals(((TextView) list.getChildAt(0).findViewById(R.id.name)).getText(), item.getStringExtra("name"));
	}

	@Test
	public void theOutOfOrderTabShowsTheProposalGoods() throws Exception
	{
		CartActivityTest.cart();
		// Only the proposal map gets an entry, so the first tab has nothing to list and must show
		// its no-goods text.
		ShopApi.data().client(CartActivityTest.EMAIL).proposal.put(106, 1);
		FavoritesActivity fav = open(new Intent(RuntimeEnvironment.getApplication(), FavoritesActivity.class));
		assertEquals(View.VISIBLE, fav.findViewById(R.id.tvNoGoods).getVisibility());
		assertEquals(fav.getString(R.string.no_goods_in_favorites), ((TextView) fav.findViewById(R.id.tvNoGoods)).getText().toString());

		// The preorder tab starts another FavoritesActivity. Its started intent goes back through
		// open so the new instance gets the same wait before its list is read.
		fav.findViewById(R.id.btn_preorder).performClick();
		FavoritesActivity out = open(shadowOf(fav).getNextStartedActivity());
		ListView list = (ListView) out.findViewById(R.id.items_listview);
		assertEquals(1, list.getCount());
		assertEquals("Золотой телёнок", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
		// Rows on this tab hide the price view.
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.price).getVisibility());
		assertEquals(out.getString(R.string.fav_notready) + " (1)", ((TextView) out.findViewById(R.id.btn_preorder)).getText().toString());
	}
}
