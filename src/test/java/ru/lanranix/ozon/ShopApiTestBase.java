package ru.lanranix.ozon;

import android.view.View;
import android.widget.TextView;

import java.io.IOException;
import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.shadows.ShadowLooper;

import ru.lanranix.ozon.shopapi.ShopApi;

/**
 * Base for tests that reach the shop's web service: starts its stand-in (stubs/shop-api) at the
 * port of Constants.API_URL once for the whole run, and sets it back to the data file's state
 * before each test. ShopApi.data() shows that state.
 */
public abstract class ShopApiTestBase
{
	/** What escaped a background thread in this test; a crash on the main looper fails the test by itself. */
	protected final List<Throwable> crashes = new CopyOnWriteArrayList<Throwable>();

	@Before
	public void startShopApi() throws IOException
	{
		ShopApi.start(URI.create(Constants.API_URL).getPort());
		ShopApi.reset();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
	}

	/** Runs the main looper, 50 ms apart for at most 5 s, until the screen shows what is awaited. */
	public static void idleUntil(BooleanSupplier shown) throws InterruptedException
	{
		for (int i = 0; i < 100 && !shown.getAsBoolean(); i++)
		{
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}

	/** The text of the TextView with this id below v. */
	public static String text(View v, int id)
	{
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
