/*
 * Checks that tapping the first thumbnail on a good's page starts ImageGalleryActivity, and that
 * its gallery lists every image of that good in order. ItemActivityTest.open is reused to reach
 * the page.
 */
package ru.lanranix.ozon.Activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Gallery;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.lanranix.ozon.R;
import ru.lanranix.ozon.ShopApiTestBase;
import ru.lanranix.ozon.shopapi.ShopApi;

@RunWith(RobolectricTestRunner.class)
public class ImageGalleryActivityTest extends ShopApiTestBase
{
	@Test
	public void aThumbnailOpensTheGalleryWithAllImages() throws Exception
	{
		final ItemActivity item = ItemActivityTest.open(117, false);
		((ViewGroup) item.findViewById(R.id.img_layout)).getChildAt(0).performClick();
		// The one-slot array lets the polling lambda keep the intent it takes, since a lambda can
		// only capture effectively final locals.
		final Intent[] next = new Intent[1];
		idleUntil(() -> (next[0] = shadowOf(item).getNextStartedActivity()) != null);

		ImageGalleryActivity gallery = Robolectric.buildActivity(ImageGalleryActivity.class, next[0]).setup().get();
		Gallery view = (Gallery) gallery.findViewById(R.id.gallery);
		List<String> images = ShopApi.data().good(117).images;
		assertEquals(images.size(), view.getCount());
		// Each gallery entry must be the img_url string followed by the stored image path, at the
		// same index.
		for (int i = 0; i < images.size(); i++)
			assertEquals(item.getString(R.string.img_url) + images.get(i), view.getItemAtPosition(i));
	}
}
