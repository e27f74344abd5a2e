/*
 * Opens the main screen for a stored city and switches it with accept(2, false) to the brand tab.
 * It then waits until the list holds a BrandAdapter with the expected number of brands. The first
 * test reads item views and section headers straight from the adapter, and clicks a brand to check
 * the product screen intent. The other tests draw the side index bar and touch it on every pixel
 * row, recording which letter hint the window manager shows. They compare a list reloaded by
 * pull-to-refresh with a freshly opened tab, and with an empty brand list.
 */
package com.melvelin.tappal.view.brand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melvelin.tappal.R;
import com.melvelin.tappal.ServerTest;
import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.view.main.MainActivity;
import com.melvelin.tappal.view.product.ProductActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.concurrent.Callable;

/**
 * The brand tab of the main screen: brands under their index letters and a brand's products.
 */
public class BrandListTest extends ServerTest {

	/**
	 * Builds the row afresh and returns its index bar text, or null when the bar is hidden because
	 * the row continues the section above it.
	 */
	private static String header(ListAdapter adapter, ListView list, int position) {
		TextView bar = (TextView) adapter.getView(position, null, list).findViewById(R.id.tp_index_bar);
		return bar.getVisibility() == View.VISIBLE ? bar.getText().toString() : null;
	}

	/** The main screen on its brand tab for Beijing, once the given number of brands is listed. */
	private MainActivity brandTab(final int count) throws Exception {
		AppPreferences.getInstance().setCityCode("010");
		AppPreferences.getInstance().setCityTitle("北京");
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		// Drains every activity started during setup, so later getNextStartedActivity calls see
		// only the intent from the brand click.
		while (shadowOf(main).getNextStartedActivity() != null) {
		}
		main.accept(2, false);
		await(new Callable<Boolean>() {
			public Boolean call() {
				ListAdapter brands = ((ListView) main.findViewById(R.id.list_view)).getAdapter();
				// The instanceof check makes sure the list shows brands and not another tab's
				// adapter with a matching count.
				return brands instanceof BrandAdapter && brands.getCount() == count;
			}
		});
		settle();
		return main;
	}

	/** Draws the side bar, then touches it at each height: the letter shown for each, '-' for none. */
	private static String touchedLetters(MainActivity main) {
		View bar = main.findViewById(R.id.tp_contact_index_layout);
		bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));
		// The letter hint is looked for among the views added to the window manager, not inside
		// the activity's own layout.
		ShadowWindowManagerImpl windows = Shadow.extract(main.getWindowManager());
		StringBuilder letters = new StringBuilder();
		// One touch per pixel row from top to bottom gives one character per row, so each letter
		// appears as a run whose length is its band's height.
		for (int y = 0; y < bar.getHeight(); y++) {
			bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
			String shown = "-";
			for (View hint : windows.getViews()) {
				if (hint instanceof TextView && hint.getVisibility() == View.VISIBLE) {
					// If several hints are visible, the last one in the window manager's list
					// wins.
					shown = ((TextView) hint).getText().toString();
				}
			}
			letters.append(shown);
		}
		return letters.toString();
	}

	@Test
	public void brandTabListsBrandsUnderLettersAndOpensTheirProducts() throws Exception {
		// Four brands as served for this city: pinned ones first, then one under M and one under
		// Z.
		MainActivity main = brandTab(4);
		ListView list = (ListView) main.findViewById(R.id.list_view);
		ListAdapter adapter = list.getAdapter();
		assertEquals("Mousse Lab", ((TextView) adapter.getView(2, null, list).findViewById(R.id.tp_brand_name))
				.getText().toString());
		// Pinned brands share the first header; M and Z start their own.
		assertEquals(null, header(adapter, list, 1));
		assertEquals("M", header(adapter, list, 2));
		assertEquals("Z", header(adapter, list, 3));

		// Position 2 with id 2 clicks the third row, the Mousse Lab brand checked above.
		list.performItemClick(null, 2, 2);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ProductActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(ProductActivity.MODE_PRODUCTS, intent.getIntExtra("collection", -1));
		// The brand's id travels as product_id, here 3.
		assertEquals("3", intent.getStringExtra("product_id"));
		// An empty list has no section to go to.
		assertEquals(-1, new BrandAdapter(null).getPositionForSection(1));
	}

	@Test
	public void sideBarLaysOutReloadedLettersAsANewTabDoes() throws Exception {
		MainActivity main = brandTab(4);
		// Between blank rows at the top and bottom, the pattern requires bands for 0, M and Z in
		// that order.
		assertTrue(touchedLetters(main).matches("-+0+M+Z+-+"));
		// The Z brand is withdrawn; pulling the list down reloads it with two letters.
		serverDb().getJSONArray("brands").remove(3);
		((BrandListFragment) main.getSupportFragmentManager().findFragmentById(R.id.tp_main_content))
				.onRefreshStarted(null);
		// onRefreshStarted(null) reloads the brands, and settle lets the request and the list
		// update finish before the bar is read again.
		settle();
		String reloaded = touchedLetters(main);
		// brandTab(3) opens a second main screen on the same shortened data, so the reloaded bar
		// must match it row by row.
		assertEquals(touchedLetters(brandTab(3)), reloaded);
	}

	@Test
	public void sideBarWithoutBrandsShowsNoLetter() throws Exception {
		serverDb().put("brands", new JSONArray());
		// With no brands, every row yields '-'.
		assertTrue(touchedLetters(brandTab(0)).matches("-+"));
	}
}
