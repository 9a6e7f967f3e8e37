/*
 * Drives the home screen's catalogue panel under Robolectric. Each test builds RecommendActivity,
 * opens the panel with a click on the currentBranch handle, and clicks rows page by page. It then
 * checks the names each page shows, the page indicator, the handle text and the goods the main
 * list ends with. The static helpers share no state: page waits through idleUntil until the
 * requested page has rows, and goods compares the main list with what ApiHelper fetches itself. A
 * row can only be found after page has waited for it to be laid out, so every click follows a page
 * call.
 */
package ru.lanranix.ozon.Activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import ru.lanranix.ozon.Helpers.ApiHelper;
import ru.lanranix.ozon.Models.Remote.Item;
import ru.lanranix.ozon.R;
import ru.lanranix.ozon.ShopApiTestBase;
import ru.lanranix.ozon.Widgets.SwipeView;

/** The catalogue panel of the home screen, against the stand-in's sections and catalogues. */
@RunWith(RobolectricTestRunner.class)
public class CatalogPanelTest extends ShopApiTestBase
{
	/** The names the rows of a list show (a catalogue page's header row has none). */
	static List<String> names(ListView list)
	{
		// Only attached children are read: getChildCount counts the rows the ListView has laid
		// out, not every adapter entry.
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++)
			if (list.getChildAt(i).findViewById(R.id.name) != null)
				names.add(text(list.getChildAt(i), R.id.name));
		return names;
	}

	static View row(ListView list, String name)
	{
		// names drops header rows, so the index is shifted by the header count: with one header,
		// "Книги" at names index 0 is child 1. An absent name gives indexOf -1; with no header,
		// getChildAt(-1) returns null and the caller's findViewById throws.
		return list.getChildAt(names(list).indexOf(name) + list.getHeaderViewsCount());
	}

	/** The home screen with its list shown and the catalogue panel opened by a tap on its handle. */
	static RecommendActivity home() throws InterruptedException
	{
		// setup runs the whole start-up. The wait covers both the main list and the first panel
		// page, so the click on the handle reaches a loaded panel.
		final RecommendActivity home = Robolectric.buildActivity(RecommendActivity.class).setup().get();
		idleUntil(() -> mainList(home).getChildCount() > 0 && pages(home).getChildCount() > 0);
		home.findViewById(R.id.currentBranch).performClick();
		return home;
	}

	static ViewGroup pages(RecommendActivity home)
	{
		// Panel pages are the children of the SwipeView's container, so the page at depth d is
		// child d - 1.
		return ((SwipeView) home.findViewById(R.id.swipe)).getChildContainer();
	}

	/** Waits for the page of this depth (1 = sections) to show its rows, with the loader gone. */
	static ListView page(final RecommendActivity home, final int depth) throws InterruptedException
	{
		final ViewSwitcher loader = (ViewSwitcher) home.findViewById(R.id.catalog_switcher);
		// Displayed child 1 of the switcher is the state the wait excludes. The depth check also
		// waits for the new page to be added before its rows are counted.
		idleUntil(() -> loader.getDisplayedChild() != 1 && pages(home).getChildCount() >= depth && ((ListView) pages(home).getChildAt(depth - 1)).getChildCount() > 0);
		// Opening a page must also scroll to it and leave exactly depth indicator dots. At depth
		// 3, for example, that means current page 2 and three dots, so no deeper page may be left
		// over.
		assertEquals(depth - 1, ((SwipeView) home.findViewById(R.id.swipe)).getCurrentPage());
		assertEquals(depth, ((ViewGroup) home.findViewById(R.id.page_control)).getChildCount());
		return (ListView) pages(home).getChildAt(depth - 1);
	}

	/** The screen's main list, below the panel (a catalogue's goods page in the panel has the same id). */
	static ListView mainList(RecommendActivity home)
	{
		// The search is scoped to main_layout because the panel's goods page reuses
		// items_listview, and an unscoped lookup could return that list instead.
		return (ListView) home.findViewById(R.id.main_layout).findViewById(R.id.items_listview);
	}

	static ListView goods(final RecommendActivity home, final List<Item> expected) throws InterruptedException
	{
		final ListView list = mainList(home);
		// Matching the first id as well as the count stops an earlier list of the same size from
		// passing. An empty expectation only needs a count of 0.
		idleUntil(() -> list.getCount() == expected.size() && (expected.isEmpty() || ((Item) list.getItemAtPosition(0)).getId() == expected.get(0).getId()));
		assertEquals(expected.size(), list.getCount());
		// Every position is compared in order, so a reordered list fails as well.
		for (int i = 0; i < expected.size(); i++)
			assertEquals(expected.get(i).getId(), ((Item) list.getItemAtPosition(i)).getId());
		return list;
	}

	@Test
	public void drillsDownToALeafCatalogueAndListsItsGoods() throws Exception
	{
		RecommendActivity home = home();
		assertEquals(View.VISIBLE, home.findViewById(R.id.catalog_switcher).getVisibility());
		assertEquals(Arrays.asList("Книги", "Музыка"), names(page(home, 1)));

		// The click goes to the name view in the row rather than the row itself, which is what
		// opens the next level.
		row(page(home, 1), "Книги").findViewById(R.id.name).performClick();
		assertEquals(Arrays.asList("Художественная литература", "Нехудожественная литература", "Детская литература"), names(page(home, 2)));
		assertEquals("Книги", text(home.getWindow().getDecorView(), R.id.currentBranch));

		row(page(home, 2), "Художественная литература").findViewById(R.id.name).performClick();
		assertEquals(Arrays.asList("Детективы", "Фантастика", "Классическая проза"), names(page(home, 3)));

		row(page(home, 3), "Детективы").findViewById(R.id.name).performClick();
		assertEquals(Arrays.asList("Классический детектив", "Иронический детектив"), names(page(home, 4)));

		row(page(home, 4), "Иронический детектив").findViewById(R.id.name).performClick();
		// The expected goods come straight from ApiHelper for catalogue "1112" with these
		// arguments, so the main list must match that response item by item.
		goods(home, new ApiHelper().getItemsRecursive("", "1112", "", "istAvail", "ShortDetail", "20", "1").getGoodsItems());
		// Picking a leaf closes the panel and hides the sub tab bar, and the handle then shows the
		// leaf's name.
		assertEquals(View.GONE, home.findViewById(R.id.catalog_switcher).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.sub_tabbar).getVisibility());
		assertEquals("Иронический детектив", text(home.getWindow().getDecorView(), R.id.currentBranch));
	}

	@Test
	public void aSubSectionWithoutCataloguesListsItsGoods() throws Exception
	{
		RecommendActivity home = home();
		row(page(home, 1), "Книги").findViewById(R.id.name).performClick();
		row(page(home, 2), "Детская литература").findViewById(R.id.name).performClick();
		// Here the goods come from the second level: this subsection has no catalogues beneath it,
		// so no page 3 opens.
		goods(home, new ApiHelper().getItemsRecursive("", "1300", "div_book_kids", "istAvail", "ShortDetail", "20", "1").getGoodsItems());
		assertEquals(View.GONE, home.findViewById(R.id.catalog_switcher).getVisibility());
		assertEquals("Детская литература", text(home.getWindow().getDecorView(), R.id.currentBranch));
	}

	@Test
	public void arrowListsAllGoodsAndTheHeaderRowReturnsToTheHomeList() throws Exception
	{
		RecommendActivity home = home();
		// The goinside arrow lists the whole section's goods at once, without opening page 2.
		row(page(home, 1), "Музыка").findViewById(R.id.goinside).performClick();
		goods(home, new ApiHelper().getItemsRecursive("", "2000", "div_music", "istAvail", "ShortDetail", "20", "1").getGoodsItems());
		assertEquals(View.GONE, home.findViewById(R.id.catalog_switcher).getVisibility());
		assertEquals("Музыка", text(home.getWindow().getDecorView(), R.id.currentBranch));

		home.findViewById(R.id.currentBranch).performClick();
		// Child 0 of the section page is the header row; tapping it brings back the recommendation
		// list and the sub tab bar.
		page(home, 1).getChildAt(0).performClick();
		goods(home, new ApiHelper().getRecommend().getItems());
		assertEquals(View.VISIBLE, home.findViewById(R.id.sub_tabbar).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.catalog_switcher).getVisibility());
		assertEquals(home.getString(R.string.catalog_TopRow_header), text(home.getWindow().getDecorView(), R.id.currentBranch));
	}

	@Test
	public void headerRowAfterACataloguesGoodsReturnsToTheHomeList() throws Exception
	{
		RecommendActivity home = home();
		row(page(home, 1), "Книги").findViewById(R.id.name).performClick();
		row(page(home, 2), "Нехудожественная литература").findViewById(R.id.name).performClick();
		row(page(home, 3), "Программирование").findViewById(R.id.name).performClick();
		row(page(home, 4), "Алгоритмы").findViewById(R.id.name).performClick();
		goods(home, new ApiHelper().getItemsRecursive("", "1212", "", "istAvail", "ShortDetail", "20", "1").getGoodsItems());

		// Reopening the panel after a deep drill leaves it on the deeper page, so it is scrolled
		// back to sections first. page(home, 1) then also requires the deeper pages to be gone,
		// with a single indicator dot.
		home.findViewById(R.id.currentBranch).performClick();
		((SwipeView) home.findViewById(R.id.swipe)).scrollToPage(0);
		page(home, 1).getChildAt(0).performClick();
		goods(home, new ApiHelper().getRecommend().getItems());
		assertEquals(View.VISIBLE, home.findViewById(R.id.sub_tabbar).getVisibility());
	}

	@Test
	public void backFromAnItemPageStartsTheCatalogueAgain() throws Exception
	{
		// The controller is kept so the lifecycle can be driven by hand once an item page has been
		// opened.
		ActivityController<RecommendActivity> screen = Robolectric.buildActivity(RecommendActivity.class).setup();
		RecommendActivity home = screen.get();
		// The sections page is awaited before the handle is clicked, in the same order home()
		// uses.
		page(home, 1);
		home.findViewById(R.id.currentBranch).performClick();
		row(page(home, 1), "Музыка").findViewById(R.id.name).performClick();
		row(page(home, 2), "Джаз").findViewById(R.id.name).performClick();
		row(page(home, 3), "Вокальный джаз").findViewById(R.id.name).performClick();
		ListView list = goods(home, new ApiHelper().getItemsRecursive("", "2210", "", "istAvail", "ShortDetail", "20", "1").getGoodsItems());
		// Tapping a goods row must start ItemActivity. getNextStartedActivity also removes that
		// intent from the shadow's queue.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals(ItemActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// The pause-to-resume cycle stands for coming back from the item page. After it, the panel
		// has to start again at sections, with a single page.
		screen.pause().stop().restart().start().resume();

		page(home, 1);
		home.findViewById(R.id.currentBranch).performClick();
		row(page(home, 1), "Книги").findViewById(R.id.name).performClick();
		assertEquals(Arrays.asList("Художественная литература", "Нехудожественная литература", "Детская литература"), names(page(home, 2)));
		((AutoCompleteTextView) home.findViewById(R.id.search_text)).setText("Кристи");
		home.findViewById(R.id.search_refine).performClick();
		// A search typed while the panel is drilled into still fills the main list with the search
		// results.
		goods(home, new ApiHelper().SearchItems("Кристи", "", "1").getSearchedItems());
	}

	@Test
	public void swipeBackGoesOneLevelUp() throws Exception
	{
		RecommendActivity home = home();
		row(page(home, 1), "Книги").findViewById(R.id.name).performClick();
		page(home, 2);
		// After one level down, the path holds a single entry.
		assertEquals(1, home.app.openCatalogPath.size());

		SwipeView swipe = (SwipeView) home.findViewById(R.id.swipe);
		long t = SystemClock.uptimeMillis();
		// The drag runs right along y = 100: down at x = 20, then moves at 60, 100, …, 300 (seven
		// of them, each timed t + x), then up at 300. The event times grow with x.
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 100, 0));
		for (int x = 60; x <= 300; x += 40)
			swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, 100, 0));
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 300, 100, 0));
		// The looper is idled so the page change settles before the checks.
		ShadowLooper.idleMainLooper();

		// Swiping back to page 0 must drop the second page, its indicator dot and the path entry.
		// Then opening Музыка must show only Музыка's subsections.
		assertEquals(0, swipe.getCurrentPage());
		assertEquals(1, ((ViewGroup) home.findViewById(R.id.page_control)).getChildCount());
		assertEquals(0, home.app.openCatalogPath.size());
		row(page(home, 1), "Музыка").findViewById(R.id.name).performClick();
		assertEquals(Arrays.asList("Классическая музыка", "Джаз"), names(page(home, 2)));
	}
}
