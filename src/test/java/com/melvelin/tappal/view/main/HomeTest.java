/*
 * Sets the city before every test, then starts MainActivity on its home tab and settles. The tests
 * check the banner, the tips, and the recommended list with load-more and refresh. They also cover
 * the banner dot during auto-scroll, the version check and its daily limit, the exit for a too-old
 * version, and the upgrade download. Helpers count the list's wrapped adapter, find the selected
 * dot from what Robolectric drew, and end a download by setting its status and broadcasting the
 * completion. Other tests call CommonUtils' overdue checks with times across month, day and hour
 * ends, and follow a web banner ad into WebViewActivity.
 */
package com.melvelin.tappal.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melvelin.tappal.R;
import com.melvelin.tappal.ServerTest;
import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.data.view.AD;
import com.melvelin.tappal.util.CommonUtils;
import com.melvelin.tappal.util.DownloadCallback;
import com.melvelin.tappal.util.DownloadHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Home tab, its version check and the web page screen reached from a banner ad.
 */
public class HomeTest extends ServerTest {

	/**
	 * Every test needs a stored city, since without one MainActivity opens the city list instead
	 * of home.
	 */
	@Before
	public void setCity() {
		AppPreferences.getInstance().setCityCode("010");
		AppPreferences.getInstance().setCityTitle("北京");
	}

	private MainActivity startHome() throws Exception {
		return startHome(Robolectric.buildActivity(MainActivity.class));
	}

	/**
	 * Takes the controller so that a test can keep it for later life-cycle steps such as pause and
	 * resume.
	 */
	private MainActivity startHome(ActivityController<MainActivity> controller) throws Exception {
		controller.setup();
		settle();
		return controller.get();
	}

	private int listed(MainActivity main) {
		ListView list = (ListView) main.findViewById(R.id.list_view);
		// The list carries header views, so the HeaderViewListAdapter is unwrapped to count the
		// products alone.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	@Test
	public void homeShowsHeaderAndPagesRecommendedList() throws Exception {
		// A sixth recommended product in Beijing makes a second page of five.
		serverDb().getJSONArray("products").getJSONObject(4).getJSONArray("flags").put("recommend");
		MainActivity main = startHome();
		ViewPager banner = (ViewPager) main.findViewById(R.id.tp_custom_view_page);
		assertEquals(4, banner.getAdapter().getCount());
		// The banner's height is set at run time and must end up above zero.
		assertTrue(main.findViewById(R.id.tp_main_banner).getLayoutParams().height > 0);
		View taste = main.findViewById(R.id.tp_main_tip_scene_1);
		assertEquals("巧克力", ((TextView) taste.findViewById(R.id.tp_main_tip_taste)).getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.tp_custom_view).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.tp_custom_view_time).getVisibility());
		// Six products are recommended, but the first load lists only five.
		assertEquals(5, listed(main));

		MainFragment home = (MainFragment) main.getSupportFragmentManager()
				.findFragmentById(R.id.tp_main_content);
		// Loading more sends p=1 for the second page, so pages count from 0, and it adds the sixth
		// product.
		home.onLoadMored(null);
		settle();
		assertEquals(6, listed(main));
		assertEquals("1", server.lastRequest("ci_product_recommend_list").get("p"));
		// Refresh reloads the first page and drops the appended product, bringing the count back
		// to five.
		home.onRefreshStarted(null);
		settle();
		assertEquals(5, listed(main));
	}

	/** Which of the banner's dots is drawn as the selected one (-1 if it lies between dots). */
	private static int selectedDot(View dots) {
		Bitmap bitmap = Bitmap.createBitmap(dots.getWidth(), dots.getHeight(), Bitmap.Config.ARGB_8888);
		dots.draw(new Canvas(bitmap));
		// One line for the bitmap, one per normal dot, then the selected dot drawn over them.
		List<String> drawn = Arrays.asList(shadowOf(bitmap).getDescription().split("\n"));
		// Swapping the red drawable's name for the gray one turns the selected dot's line into the
		// line of the normal dot at the same place; for example, a match with the second normal
		// dot returns 1.
		String selected = drawn.get(drawn.size() - 1).replace("tp_point_red", "tp_point_gray");
		return drawn.subList(1, drawn.size() - 1).indexOf(selected);
	}

	@Test
	public void bannerDotFollowsAutoScroll() throws Exception {
		MainActivity main = startHome();
		ViewPager banner = (ViewPager) main.findViewById(R.id.tp_custom_view_page);
		assertEquals(0, selectedDot(main.findViewById(R.id.tp_dot)));
		// Five seconds of main looper time give one auto-scroll step, from page 0 to page 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(1, banner.getCurrentItem());
		assertEquals(1, selectedDot(main.findViewById(R.id.tp_dot)));
	}

	@Test
	public void newerVersionOffersUpgradeOnceADay() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
		MainActivity main = startHome(controller);
		// The server's version data makes an upgrade dialog appear on the first start.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.tp_ver_upgrade), shadowOf(dialog).getMessage().toString());
		// The check time is stored, so coming back to home does not ask again.
		Map<String, String> asked = server.lastRequest("ci_setting_version_android");
		controller.pause().resume();
		settle();
		// The same map object means resuming home sent no new version request.
		assertSame(asked, server.lastRequest("ci_setting_version_android"));
	}

	/** Now moved by amount in field, written in form (its quoted parts are kept as they are). */
	private static String moved(int field, int amount, String form) {
		Calendar time = Calendar.getInstance();
		time.add(field, amount);
		// Quoted parts such as '00:00' are printed literally, which fixes the hour or minute
		// whatever the current time is.
		return new SimpleDateFormat(form).format(time.getTime());
	}

	@Test
	public void overdueChecksCountAcrossMonthDayAndHourEnds() {
		// The last day of last month, yesterday at 23:00 and the last hour at :59 are each within
		// their limit, though a month, day or hour end lies between them and now.
		String form = "yyyy-MM-dd HH:mm";
		// Moving back by today's day of month lands on the last day of the previous month; on the
		// 5th, for instance, it moves back 5 days, written as 00:00.
		String lastMonthEnd = moved(Calendar.DAY_OF_MONTH, -Calendar.getInstance().get(Calendar.DAY_OF_MONTH),
				"yyyy-MM-dd '00:00'");
		// At most the previous month's last day and today's hours have passed, so the time is
		// within 40 days but past a limit of 1 day.
		assertFalse(CommonUtils.isOverdueByDays(form, lastMonthEnd, 40));
		assertTrue(CommonUtils.isOverdueByDays(form, lastMonthEnd, 1));
		// Yesterday at 23:00 is at most about 25 hours back, within the 50-hour limit.
		assertFalse(CommonUtils.isOverdueByHours(form, moved(Calendar.DAY_OF_MONTH, -1, "yyyy-MM-dd '23:00'"), 50));
		// Minute :59 of the previous hour is between 1 and 60 minutes back, within the 120-minute
		// limit, even across a day end.
		assertFalse(CommonUtils.isOverdueByMinutes(form, moved(Calendar.HOUR_OF_DAY, -1, "yyyy-MM-dd HH:'59'"), 120));
	}

	private void downloadEnds(Context context, long id, int status) {
		// The download request with this id gets its final status first; the broadcast then tells
		// listeners that it has ended.
		shadowOf(shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(id))
				.setStatus(status);
		context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
				.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		// Registered receivers run on the main looper, so idle delivers the broadcast to them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void upgradeDownloadReportsFailureAndFindsTheFinishedFile() throws Exception {
		MainActivity main = startHome();
		// External storage is marked as mounted so the upgrade download can be enqueued there.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The positive button accepts the upgrade and enqueues the first download.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The first download (id 0 here) fails: that is reported, and the downloader stops listening.
		Intent complete = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		// The upgrade registers exactly one receiver for download completion.
		assertEquals(1, shadowOf(main.getApplication()).getReceiversForIntent(complete).size());
		downloadEnds(main, 0, DownloadManager.STATUS_FAILED);
		// After the failure, that receiver is unregistered.
		assertEquals(0, shadowOf(main.getApplication()).getReceiversForIntent(complete).size());

		// A finished file is handed on by its real path, though its URI is percent-encoded (the
		// download folder's name has a space).
		ShadowEnvironment.setExternalStoragePublicDirectory(new File(main.getFilesDir(), "my files").toPath());
		final List<File> finished = new ArrayList<File>();
		DownloadHelper helper = new DownloadHelper(new DownloadCallback() {
			public void onDownloadFinished(Context context, File target) {
				finished.add(target);
			}

			public void onDownloadFailed(Context context) {
			}
		});
		// register must come before enqueue so the completion broadcast finds the receiver.
		helper.register(main);
		downloadEnds(main, helper.enqueue(main, "https://downloads.example/app.400.apk", "app.apk"),
				DownloadManager.STATUS_SUCCESSFUL);
		File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "app.apk");
		// The callback gets the decoded file path, not the encoded URI text.
		assertEquals("[" + apk.getPath() + "]", finished.toString());
	}

	@Test
	public void tooOldVersionCancelLeavesTheApp() throws Exception {
		// Setting vermin to 800 makes the check answer with the too-old dialog shown below.
		serverDb().put("vermin", 800);
		MainActivity main = startHome();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.tp_ver_too_old), shadowOf(dialog).getMessage().toString());
		// Cancel starts the launcher's home intent instead of staying in the app.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent home = shadowOf(main).getNextStartedActivity();
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void webAdOpensPageAndHidesProgressWhenLoaded() throws Exception {
		MainActivity main = startHome();
		ViewPager banner = (ViewPager) main.findViewById(R.id.tp_custom_view_page);
		// Jumps to page 3 without animation, so its view is created at once.
		banner.setCurrentItem(3, false);
		View page = null;
		// The ViewPager's child order need not follow page positions, so the ad view is found by
		// its AD tag of type 4.
		for (int i = 0; i < banner.getChildCount(); i++) {
			Object tag = banner.getChildAt(i).getTag();
			if (tag instanceof AD && ((AD) tag).getType() == 4) {
				page = banner.getChildAt(i);
			}
		}
		assertNotNull(page);
		page.performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		WebView webView = (WebView) web.findViewById(R.id.tp_webview);
		// The ad's page is loaded from the test server's base URL.
		assertEquals(server.url() + "web/member.html", shadowOf(webView).getLastLoadedUrl());
		assertEquals("会员须知", web.getSupportActionBar().getTitle().toString());
		View progress = web.findViewById(R.id.tp_webview_progress);
		assertEquals(View.VISIBLE, progress.getVisibility());
		// Reporting 100 percent through the chrome client hides the progress view.
		shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
		assertEquals(View.GONE, progress.getVisibility());
	}
}
