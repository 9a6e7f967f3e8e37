/*
 * Checks that three row adapters rebind a recycled row completely. Each test gets a row for item 0
 * and passes it back as convertView for item 1. It then measures the row at 480 px wide and
 * asserts that name, author, price, old price and the new mark follow item 1. The first item
 * leaves fields blank, unpriced or hidden, so a view that an adapter sets in only one branch stays
 * stale and fails.
 */
package ru.lanranix.ozon.Adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.lanranix.ozon.Activities.SearchActivity;
import ru.lanranix.ozon.Activities.SearchActivityTest;
import ru.lanranix.ozon.Models.Remote.CartItem;
import ru.lanranix.ozon.Models.Remote.Item;
import ru.lanranix.ozon.R;
import ru.lanranix.ozon.ShopApiTestBase;

/** A row that the list hands back for another item shows that item, whatever the row showed before. */
@RunWith(RobolectricTestRunner.class)
public class RowAdaptersTest extends ShopApiTestBase
{
	/**
	 * Builds an Item with only the fields the rows read; discountPrice may be null because it is
	 * an Integer.
	 */
	private static Item item(String name, String author, int availability, Integer price, Integer discountPrice, boolean isNew)
	{
		Item i = new Item();
		i.setName(name);
		i.setAuthor(author);
		i.setItemAvailabilityId(availability);
		i.setPrice(price);
		i.setDiscountPrice(discountPrice);
		i.setIsNew(isNew);
		return i;
	}

	/** Binds the second item into the row that showed the first, as a list does when it scrolls. */
	private static View reused(ArrayAdapter<?> adapter, ViewGroup parent)
	{
		// The inner getView(0, null, …) inflates a fresh row for item 0, and handing it to
		// getView(1, …) is the recycling path under test.
		View row = adapter.getView(1, adapter.getView(0, null, parent), parent);
		// An exact width and unbounded height give each TextView a measured height, which
		// assertShowsAllOf uses to see whether name and author take room.
		row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
		return row;
	}

	/**
	 * Expects DISCOUNTED_NEW: name and author have height, price reads its discount price "250
	 * руб." rather than 300 and is visible, and the new mark is visible.
	 */
	private static void assertShowsAllOf(View row)
	{
		for (int id : new int[] { R.id.name, R.id.author })
			assertTrue(row.findViewById(id).getMeasuredHeight() > 0);
		assertEquals("250 руб.", text(row, R.id.price));
		assertEquals(View.VISIBLE, row.findViewById(R.id.price).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.is_new).getVisibility());
	}

	/**
	 * Blank name, empty author, availability 4 (a value StartApp expects to show no price), no
	 * discount price and not new.
	 */
	private static final Item BLANK_UNAVAILABLE = item(" ", "", 4, 300, null, false);
	/**
	 * Price 300, discount price 250 and new, so every field differs from BLANK_UNAVAILABLE.
	 */
	private static final Item DISCOUNTED_NEW = item("Солярис", "Станислав Лем", 1, 300, 250, true);

	@Test
	public void homeListRowsShowTheTextPriceAndMarkOfTheItemNowInThem()
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		View row = reused(new DefaultItemAdapter(activity, R.layout.row, Arrays.asList(BLANK_UNAVAILABLE, DISCOUNTED_NEW)), new FrameLayout(activity));
		assertShowsAllOf(row);
		assertEquals("300 руб.", text(row, R.id.oldPrice));

		// The reverse case: a row that showed a discounted new good, reused for one priced 200 at
		// 200 and not new, must hide the old price and the new mark.
		row = reused(new DefaultItemAdapter(activity, R.layout.row, Arrays.asList(DISCOUNTED_NEW, item("Сказки", "", 1, 200, 200, false))), new FrameLayout(activity));
		assertEquals(View.GONE, row.findViewById(R.id.oldPrice).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.is_new).getVisibility());
	}

	@Test
	public void searchRowsShowTheTextPriceAndMarkOfTheItemNowInThem()
	{
		// CatalogGoodsAdapter gets a SearchActivity as its context, taken from
		// SearchActivityTest.systemSearch.
		SearchActivity search = SearchActivityTest.systemSearch("Солярис");
		assertShowsAllOf(reused(new CatalogGoodsAdapter(search, R.layout.row, Arrays.asList(BLANK_UNAVAILABLE, DISCOUNTED_NEW)), new FrameLayout(search)));
	}

	@Test
	public void favouriteRowsShowThePriceOfAnAvailableItem()
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CartItem unavailable = new CartItem(), available = new CartItem();
		// The first favourite has availability 5 and no client price. The second must still show
		// its price of 250 in a visible view.
		unavailable.setItemAvailabilityId(5);
		available.setItemAvailabilityId(1);
		available.setClientPrice(250);
		View row = reused(new FavItemAdapter(activity, R.layout.row_favorites, Arrays.asList(unavailable, available)), new FrameLayout(activity));
		assertEquals(View.VISIBLE, row.findViewById(R.id.price).getVisibility());
		assertEquals("250 руб.", text(row, R.id.price));
	}
}
