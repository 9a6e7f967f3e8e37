package ru.lanranix.ozon.Activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.Gallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.lanranix.ozon.R;

@RunWith(RobolectricTestRunner.class)
public class ImageGalleryActivityTest
{
	@Test
	public void showsEveryImageItWasGiven()
	{
		String[] urls = { "http://localhost:8089/img/a.jpg", "http://localhost:8089/img/b.jpg" };
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageGalleryActivity.class);
		intent.putExtra("urls", urls);
		intent.putExtra("channel", "Books");
		ImageGalleryActivity gallery = Robolectric.buildActivity(ImageGalleryActivity.class, intent).setup().get();

		Gallery view = (Gallery) gallery.findViewById(R.id.gallery);
		assertEquals(2, view.getCount());
		assertEquals(urls[1], view.getItemAtPosition(1));
	}
}
