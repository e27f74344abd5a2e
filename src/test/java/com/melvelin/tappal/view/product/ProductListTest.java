/*
 * Opens ProductActivity in each list mode and checks what it asks the shop server and which
 * products it lists. setUp sets the city and builds a plain launcher; each test calls a static
 * start method on the launcher, then openStarted builds the list from the next started intent and
 * waits for its first page. ids reads the product ids straight from the adapter's items. entry and
 * choose work the drop-down filter: tab, then an optional column, then the entry by name. shown
 * holds the current list's controller so the one before it can be torn down.
 */
package com.melvelin.tappal.view.product;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melvelin.tappal.R;
import com.melvelin.tappal.ServerTest;
import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.data.view.Product;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * ProductActivity in its five modes against the shop server: what it asks, what it shows, the
 * next page and the drop-down filter and sort.
 */
public class ProductListTest extends ServerTest {
	private Activity launcher;
	/**
	 * Controller of the list last opened; openStarted needs it to close that list, and tests read
	 * the screen through shown.get().
	 */
	private ActivityController<ProductActivity> shown;

	@Before
	public void setUp() {
		AppPreferences.getInstance().setCityCode("010");
		launcher = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Opens the list the launcher just started and waits for its first page. The list before it
	 * is closed, as it is behind the new one in the app.
	 */
	private ProductActivity openStarted() throws Exception {
		if (shown != null) {
			// Runs the lifecycle in Android's order, pause then stop then destroy, so the old list
			// is shut down before the new one is built.
			shown.pause().stop().destroy();
		}
		// Takes the next started intent off the launcher's queue, so each start call must be
		// followed by exactly one openStarted.
		shown = Robolectric.buildActivity(ProductActivity.class, shadowOf(launcher).getNextStartedActivity()).setup();
		final ProductActivity activity = shown.get();
		await(new Callable<Boolean>() {
			public Boolean call() {
				// The first page counts as loaded once any id is listed, so a list expected to be
				// empty cannot be opened with this helper.
				return !ids(activity).isEmpty();
			}
		});
		return activity;
	}

	private static List<String> ids(ProductActivity activity) {
		ListView list = (ListView) activity.findViewById(R.id.list_view);
		List<String> ids = new ArrayList<String>();
		// Reads the adapter's items field rather than built rows, so it checks the data order; the
		// cast fails if the list uses another adapter.
		for (Product product : ((ProductListAdapter) list.getAdapter()).items) {
			ids.add(product.getId());
		}
		return ids;
	}

	/**
	 * The server's last request for cmd must carry key under field, and the list must show exactly
	 * the expected ids in that order.
	 */
	private void assertShown(String cmd, String field, String key, String... expected) throws Exception {
		ProductActivity activity = openStarted();
		assertEquals(key, server.lastRequest(cmd).get(field));
		assertEquals(Arrays.asList(expected), ids(activity));
	}

	@Test
	public void eachModeShowsTheServersProductsForItsKey() throws Exception {
		ProductActivity.startWithId(launcher, ProductActivity.MODE_PRODUCTS, "3", "Mousse Lab", "", "010");
		assertShown("ci_product_list", "brand_id", "3", "103", "105", "108");
		ProductActivity.startWithId(launcher, ProductActivity.MODE_COLLECTION, "1", "生日精选", "为TA庆生", "010");
		assertShown("ci_collection_product", "id", "1", "101", "102", "104", "106");
		// The drop-down counts over the collection that its subtitle names: one cheese cake.
		View cheese = entry(shown.get(), R.id.tp_drop_list_btn1, null, "芝士");
		assertEquals("1", ((TextView) cheese.findViewById(R.id.tp_product_top_list_popularity_num)).getText().toString());
		// The third string reaches the server as category_taste, as the next check shows.
		ProductActivity.startForResult(launcher, "筛选结果", "", "芝士", "", 0);
		assertShown("ci_product_list", "category_taste", "芝士", "104", "108");
		// Search lists start sorted by price.
		ProductActivity.startWithId(launcher, ProductActivity.MODE_SEARCH, "慕斯", "慕斯", "", "010");
		assertShown("ci_xs_search", "search_name", "慕斯", "103", "105");
		ProductActivity.startWithName(launcher, "新品", ProductActivity.MODE_RECOMMEND, "new");
		assertShown("ci_product_recommend_list", "type", "new", "102", "105");
		// 销量: the city's best sellers first, under a readable title.
		ProductActivity.startWithName(launcher, "销量", ProductActivity.MODE_RECOMMEND, "cnt");
		assertShown("ci_product_recommend_list", "type", "cnt", "101", "104", "102", "106", "105");
		assertEquals("销量排行", shown.get().getSupportActionBar().getTitle().toString());
	}

	@Test
	public void endOfListLoadsTheNextPage() throws Exception {
		ProductActivity.startWithId(launcher, ProductActivity.MODE_PRODUCTS, "", "全部", "", "010");
		final ProductActivity activity = openStarted();
		// The first page holds 5 products; onLoadMored with the list view asks for the next page,
		// which adds the last 3 to make 8.
		assertEquals(5, ids(activity).size());
		activity.onLoadMored(activity.findViewById(R.id.list_view));
		await(new Callable<Boolean>() {
			public Boolean call() {
				return ids(activity).size() == 8;
			}
		});
		assertEquals(Arrays.asList("101", "102", "103", "104", "105", "106", "107", "108"), ids(activity));

		// A row, also one of the page loaded later, opens that product's page.
		ListView list = (ListView) activity.findViewById(R.id.list_view);
		// Builds the row at position 7, which came with the second page, and taps it like a user
		// would.
		list.getAdapter().getView(7, null, list).performClick();
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("108", detail.getStringExtra("product_id"));
	}

	/** Taps the drop-down tab, the column titled column (if given), then the entry named name. */
	private void choose(ProductActivity activity, int tabId, String column, String name) throws Exception {
		// Taps the name text inside the row, not the row itself.
		entry(activity, tabId, column, name).findViewById(R.id.tp_product_top_list_popularity_name).performClick();
	}

	/** Once the drop-down is loaded, taps its tab and column and returns the row of the entry named name. */
	private View entry(final ProductActivity activity, int tabId, String column, String name) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				// The first tab gets its text only once the drop-down data is loaded, so waiting
				// on it keeps taps from landing on an empty menu.
				return ((TextView) activity.findViewById(R.id.tp_drop_list_btn1)).length() > 0;
			}
		});
		activity.findViewById(tabId).performClick();
		LinearLayout columns = (LinearLayout) activity.findViewById(R.id.tp_dropdown_list_content_1);
		// With a null column the loop is skipped and the column shown stays; otherwise every
		// column whose text matches is tapped.
		for (int i = 0; column != null && i < columns.getChildCount(); i++) {
			if (column.contentEquals(((TextView) columns.getChildAt(i)).getText())) {
				columns.getChildAt(i).performClick();
			}
		}
		// Entries are searched in the second content area; if none has the name, the test fails
		// with an AssertionError naming it.
		LinearLayout entries = (LinearLayout) activity.findViewById(R.id.tp_dropdown_list_content_2);
		for (int i = 0; i < entries.getChildCount(); i++) {
			TextView entry = (TextView) entries.getChildAt(i).findViewById(R.id.tp_product_top_list_popularity_name);
			if (name.contentEquals(entry.getText())) {
				return entries.getChildAt(i);
			}
		}
		throw new AssertionError("no entry " + name);
	}

	@Test
	public void dropDownSortAndTasteChangeTheQueryAndTheList() throws Exception {
		// Starts the result list with every filter empty, so all five products are listed before
		// sorting.
		ProductActivity.startForResult(launcher, "筛选结果", "", "", "", 0);
		final ProductActivity activity = openStarted();
		choose(activity, R.id.tp_drop_list_btn2, null, "价格从高到低");
		await(new Callable<Boolean>() {
			public Boolean call() {
				return ids(activity).size() == 5;
			}
		});
		assertEquals("price_desc", server.lastRequest("ci_product_list").get("sort"));
		// With price_desc the list is in the server's order from highest to lowest price.
		assertEquals(Arrays.asList("108", "106", "104", "101", "107"), ids(activity));

		// The taste narrows the list and the chosen sort stays.
		choose(activity, R.id.tp_drop_list_btn1, null, "芝士");
		await(new Callable<Boolean>() {
			public Boolean call() {
				return ids(activity).size() == 2;
			}
		});
		assertEquals("芝士", server.lastRequest("ci_product_list").get("category_taste"));
		assertEquals("price_desc", server.lastRequest("ci_product_list").get("sort"));
		assertEquals(Arrays.asList("108", "104"), ids(activity));
		// The filter bar stays visible after a choice instead of closing over the list.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tp_drop_down_top).getVisibility());

		// A price choice narrows it further and stays for a refresh.
		choose(activity, R.id.tp_drop_list_btn1, "价格", "200-400");
		await(new Callable<Boolean>() {
			public Boolean call() {
				return ids(activity).size() == 1;
			}
		});
		// A refresh with a null view asks again; the last request must still carry the price
		// range, and the list stays at product 104.
		activity.onRefreshStarted(null);
		settle();
		assertEquals("200-400", server.lastRequest("ci_product_list").get("price"));
		assertEquals(Arrays.asList("104"), ids(activity));
	}
}
