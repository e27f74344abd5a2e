/*
 * Opens FilterActivity and waits for its first tag group to fill from the server. It then clicks
 * tags and runs each intent-for-result into a real ProductActivity, checking both the extras and
 * the parameters of that activity's ci_product_list request. A cancelled result must clear the
 * selected tag, and the done menu item starts the product list in the same way. The last part
 * combines a tag from the second group with one from the third and waits until two products are
 * listed.
 */
package com.melvelin.tappal.view.brand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melvelin.tappal.R;
import com.melvelin.tappal.ServerTest;
import com.melvelin.tappal.view.product.ProductActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

/**
 * The tag filter page: its tags come from the server, a tag opens the filtered list, and coming
 * back clears the choice.
 */
public class FilterTest extends ServerTest {

	@Test
	public void tagOpensTheFilteredList() throws Exception {
		final FilterActivity activity = Robolectric.buildActivity(FilterActivity.class).setup().get();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return activity.filterLayout1.getChildCount() > 0;
			}
		});
		assertEquals("口味", ((TextView) activity.findViewById(R.id.tp_title_1)).getText().toString());
		// The first tag of the first group is child 1 of that group's first row.
		View tag = ((LinearLayout) activity.filterLayout1.getChildAt(0)).getChildAt(1);
		assertEquals("水果", ((TextView) tag).getText().toString());
		// One click both selects the tag and starts the product list for a result.
		tag.performClick();
		assertTrue(tag.isSelected());

		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		Intent intent = started.intent;
		assertEquals(ProductActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(ProductActivity.MODE_FILTER, intent.getIntExtra("collection", -1));
		assertEquals("水果", intent.getStringExtra("category_taste"));
		// The intent is run into a real ProductActivity to see which parameters reach the server,
		// not only which extras are set.
		Robolectric.buildActivity(ProductActivity.class, intent).setup();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return server.lastRequest("ci_product_list") != null;
			}
		});
		assertEquals("水果", server.lastRequest("ci_product_list").get("category_taste"));

		// A RESULT_CANCELED coming back from the list deselects the tag, so the page is ready for
		// a fresh choice.
		shadowOf(activity).receiveResult(intent, Activity.RESULT_CANCELED, null);
		assertFalse(tag.isSelected());
		// The "done" action submits the same way.
		assertTrue(shadowOf(activity).getOptionsMenu().findItem(R.id.action_done) != null);
		// Called directly with a RoboMenuItem, since the shown menu is only inflated and never
		// clicked.
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
		assertEquals(ProductActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// The second group is the scene (sent with the fourth, here empty, as "下午茶"), the third the price.
		((LinearLayout) activity.filterLayout2.getChildAt(0)).getChildAt(2).performClick();
		// Consumes the intent from the scene click, so the next read returns the one from the
		// price click.
		shadowOf(activity).getNextStartedActivityForResult();
		((LinearLayout) activity.filterLayout3.getChildAt(0)).getChildAt(0).performClick();
		// No result came back after the scene click, so that tag stays selected and the price
		// click's intent carries both choices.
		final ListView list = (ListView) Robolectric.buildActivity(ProductActivity.class,
				shadowOf(activity).getNextStartedActivityForResult().intent).setup().get().findViewById(R.id.list_view);
		// Two products in the server data match the chosen scene and price together.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 2;
			}
		});
		assertEquals("下午茶", server.lastRequest("ci_product_list").get("category_scene"));
		// The first price tag is sent as the range 0-200.
		assertEquals("0-200", server.lastRequest("ci_product_list").get("price"));
	}
}
