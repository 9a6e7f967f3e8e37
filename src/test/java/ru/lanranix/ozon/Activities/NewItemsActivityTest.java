package ru.lanranix.ozon.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import ru.lanranix.ozon.Helpers.ApiHelper;
import ru.lanranix.ozon.Models.Remote.Item;
import ru.lanranix.ozon.R;
import ru.lanranix.ozon.ShopApiTestBase;

@RunWith(RobolectricTestRunner.class)
public class NewItemsActivityTest extends ShopApiTestBase
{
	@Test
	public void listsTheFirstPageOfNewGoods() throws Exception
	{
		List<Item> expected = new ApiHelper().getNewItems(1).getItems();
		assertTrue(expected.size() > 0);

		NewItemsActivity activity = Robolectric.buildActivity(NewItemsActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.items_listview);
		for (int i = 0; i < 100 && list.getCount() == 0; i++)
		{
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}

		assertEquals(expected.size(), list.getCount());
		assertEquals(expected.get(0).getName(), ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
		assertEquals("Новинки", ((ru.lanranix.ozon.OzonApp) activity.getApplication()).LastPageName);
	}
}
