package com.melvelin.tappal.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import shopserver.ShopServer;

/**
 * Home tab (J2), its version check (J3) and the web page screen reached from a banner ad (J25).
 */
public class HomeTest extends ServerTest {

	@Before
	public void setCity() {
		AppPreferences.getInstance().setCityCode("010");
		AppPreferences.getInstance().setCityTitle("北京");
	}

	/** The server's state, for the values no command can change (versions, product flags). */
	private static JSONObject serverDb() throws Exception {
		Field db = ShopServer.class.getDeclaredField("db");
		db.setAccessible(true);
		return (JSONObject) db.get(server);
	}

	private MainActivity startHome() throws Exception {
		return startHome(Robolectric.buildActivity(MainActivity.class));
	}

	private MainActivity startHome(ActivityController<MainActivity> controller) throws Exception {
		controller.setup();
		settle();
		return controller.get();
	}

	private int listed(MainActivity main) {
		ListView list = (ListView) main.findViewById(R.id.list_view);
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	@Test
	public void homeShowsHeaderAndPagesRecommendedList() throws Exception {
		// A sixth recommended product in Beijing makes a second page of five.
		serverDb().getJSONArray("products").getJSONObject(4).getJSONArray("flags").put("recommend");
		MainActivity main = startHome();
		ViewPager banner = (ViewPager) main.findViewById(R.id.tp_custom_view_page);
		assertEquals(4, banner.getAdapter().getCount());
		assertTrue(main.findViewById(R.id.tp_main_banner).getLayoutParams().height > 0);
		View taste = main.findViewById(R.id.tp_main_tip_scene_1);
		assertEquals("巧克力", ((TextView) taste.findViewById(R.id.tp_main_tip_taste)).getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.tp_custom_view).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.tp_custom_view_time).getVisibility());
		assertEquals(5, listed(main));

		MainFragment home = (MainFragment) main.getSupportFragmentManager()
				.findFragmentById(R.id.tp_main_content);
		home.onLoadMored(null);
		settle();
		assertEquals(6, listed(main));
		assertEquals("1", server.lastRequest("ci_product_recommend_list").get("p"));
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
		String selected = drawn.get(drawn.size() - 1).replace("tp_point_red", "tp_point_gray");
		return drawn.subList(1, drawn.size() - 1).indexOf(selected);
	}

	@Test
	public void bannerDotFollowsAutoScroll() throws Exception {
		MainActivity main = startHome();
		ViewPager banner = (ViewPager) main.findViewById(R.id.tp_custom_view_page);
		assertEquals(0, selectedDot(main.findViewById(R.id.tp_dot)));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(1, banner.getCurrentItem());
		assertEquals(1, selectedDot(main.findViewById(R.id.tp_dot)));
	}

	@Test
	public void newerVersionOffersUpgradeOnceADay() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
		MainActivity main = startHome(controller);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.tp_ver_upgrade), shadowOf(dialog).getMessage().toString());
		// The check time is stored, so coming back to home does not ask again.
		Map<String, String> asked = server.lastRequest("ci_setting_version_android");
		controller.pause().resume();
		settle();
		assertSame(asked, server.lastRequest("ci_setting_version_android"));
	}

	@Test
	public void tooOldVersionCancelLeavesTheApp() throws Exception {
		serverDb().put("vermin", 800);
		MainActivity main = startHome();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.tp_ver_too_old), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent home = shadowOf(main).getNextStartedActivity();
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void webAdOpensPageAndHidesProgressWhenLoaded() throws Exception {
		MainActivity main = startHome();
		ViewPager banner = (ViewPager) main.findViewById(R.id.tp_custom_view_page);
		banner.setCurrentItem(3, false);
		View page = null;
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
		assertEquals(server.url() + "web/member.html", shadowOf(webView).getLastLoadedUrl());
		assertEquals("会员须知", web.getSupportActionBar().getTitle().toString());
		View progress = web.findViewById(R.id.tp_webview_progress);
		assertEquals(View.VISIBLE, progress.getVisibility());
		shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
		assertEquals(View.GONE, progress.getVisibility());
	}
}
