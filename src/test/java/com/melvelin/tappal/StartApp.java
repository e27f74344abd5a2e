/*
 * Drives the real activities one after another: each step reads the Intent the previous activity
 * started and builds the next activity from it. The main looper's clock is advanced so timed
 * screens move on. Nothing is mocked, so both servers must be reachable; the run only prints what
 * it finds and asserts nothing.
 */
package com.melvelin.tappal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.view.main.AdvActivity;
import com.melvelin.tappal.view.main.CityListActivity;
import com.melvelin.tappal.view.main.GuideActivity;
import com.melvelin.tappal.view.main.MainActivity;
import com.melvelin.tappal.view.main.TappalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Starts the app the way a user does, under Robolectric: the launcher, the guide's skip on a first
 * run, a city chosen when none is set, then the main screen, whose texts it prints. The server is
 * the one at the system property db_url, WeChat's API the one at weixin_api_url (see README). Not
 * one of the tests: run it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Without a db_url property, a server on loopback port 8080 is used.
		String url = System.getProperty("db_url", "http://127.0.0.1:8080/client/");
		// A fixed ANDROID_ID, as ServerTest sets, so the device id the app sends is the same on
		// every run.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "robolectric0001");
		AppPreferences.getInstance().setDbUrl(url);
		AppPreferences.getInstance().setDbWeixinApiUrl(System.getProperty("weixin_api_url", "http://127.0.0.1:8080/"));
		System.out.println("server: " + url);

		Activity activity = Robolectric.buildActivity(TappalActivity.class).setup().get();
		// One simulated second lets anything the launcher posts with a delay run before its
		// started Intent is read. A null Intent would fail the check below with a
		// NullPointerException.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent next = shadowOf(activity).getNextStartedActivity();
		// Which screen follows depends on the launcher: the guide on a first run, or AdvActivity.
		// Any other target is taken to be the main screen.
		if (next.getComponent().getClassName().equals(GuideActivity.class.getName())) {
			activity = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
			System.out.println("guide: skip");
			activity.findViewById(R.id.tp_guide_skip).performClick();
			next = shadowOf(activity).getNextStartedActivity();
		} else if (next.getComponent().getClassName().equals(AdvActivity.class.getName())) {
			activity = Robolectric.buildActivity(AdvActivity.class, next).setup().get();
			// AdvActivity gets three simulated seconds before its next Intent is read.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			next = shadowOf(activity).getNextStartedActivity();
		}
		// Whatever Intent is left at this point builds MainActivity, whatever its target.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
		MainActivity main = controller.get();
		// Every Intent MainActivity started is drained in turn; only the city list is acted on.
		for (Intent started = shadowOf(main).getNextStartedActivity(); started != null;
				started = shadowOf(main).getNextStartedActivity()) {
			if (started.getComponent().getClassName().equals(CityListActivity.class.getName())) {
				CityListActivity cities = Robolectric.buildActivity(CityListActivity.class, started)
						.setup().get();
				ListView list = (ListView) cities.findViewById(R.id.tp_city_list);
				// waitFor passes real time as well as looper time, so the city list's reply,
				// fetched on another thread, can arrive.
				waitFor(2000);
				// With an empty list no city is chosen and the run goes on without one.
				if (list.getCount() > 0) {
					shadowOf(list).performItemClick(0);
					System.out.println("city chosen: " + AppPreferences.getInstance().getCityTitle());
				}
				// Back on the main screen from the city list.
				controller.pause().resume();
			}
		}
		waitFor(3000);
		System.out.println("main screen:");
		print(main.getWindow().getDecorView());
	}

	/**
	 * Advances the looper 100 ms and sleeps as long per round, so 2000 gives 20 rounds; the last
	 * idle runs whatever is then due.
	 */
	private static void waitFor(long millis) throws InterruptedException {
		for (long waited = 0; waited < millis; waited += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Walks the view tree depth first. It skips a view that is not VISIBLE together with its
	 * children, and prints each non-blank text on one line.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			String text = ((TextView) view).getText().toString().trim();
			if (text.length() > 0) {
				System.out.println("  " + text.replace('\n', ' '));
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}
