package ru.lanranix.ozon.Activities;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import ru.lanranix.ozon.R;
import ru.lanranix.ozon.ShopApiTestBase;
import ru.lanranix.ozon.Widgets.SwipeView;

@RunWith(RobolectricTestRunner.class)
public class CatalogPanelTest extends ShopApiTestBase
{
	@Test
	public void explore() throws Exception
	{
		RecommendActivity home = Robolectric.buildActivity(RecommendActivity.class).setup().get();
		SwipeView swipe = (SwipeView) home.findViewById(R.id.swipe);
		ViewGroup pages = swipe.getChildContainer();
		for (int i = 0; i < 100 && pages.getChildCount() == 0; i++)
		{
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		home.findViewById(R.id.currentBranch).performClick();
		ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
		ListView page = (ListView) pages.getChildAt(0);
		System.out.println("pages " + pages.getChildCount() + " count " + page.getCount() + " children " + page.getChildCount() + " w " + swipe.getWidth());
		android.view.View sw = home.findViewById(R.id.catalog_switcher);
		System.out.println("switcher vis " + sw.getVisibility() + " w " + sw.getWidth() + " h " + sw.getHeight() + " shown " + ((android.widget.ViewSwitcher) sw).getDisplayedChild() + " panel h " + home.findViewById(R.id.topPanel).getHeight()+ " list h " + page.getHeight() + " " + page.isLayoutRequested() + " root " + home.getWindow().getDecorView().getWidth());
		((TextView) page.getChildAt(2).findViewById(R.id.name)).performClick();
		for (int i = 0; i < 100 && pages.getChildCount() == 1; i++)
		{
			Thread.sleep(50);
			ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
		}
		page = (ListView) pages.getChildAt(1);
		System.out.println("pages " + pages.getChildCount() + " count " + page.getCount() + " children " + page.getChildCount() + " w " + swipe.getWidth()+ " cur "+swipe.getCurrentPage()+" dots "+((ViewGroup)home.findViewById(R.id.page_control)).getChildCount());
		((TextView) page.getChildAt(1).findViewById(R.id.name)).performClick();
		for (int i = 0; i < 100 && pages.getChildCount() == 2; i++)
		{
			Thread.sleep(50);
			ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
		}
		page = (ListView) pages.getChildAt(2);
		System.out.println("pages " + pages.getChildCount() + " count " + page.getCount() + " children " + page.getChildCount() + " w " + swipe.getWidth()+ " cur "+swipe.getCurrentPage()+" dots "+((ViewGroup)home.findViewById(R.id.page_control)).getChildCount());
	}
}
