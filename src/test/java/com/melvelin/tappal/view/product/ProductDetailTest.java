/*
 * Opens the product detail screen the way the app does and checks it against the shop server: the
 * fields shown, the favourite toggle as seen in the server's favorites table, the snap-up button
 * and the order button. open calls the screen's static start on a plain launcher, builds the
 * screen from the intent it started and waits for the presenter's detail. The order test also
 * routes through login, handing a login result back before the order screen opens.
 */
package com.melvelin.tappal.view.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.melvelin.tappal.R;
import com.melvelin.tappal.ServerTest;
import com.melvelin.tappal.view.login.LoginActivity;
import com.melvelin.tappal.view.main.WebViewActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import shopserver.ShopServer;

/**
 * The product detail page against the shop server: what it shows, favourite, snap-up and the way
 * to the order screen.
 */
public class ProductDetailTest extends ServerTest {

	/**
	 * Building from the intent that start produced means the extras start puts in are what the
	 * screen reads, not extras made here.
	 */
	private ProductDetailActivity open(String productId) throws Exception {
		Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
		ProductDetailActivity.start(launcher, productId, "010");
		final ProductDetailActivity activity = Robolectric
				.buildActivity(ProductDetailActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
		await(new Callable<Boolean>() {
			public Boolean call() {
				// A non-null detail means the server answered; settle then lets that answer reach
				// the views.
				return activity.getPresenter().getProductDetail() != null;
			}
		});
		settle();
		return activity;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheProductFromTheServer() throws Exception {
		ProductDetailActivity activity = open("101");
		assertEquals("黑森林", text(activity, R.id.tp_detail_name));
		assertEquals("甜心坊", text(activity, R.id.tp_detail_brand));
		// Its goods cost 198 and 358: the price shows the range.
		assertEquals("¥198 ~ ¥358", text(activity, R.id.tp_detail_price));
		// The score is only checked to contain "2", not to match a full text.
		assertTrue(text(activity, R.id.tp_detail_score).contains("2"));
		assertEquals("101", server.lastRequest("ci_product_detail").get("id"));
	}

	/**
	 * Scans every row of the server's favorites table for the product id, whatever user the row
	 * belongs to.
	 */
	private boolean favourite(String productId) throws Exception {
		JSONArray favorites = server.table("favorites");
		for (int i = 0; i < favorites.length(); i++) {
			if (productId.equals(favorites.getJSONObject(i).getString("product_id"))) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void favouriteAddThenCancelReachesTheServer() throws Exception {
		login("13800000001");
		final ProductDetailActivity activity = open("102");
		// The same menu item toggles: the first tap adds the favourite and the second cancels it.
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_favorite));
		await(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// The presenter's favorite id must turn positive after the add and fall back to 0
				// after the cancel, so the screen has taken in each server answer.
				return favourite("102") && activity.getPresenter().getProductDetail().getFavoriteId() > 0;
			}
		});
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_favorite));
		await(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return !favourite("102") && activity.getPresenter().getProductDetail().getFavoriteId() == 0;
			}
		});
	}

	@Test
	public void snapUpAnswerGoesWithTheOrderOfTheChosenGood() throws Exception {
		// Sets the server's private rushStart field to 0 by reflection, before login and open, so
		// the detail request already sees that value.
		Field rushStart = ShopServer.class.getDeclaredField("rushStart");
		rushStart.setAccessible(true);
		rushStart.setLong(server, 0L);
		login("13800000001");
		ProductDetailActivity activity = open("103");
		Button order = (Button) activity.findViewById(R.id.tp_detail_order_btn);
		assertEquals(activity.getString(R.string.tp_detail_snap_up), order.getText().toString());
		// Opening the page left one row in the server's snaps table.
		assertEquals(1, server.table("snaps").length());

		order.performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(OrderProductActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("1031", intent.getStringExtra("good_id"));
		assertEquals("103", intent.getStringExtra("product_id"));
		// The order screen is told it comes from a snap-up through the activity_snap_up extra.
		assertTrue(intent.getBooleanExtra("activity_snap_up", false));
	}

	@Test
	public void orderGoesThroughLoginThenRowsOpenTheirPages() throws Exception {
		ProductDetailActivity activity = open("101");
		// Not logged in yet, so the order button opens LoginActivity first.
		activity.findViewById(R.id.tp_detail_order_btn).performClick();
		Intent login = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

		login("13800000001");
		// Hands RESULT_OK back under the login intent; the screen then goes on to the order for
		// good 1011, the ¥198 good of product 101.
		shadowOf(activity).receiveResult(login, Activity.RESULT_OK, null);
		Intent order = shadowOf(activity).getNextStartedActivity();
		assertEquals(OrderProductActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("1011", order.getStringExtra("good_id"));

		// Logged in, the comments row opens the product's comments and the story row its page.
		activity.findViewById(R.id.tp_comment).performClick();
		Intent comments = shadowOf(activity).getNextStartedActivity();
		assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
		assertEquals("101", comments.getStringExtra("id"));
		activity.findViewById(R.id.tp_detail_store).performClick();
		Intent story = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), story.getComponent().getClassName());
		// The story row opens the web page at the story URL from the presenter's detail.
		assertEquals(activity.getPresenter().getProductDetail().getStory(), story.getStringExtra("url"));
	}
}
