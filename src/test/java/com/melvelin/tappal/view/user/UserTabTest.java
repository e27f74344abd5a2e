/*
 * Drives the main screen's user tab in Robolectric as the user who logs in with 13800000001.
 * openUserTab logs in, builds MainActivity, clicks the user tab and waits until the name view
 * shows the server's name, so both tests start from a filled header. One test checks the coupon
 * and message counts and that each link starts its screen. The other walks the avatar chooser
 * through a cancelled camera, then an album pick and a crop, and polls the server's avatars table
 * until the upload arrives.
 */
package com.melvelin.tappal.view.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.melvelin.tappal.R;
import com.melvelin.tappal.ServerTest;
import com.melvelin.tappal.view.main.MainActivity;
import com.melvelin.tappal.view.profile.ProfileActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * The user tab of the main screen: the header filled from ci_user_info, the way to the profile
 * and the avatar upload.
 */
public class UserTabTest extends ServerTest {

	/**
	 * Builds a condition for await. It is true once the view with this id exists and its text
	 * equals text exactly; a missing view gives false rather than throwing, so polling can start
	 * before the layout is inflated.
	 */
	static Callable<Boolean> shows(final Activity activity, final int id, final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				TextView view = (TextView) activity.findViewById(id);
				return view != null && text.equals(view.getText().toString());
			}
		};
	}

	private MainActivity openUserTab() throws Exception {
		login("13800000001");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tp_tab_user).performClick();
		// The name comes back from the server asynchronously, so waiting for it means the header
		// has been filled before any test reads the other views.
		await(shows(main, R.id.tp_user_name, "甜甜"));
		return main;
	}

	@Test
	public void headerShowsTheServerValues() throws Exception {
		MainActivity main = openUserTab();
		// One valid coupon and one unread message for the seed user.
		assertEquals("我的优惠券 1张可用", ((TextView) main.findViewById(R.id.tp_user_coupon)).getText().toString());
		assertEquals("我的消息 1条未读", ((TextView) main.findViewById(R.id.tp_user_notice)).getText().toString());
		// Each link opens its screen; the name opens the profile.
		while (shadowOf(main).getNextStartedActivity() != null) {
		}
		// The empty loop above drains the activities already started while opening the tab, so
		// each getNextStartedActivity in the loop below returns the one started by that click.
		// links and screens are parallel arrays, so link i must open screens[i].
		int[] links = { R.id.tp_user_order, R.id.tp_user_notice, R.id.tp_user_giftcard, R.id.tp_user_coupon,
				R.id.tp_user_bag, R.id.tp_user_favorite, R.id.tp_user_name };
		Class<?>[] screens = { UserOrderActivity.class, UserMessageActivity.class, GiftCardActivity.class,
				UserCouponActivity.class, UserBagActivity.class, UserFavoriteActivity.class, ProfileActivity.class };
		for (int i = 0; i < links.length; i++) {
			main.findViewById(links[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void avatarUploadReachesTheServerAsAFile() throws Exception {
		MainActivity main = openUserTab();
		ShadowActivity shadow = shadowOf(main);
		// Clears earlier for-result starts so that the next lookup sees only the start made by the
		// chooser.
		while (shadow.getNextStartedActivityForResult() != null) {
		}
		// A camera cancelled without a photo starts no crop.
		main.findViewById(R.id.tp_head_icon).performClick();
		// Runs the pending main-looper tasks so the chooser dialog is showing before ShadowDialog
		// is asked for it.
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertNull(shadow.getNextStartedActivityForResult());
		main.findViewById(R.id.tp_head_icon).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		// The album answers with a picture, the crop step with the cropped bitmap.
		Intent pick = shadow.getNextStartedActivityForResult().intent;
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/a.jpg")));
		Intent crop = shadow.getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap bitmap = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", bitmap));
		// The upload reaches the server asynchronously, so the test polls for a row instead of
		// checking at once.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return server.table("avatars").length() == 1;
			}
		});
		JSONObject avatar = server.table("avatars").getJSONObject(0);
		// The test expects the user logged in as 13800000001 to have id "1"; the size check only
		// requires that some bytes arrived.
		assertEquals("1", avatar.getString("uid"));
		assertTrue(avatar.getInt("size") > 0);
	}
}
