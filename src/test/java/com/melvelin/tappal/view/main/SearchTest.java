/*
 * Drives the search screens with Robolectric against the test server. The setup stores a city,
 * opens MainActivity, taps the home header's search control and builds SearchActivity from the
 * intent that click recorded. One test switches between the taste and scene tag fragments, opens
 * ProductActivity in filter mode from a scene tag, and opens FilterActivity from the filter menu
 * item. The other follows the search input into SearchResultActivity, checks its hot words, and
 * opens ProductActivity in search mode from a typed-prefix suggestion. Each screen is built from
 * the intent the previous one recorded, so the steps must run in navigation order.
 */
package com.melvelin.tappal.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melvelin.tappal.R;
import com.melvelin.tappal.ServerTest;
import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.view.brand.FilterActivity;
import com.melvelin.tappal.view.product.ProductActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

/**
 * Search: the tag tabs reached from the home header's search button, and the word search.
 */
public class SearchTest extends ServerTest {

	/**
	 * Built fresh by openSearch before every test, so each test starts on the taste tab.
	 */
	private SearchActivity search;

	@Before
	public void openSearch() throws Exception {
		// The city is stored before MainActivity is built. Without it MainActivity also starts
		// CityListActivity, as StartUpTest shows, and that start would be queued ahead of the
		// search intent read back after the click.
		AppPreferences.getInstance().setCityCode("010");
		AppPreferences.getInstance().setCityTitle("北京");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		// The click only records the intent, because Robolectric does not start activities. The
		// next lines read that intent and build SearchActivity from it by hand.
		main.findViewById(R.id.tp_main_tip_8).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
		settle();
	}

	/**
	 * Asks the tab's adapter for a row, passing null as the recycled view, instead of reading an
	 * on-screen child. This lets a row's text be read from a fragment whether or not its list has
	 * been laid out.
	 */
	private TextView tagRow(Fragment tab, int position) {
		ListView list = (ListView) tab.getView().findViewById(R.id.list_view);
		return (TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tp_brand_name);
	}

	@Test
	public void tagTabsListTastesAndScenesAndOpenFilteredList() throws Exception {
		Fragment taste = search.getSupportFragmentManager().findFragmentByTag("taste");
		Fragment scene = search.getSupportFragmentManager().findFragmentByTag("scene");
		// Taste is the initial tab, so scene starts hidden and row 0 of taste holds the first
		// taste tag.
		assertTrue(scene.isHidden());
		assertEquals("巧克力", tagRow(taste, 0).getText().toString());
		// Switching tab hides taste. Row 1 of scene is both checked here and tapped below.
		search.findViewById(R.id.tp_search_tab_scene).performClick();
		settle();
		assertTrue(taste.isHidden());
		assertEquals("聚会", tagRow(scene, 1).getText().toString());

		// The tapped tag must start ProductActivity with collection set to MODE_FILTER. The tag's
		// text only has to appear somewhere in the extras, which is why the check searches their
		// string form.
		tagRow(scene, 1).performClick();
		Intent list = shadowOf(search).getNextStartedActivity();
		assertEquals(ProductActivity.class.getName(), list.getComponent().getClassName());
		assertEquals(ProductActivity.MODE_FILTER, list.getIntExtra("collection", -1));
		assertTrue(list.getExtras().toString().contains("聚会"));

		// The filter menu is driven by calling onMenuItemSelected with a RoboMenuItem for
		// action_filter, not by clicking a rendered action bar.
		search.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.action_filter));
		assertEquals(FilterActivity.class.getName(),
				shadowOf(search).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void typedWordShowsSuggestionsThatOpenSearchResults() throws Exception {
		// Clicking the input does not type anything. It starts SearchResultActivity, which the
		// test then builds from the recorded intent.
		search.findViewById(R.id.tp_search_input).performClick();
		Intent intent = shadowOf(search).getNextStartedActivity();
		SearchResultActivity words = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
		settle();
		LinearLayout hot = (LinearLayout) words.findViewById(R.id.tp_search_hot_words);
		// Five hot words are expected, and the first is the same word as the first taste tag.
		assertEquals(5, hot.getChildCount());
		assertEquals("巧克力", ((TextView) hot.getChildAt(0)).getText().toString());

		((SearchView) words.findViewById(R.id.tp_search_view)).setQuery("黑", false);
		// setQuery with submit false only changes the text, so the suggestions come from the
		// query-change path and not from a submit.
		settle();
		LinearLayout suggest = (LinearLayout) words.findViewById(R.id.tp_search_suggest);
		// One suggestion is expected for the one-character prefix. Tapping it must carry the full
		// suggested word, not the typed prefix, into MODE_SEARCH.
		assertEquals(1, suggest.getChildCount());
		suggest.getChildAt(0).performClick();
		Intent result = shadowOf(words).getNextStartedActivity();
		assertEquals(ProductActivity.class.getName(), result.getComponent().getClassName());
		assertEquals(ProductActivity.MODE_SEARCH, result.getIntExtra("collection", -1));
		assertTrue(result.getExtras().toString().contains("黑森林"));
	}
}
