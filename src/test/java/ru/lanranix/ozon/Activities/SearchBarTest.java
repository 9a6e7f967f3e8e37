package ru.lanranix.ozon.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static ru.lanranix.ozon.Activities.CatalogPanelTest.goods;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import ru.lanranix.ozon.Helpers.ApiHelper;
import ru.lanranix.ozon.Models.Remote.Item;
import ru.lanranix.ozon.Models.Remote.SearchCategory;
import ru.lanranix.ozon.R;
import ru.lanranix.ozon.ShopApiTestBase;

/** The search bar of the home screen. */
@RunWith(RobolectricTestRunner.class)
public class SearchBarTest extends ShopApiTestBase
{
	/**
	 * Copies the adapter's items in position order, 0 to getCount()-1, into a List that
	 * assertEquals can compare with another; an empty adapter gives an empty list.
	 */
	static List<Object> shown(ListAdapter adapter)
	{
		List<Object> list = new ArrayList<Object>();
		for (int i = 0; i < adapter.getCount(); i++)
			list.add(adapter.getItem(i));
		return list;
	}

	/** Taps the refine button and picks a category in the popup it opens. */
	static void refine(BaseActivity screen, String category)
	{
		// The popup is the latest one Robolectric recorded for the application, so this relies on
		// the click having opened a new one.
		screen.findViewById(R.id.search_refine).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView categories = (ListView) popup.getContentView().findViewById(R.id.cat_listview);
		List<String> names = new ArrayList<String>();
		for (Object c : shown(categories.getAdapter()))
			names.add(((SearchCategory) c).getName());
		// indexOf picks the first row whose name matches exactly, leading blanks included, which
		// is why callers pass names such as "     Опера" as shown; a name not listed gives -1.
		categories.performItemClick(null, names.indexOf(category), 0);
	}

	/**
	 * The adapter must end up holding exactly the suggestions for the two-letter text "Кр", so an
	 * answer left over from the first letter fails the test.
	 */
	@Test
	public void typingShowsSuggestions() throws Exception
	{
		RecommendActivity home = CatalogPanelTest.home();
		final AutoCompleteTextView input = (AutoCompleteTextView) home.findViewById(R.id.search_text);
		input.append("К");
		// idleUntil gives up after 100 rounds of 50 ms without throwing, so a screen that never
		// starts a suggest run surfaces as the assertion at the end.
		idleUntil(() -> home.isNewSuggestRun);
		input.append("р");
		idleUntil(() -> input.getAdapter().getCount() > 0);
		assertEquals(new ArrayList<Object>(new ApiHelper().getSuggests("Кр")), shown(input.getAdapter()));
	}

	/**
	 * A query of two or more characters searches on a refine tap, then a picked category narrows
	 * the same query.
	 */
	@Test
	public void buttonSearchesThenRefinesByCategory() throws Exception
	{
		RecommendActivity home = CatalogPanelTest.home();
		((AutoCompleteTextView) home.findViewById(R.id.search_text)).setText("Евгений Онегин");
		home.findViewById(R.id.search_refine).performClick();
		// The expected goods are the service's answer for this text with no group and page "1";
		// the count of 2 pins what the data file holds for it.
		assertEquals(2, goods(home, new ApiHelper().SearchItems("Евгений Онегин", "", "1").getSearchedItems()).getCount());
		assertEquals("Евгений Онегин", text(home.getWindow().getDecorView(), R.id.currentBranch));
		assertEquals(View.GONE, home.findViewById(R.id.sub_tabbar).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.catalog_switcher).getVisibility());
		// getCreatedFromResId names the resource the background was loaded from, which must be the
		// active refine drawable while a search is shown.
		assertEquals(R.drawable.but_refine_active, shadowOf(home.findViewById(R.id.search_refine).getBackground()).getCreatedFromResId());

		refine(home, "     Опера");
		// The refined list must match the service's answer for the same text within group 2120 and
		// hold a single good.
		assertEquals(1, goods(home, new ApiHelper().SearchItems("Евгений Онегин", "2120", "1").getSearchedItems()).getCount());
	}

	/**
	 * A one-character text leaves the catalog header and sub tab bar in place on a refine tap,
	 * while Enter searches it.
	 */
	@Test
	public void buttonNeedsTwoCharactersWhileEnterSearchesAnyText() throws Exception
	{
		RecommendActivity home = CatalogPanelTest.home();
		AutoCompleteTextView input = (AutoCompleteTextView) home.findViewById(R.id.search_text);
		input.setText("д");
		home.findViewById(R.id.search_refine).performClick();
		// Running the posted work first means a search that was started anyway would already show
		// in the header checked below.
		ShadowLooper.idleMainLooper();
		assertEquals(home.getString(R.string.catalog_TopRow_header), text(home.getWindow().getDecorView(), R.id.currentBranch));
		assertEquals(View.VISIBLE, home.findViewById(R.id.sub_tabbar).getVisibility());

		input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		goods(home, new ApiHelper().SearchItems("д", "", "1").getSearchedItems());
		assertEquals(View.GONE, home.findViewById(R.id.sub_tabbar).getVisibility());
		assertEquals("д", text(home.getWindow().getDecorView(), R.id.currentBranch));
	}

	/**
	 * After a second query the popup must offer the second query's categories; with the first
	 * query's list still shown, the name could be missing and refine would click index -1.
	 */
	@Test
	public void aNewQueryRefinesByItsOwnCategories() throws Exception
	{
		RecommendActivity home = CatalogPanelTest.home();
		AutoCompleteTextView input = (AutoCompleteTextView) home.findViewById(R.id.search_text);
		input.setText("Толстой");
		home.findViewById(R.id.search_refine).performClick();
		goods(home, new ApiHelper().SearchItems("Толстой", "", "1").getSearchedItems());
		input.setText("Пушкин");
		input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		goods(home, new ApiHelper().SearchItems("Пушкин", "", "1").getSearchedItems());

		refine(home, "Детская литература");
		goods(home, new ApiHelper().SearchItems("Пушкин", "1300", "1").getSearchedItems());
	}

	/**
	 * A search with no hits still shows its text as the header, but a further tap on refine opens
	 * no popup.
	 */
	@Test
	public void searchWithoutHitsOffersNoRefine() throws Exception
	{
		RecommendActivity home = CatalogPanelTest.home();
		((AutoCompleteTextView) home.findViewById(R.id.search_text)).setText("Гарри Поттер");
		home.findViewById(R.id.search_refine).performClick();
		goods(home, new ArrayList<Item>());
		assertEquals("Гарри Поттер", text(home.getWindow().getDecorView(), R.id.currentBranch));
		assertEquals(0, home.items.size());
		home.findViewById(R.id.search_refine).performClick();
		// No popup was opened earlier in this test, so null means the second tap opened none.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
	}
}
