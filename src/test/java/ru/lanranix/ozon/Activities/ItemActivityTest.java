/*
 * Tests the good page, ItemActivity, under Robolectric against the ShopApi data. open builds the
 * page with the extras a list row sends and waits until its scroll container is visible. text, art
 * and client read a view's text, the resource id behind a view's background, and the test client's
 * maps. Tests put entries in the client's cart, delayed or proposal map, tap the cart or favourite
 * button, wait for the map to change and compare button art, so button state is checked against
 * the service data.
 */
package ru.lanranix.ozon.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.lanranix.ozon.R;
import ru.lanranix.ozon.ShopApiTestBase;
import ru.lanranix.ozon.shopapi.ShopApi;
import ru.lanranix.ozon.shopapi.ShopData;

@RunWith(RobolectricTestRunner.class)
public class ItemActivityTest extends ShopApiTestBase
{
	static final String EMAIL = "ivanov@example.com";

	/** Opens a good's page with the extras a list row sends (BaseActivity.InitGridClick) and waits until it shows. */
	static ItemActivity open(int id, boolean signedIn) throws InterruptedException
	{
		// Credentials are stored in PREFS before the activity is created, which is how the page
		// finds a signed-in user. With signedIn false this helper stores nothing.
		if (signedIn)
			RuntimeEnvironment.getApplication().getSharedPreferences(BaseActivity.PREFS, 0).edit()
					.putString(BaseActivity.PREFS_LOGIN, EMAIL).putString(BaseActivity.PREFS_PASS, "secret").commit();
		ShopData.Good g = ShopApi.data().good(id);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemActivity.class);
		// The id and the price are passed as strings, converted with String.valueOf.
		intent.putExtra("id", String.valueOf(id));
		intent.putExtra("name", g.name);
		intent.putExtra("author", g.author);
		intent.putExtra("price", String.valueOf(g.clientPrice()));
		intent.putExtra("type", ShopApi.data().type(g.type).brief);
		intent.putExtra("availability", g.availability);
		final ItemActivity item = Robolectric.buildActivity(ItemActivity.class, intent).setup().get();
		// Returns only once the scroll container is visible, which the tests treat as the page
		// having its data.
		idleUntil(() -> item.findViewById(R.id.scroll_container).getVisibility() == View.VISIBLE);
		return item;
	}

	static String text(ItemActivity item, int id)
	{
		return ((TextView) item.findViewById(id)).getText().toString();
	}

	static int art(ItemActivity item, int id)
	{
		// Reads the resource id that the background drawable was created from, so tests can tell
		// which button art is shown.
		return shadowOf(item.findViewById(id).getBackground()).getCreatedFromResId();
	}

	static ShopData.Client client()
	{
		return ShopApi.data().client(EMAIL);
	}

	@Test
	public void showsTheGoodsDataAndReloadsOnRefresh() throws Exception
	{
		final ItemActivity item = open(101, false);
		final ShopData.Good g = ShopApi.data().good(101);

		assertEquals(g.name, text(item, R.id.item_name));
		assertEquals(g.author, text(item, R.id.item_author));
		assertEquals(ShopApi.data().type(g.type).brief, text(item, R.id.item_type));
		assertEquals(g.clientPrice() + " " + item.getString(R.string.moneySuffix), text(item, R.id.item_price));
		assertEquals(g.annotation, text(item, R.id.item_annotation));
		assertEquals(g.rating(), ((RatingBar) item.findViewById(R.id.item_rating)).getRating(), 0.1f);
		// Only the comment at index 1 is checked, by containment in the combined comments text.
		assertTrue(text(item, R.id.item_comments).contains(g.comments.get(1).text));
		final ViewGroup thumbs = (ViewGroup) item.findViewById(R.id.img_layout);
		assertEquals(g.images.size(), thumbs.getChildCount());
		idleUntil(() -> ((ImageView) item.findViewById(R.id.item_picture)).getDrawable() != null);
		assertNotNull(((ImageView) item.findViewById(R.id.item_picture)).getDrawable());

		// Changes the annotation in the service data. After refresh the switcher must first show
		// child 1, then return to 0 with the new annotation. The thumbnails must be rebuilt to the
		// same count, not appended to.
		g.annotation = "Новая аннотация";
		shadowOf(item).clickMenuItem(R.id.menuRefresh);
		assertEquals(1, item.switcher.getDisplayedChild());
		idleUntil(() -> item.switcher.getDisplayedChild() == 0);
		assertEquals(g.annotation, text(item, R.id.item_annotation));
		assertEquals(g.images.size(), thumbs.getChildCount());
	}

	@Test
	public void signedOutButtonsOpenTheSignInScreen() throws Exception
	{
		ItemActivity item = open(101, false);
		item.findViewById(R.id.item_cart_btn).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(item).getNextStartedActivity().getComponent().getClassName());
		item.findViewById(R.id.item_fav_btn).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(item).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void cartButtonPutsTheGoodInTheCart() throws Exception
	{
		ItemActivity item = open(101, true);
		// Before the tap the button shows item_incart_btn and after it item_outcart_btn. A freshly
		// opened page must show the same art, so the state comes from the service and not only
		// from the tapped instance.
		assertEquals(R.drawable.item_incart_btn, art(item, R.id.item_cart_btn));
		item.findViewById(R.id.item_cart_btn).performClick();
		// Waits on the service-side cart map, then expects quantity 1.
		idleUntil(() -> client().cart.containsKey(101));

		assertEquals(1, (int) client().cart.get(101));
		assertEquals(R.drawable.item_outcart_btn, art(item, R.id.item_cart_btn));
		assertEquals(R.drawable.item_outcart_btn, art(open(101, true), R.id.item_cart_btn));
	}

	@Test
	public void favouriteButtonMovesTheGoodFromCartToFavourites() throws Exception
	{
		// With the good already in the cart, tapping favourite must move it: the cart ends empty
		// and both buttons flip their art.
		client().cart.put(101, 1);
		ItemActivity item = open(101, true);
		assertEquals(R.drawable.item_outcart_btn, art(item, R.id.item_cart_btn));
		item.findViewById(R.id.item_fav_btn).performClick();
		idleUntil(() -> client().delayed.containsKey(101));

		assertTrue(client().cart.isEmpty());
		assertEquals(R.drawable.item_incart_btn, art(item, R.id.item_cart_btn));
		assertEquals(R.drawable.item_outfav_btn, art(item, R.id.item_fav_btn));
	}

	@Test
	public void favouriteButtonTakesTheGoodOutOfFavourites() throws Exception
	{
		client().delayed.put(101, 1);
		ItemActivity item = open(101, true);
		assertEquals(R.drawable.item_outfav_btn, art(item, R.id.item_fav_btn));
		// Tapping favourite on a good already in delayed removes it, and the button returns to
		// item_infav_btn.
		item.findViewById(R.id.item_fav_btn).performClick();
		idleUntil(() -> client().delayed.isEmpty());

		assertTrue(client().delayed.isEmpty());
		assertEquals(R.drawable.item_infav_btn, art(item, R.id.item_fav_btn));
	}

	@Test
	public void availabilityHints() throws Exception
	{
		// Good 109 shows the preorder hint, and its cart button must add it to the proposal map.
		ItemActivity preorder = open(109, true);
		assertEquals(View.VISIBLE, preorder.findViewById(R.id.item_bottom_hint).getVisibility());
		assertEquals(preorder.getString(R.string.item_preorder_hint), text(preorder, R.id.item_bottom_hint));
		preorder.findViewById(R.id.item_cart_btn).performClick();
		idleUntil(() -> client().proposal.containsKey(109));
		assertTrue(client().proposal.containsKey(109));

		// Good 106 shows both unavailable hints and hides the cart button and the price.
		ItemActivity gone = open(106, true);
		assertEquals(gone.getString(R.string.item_unavailable_hint_top), text(gone, R.id.item_top_hint));
		assertEquals(gone.getString(R.string.item_unavailable_hint_bottom), text(gone, R.id.item_bottom_hint));
		assertEquals(View.GONE, gone.findViewById(R.id.item_cart_btn).getVisibility());
		assertEquals(View.GONE, gone.findViewById(R.id.item_price).getVisibility());
	}
}
