/*
 * Exercises the More tab's screens against the test server. It covers feedback validation and
 * submission, the service pledge text, the push switch stored in AppPreferences, clearing the
 * image cache, the version item's upgrade dialog and download, and the URL screen behind five taps
 * on the about page. Each test builds its activity directly or from a recorded intent, acts
 * through clicks, then checks toasts, server tables or stored preferences. Checks that depend on a
 * server reply are written as Callables passed to await; immediate ones assert at once.
 */
package com.melvelin.tappal.view.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvelin.tappal.R;
import com.melvelin.tappal.ServerTest;
import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.net.ApiClient;
import com.melvelin.tappal.util.CommonUtils;
import com.melvelin.tappal.view.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * The More tab and the screens it opens: settings, feedback, about, service pledge, version and the
 * back door.
 */
public class MoreTest extends ServerTest {

	/**
	 * True only when the newest toast has exactly this text. An earlier toast with the same text
	 * stops counting once a later toast is shown.
	 */
	private static Callable<Boolean> toast(final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		};
	}

	/**
	 * Reads a TextView's text by id. If id names another kind of view, the cast fails with
	 * ClassCastException.
	 */
	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void feedbackReachesTheServer() throws Exception {
		// After login, the contact field starts prefilled with the logged-in account's number.
		login("13800000001");
		FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		assertEquals("13800000001", text(activity, R.id.new_propose_contacttxt));
		// Submitting with empty content only shows a toast. The null last request proves nothing
		// was sent.
		activity.findViewById(R.id.new_propose_submit_btn).performClick();
		assertEquals("反馈建议不能为空", ShadowToast.getTextOfLatestToast());
		assertNull(server.lastRequest("ci_user_feedback_add"));

		((EditText) activity.findViewById(R.id.new_propose_contenttxt)).setText("希望多些低糖款");
		// With content present, the success toast comes after the server replies and the screen
		// finishes. The stored row holds both the typed content and the prefilled contact.
		activity.findViewById(R.id.new_propose_submit_btn).performClick();
		await(toast("提交反馈建议成功"));
		assertTrue(activity.isFinishing());
		assertEquals("希望多些低糖款", server.table("feedback").getJSONObject(0).getString("content"));
		assertEquals("13800000001", server.table("feedback").getJSONObject(0).getString("contact"));
	}

	@Test
	public void servicePledgeShowsTheServerText() throws Exception {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// The pledge item starts AboutPledgeActivity, which fetches its text from the server after
		// being built here.
		about.findViewById(R.id.tp_about_pledge).performClick();
		Intent intent = shadowOf(about).getNextStartedActivity();
		final AboutPledgeActivity pledge = Robolectric.buildActivity(AboutPledgeActivity.class, intent).setup().get();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return text(pledge, R.id.tp_about_pledge).contains("新鲜现做，准时送达");
			}
		});
		// Shown with setText: plain text, no markup.
		assertFalse(text(pledge, R.id.tp_about_pledge).contains("<"));
	}

	@Test
	public void pushSwitchIsKept() {
		// Checks that the stored flag flipped relative to whatever it was before, so the test
		// needs no fixed starting state.
		MoreSettingActivity activity = Robolectric.buildActivity(MoreSettingActivity.class).setup().get();
		boolean before = AppPreferences.getInstance().isMsgOn();
		activity.findViewById(R.id.tp_msg_set).performClick();
		assertEquals(!before, AppPreferences.getInstance().isMsgOn());
		// A new settings screen shows the stored state.
		MoreSettingActivity again = Robolectric.buildActivity(MoreSettingActivity.class).setup().get();
		ImageView toggle = (ImageView) again.findViewById(R.id.tp_msg_set);
		// The expected icon reflects the flipped state: a switch that started on now shows
		// tp_btn_off. Drawables are compared by constant state because each getDrawable call
		// returns a new Drawable instance.
		int expected = before ? R.drawable.tp_btn_off : R.drawable.tp_btn_on;
		assertEquals(again.getResources().getDrawable(expected).getConstantState(), toggle.getDrawable().getConstantState());
	}

	@Test
	public void clearCacheEmptiesTheImageCache() throws Exception {
		// Seeds the image cache with one 200 KiB file before the settings screen is built, so the
		// size label is computed with that file present.
		File images = CommonUtils.getCacheFile(RuntimeEnvironment.getApplication(), "images");
		images.mkdirs();
		final File cached = new File(images, "cached.png");
		FileOutputStream out = new FileOutputStream(cached);
		out.write(new byte[200 * 1024]);
		out.close();
		final MoreSettingActivity activity = Robolectric.buildActivity(MoreSettingActivity.class).setup().get();
		// 200 × 1024 = 204800 bytes, about 0.195 MB, which the label shows as 0.19MB.
		assertEquals("0.19MB", text(activity, R.id.tp_more_clear_cache_size));
		// Clearing finishes after the click returns, so the test waits for the 0MB label before
		// checking that the seeded file is gone.
		activity.findViewById(R.id.tp_more_clear_cache).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "0MB".equals(text(activity, R.id.tp_more_clear_cache_size));
			}
		});
		assertFalse(cached.exists());
	}

	@Test
	public void versionItemShowsTheUpgradeDialog() throws Exception {
		// Settling the home screen can leave a dialog showing. Its reference is kept so the wait
		// below can tell a new dialog apart from it.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		final Dialog home = ShadowDialog.getLatestDialog();
		main.findViewById(R.id.tp_tab_more).performClick();
		// Idles so the More tab's fragment is committed and tp_more_version can be found.
		shadowOf(Looper.getMainLooper()).idle();
		// The server's newest version (712) is above this build's 711, its minimum (700) is not.
		main.findViewById(R.id.tp_more_version).performClick();
		// Waits for a showing AlertDialog that is not the one recorded from the home screen.
		await(new Callable<Boolean>() {
			public Boolean call() {
				Dialog latest = ShadowDialog.getLatestDialog();
				return latest != home && latest instanceof AlertDialog && latest.isShowing();
			}
		});
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(main.getString(R.string.tp_ver_upgrade), shadowOf(dialog).getMessage().toString());
		// Download fetches the package over https.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Marking storage as mounted comes before the click, so the positive button reaches
		// DownloadManager with a request.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
		// Robolectric's DownloadManager shadow keeps enqueued requests, and index 0 is the first
		// one enqueued.
		assertEquals("https", shadowOf(shadowOf(downloads).getRequest(0)).getUri().getScheme());
	}

	@Test
	public void fiveQuickTapsOpenTheBackDoorAndItsUrlTakesEffect() throws Exception {
		login("13800000001");
		// Both the stored URL and the live client start at dead, on port 1 of localhost. Only
		// after the save does a request reach good, the test server, which proves the client
		// itself switched and not just the preference.
		String good = server.url();
		String dead = "http://127.0.0.1:1/client/";
		AppPreferences.getInstance().setDbUrl(dead);
		ApiClient.getInstance().setBaseUrl(dead);
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// Four taps start nothing; the fifth opens BackDoorActivity.
		for (int i = 0; i < 4; i++) {
			about.findViewById(R.id.tp_backdoor).performClick();
		}
		assertNull(shadowOf(about).getNextStartedActivity());
		about.findViewById(R.id.tp_backdoor).performClick();
		Intent intent = shadowOf(about).getNextStartedActivity();
		assertEquals(BackDoorActivity.class.getName(), intent.getComponent().getClassName());

		BackDoorActivity backDoor = Robolectric.buildActivity(BackDoorActivity.class, intent).setup().get();
		// The URL field shows the stored URL, which is dead at this point.
		assertEquals(dead, text(backDoor, R.id.backdoor_url));
		((EditText) backDoor.findViewById(R.id.backdoor_url)).setText(good);
		// Saving stores the typed URL, logs the user out and finishes the screen, all before the
		// click returns.
		backDoor.findViewById(R.id.backdoor_save).performClick();
		assertTrue(backDoor.isFinishing());
		assertEquals(good, AppPreferences.getInstance().getDbUrl());
		assertFalse(AppPreferences.getInstance().isLoggedIn());

		// The next request goes to the saved server at once.
		Robolectric.buildActivity(AboutPledgeActivity.class).setup();
		// AboutPledgeActivity asks for ci_setting_service_promise when it starts. That request
		// arriving at the test server shows the saved URL took effect without a restart.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return server.lastRequest("ci_setting_service_promise") != null;
			}
		});
	}
}
