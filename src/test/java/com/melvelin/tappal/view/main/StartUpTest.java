/*
 * Follows the app from its launcher activity. TappalActivity finishes and routes to GuideActivity
 * on the first run and to MainActivity after that; the guide's skip leads to MainActivity, whose
 * bottom tabs swap the fragment held in tp_main_content. The second test checks MainActivity's
 * start-up work: it stores the screen width, starts DataService and asks for a city when none is
 * stored. When resumed with a city, it reloads the home recommendations for that city without a
 * second version check. Robolectric starts no activities, so each screen is built from the intent
 * the previous one recorded.
 */
package com.melvelin.tappal.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.melvelin.tappal.R;
import com.melvelin.tappal.ServerTest;
import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.service.DataService;
import com.melvelin.tappal.view.brand.BrandListFragment;
import com.melvelin.tappal.view.login.LoginFragment;
import com.melvelin.tappal.view.more.MoreFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Start-up: launcher, first-run guide, main screen with its tabs and start-up work.
 */
public class StartUpTest extends ServerTest {

	/**
	 * Advances the main looper by one second so the launcher's delayed hand-off runs. It then
	 * requires the launcher to be finishing and returns the intent it started. Calling it twice in
	 * one test shows whether the first run was remembered.
	 */
	private Intent launch() {
		TappalActivity launcher = Robolectric.buildActivity(TappalActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(launcher.isFinishing());
		return shadowOf(launcher).getNextStartedActivity();
	}

	/**
	 * Idles the main looper first because tab switches commit their fragment transactions
	 * asynchronously. Without the idle, findFragmentById could still return the previous tab's
	 * fragment.
	 */
	private Fragment content(MainActivity main) {
		shadowOf(Looper.getMainLooper()).idle();
		return main.getSupportFragmentManager().findFragmentById(R.id.tp_main_content);
	}

	@Test
	public void firstRunShowsGuideThenMainScreenWithTabs() throws Exception {
		// A stored city keeps the city list out of this flow, so the intents read back are the
		// guide and main ones.
		AppPreferences.getInstance().setCityCode("010");
		AppPreferences.getInstance().setCityTitle("北京");
		Intent guideIntent = launch();
		assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
		guide.findViewById(R.id.tp_guide_skip).performClick();
		Intent mainIntent = shadowOf(guide).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), mainIntent.getComponent().getClassName());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
		// The home tab starts on MainFragment. With no login done in this test, the user tab shows
		// LoginFragment, and that tab's view must also be marked selected.
		assertTrue(content(main) instanceof MainFragment);
		assertEquals("首页", ((TextView) main.findViewById(R.id.tp_tab_home)).getText().toString());
		main.findViewById(R.id.tp_tab_brand).performClick();
		assertTrue(content(main) instanceof BrandListFragment);
		main.findViewById(R.id.tp_tab_more).performClick();
		assertTrue(content(main) instanceof MoreFragment);
		main.findViewById(R.id.tp_tab_user).performClick();
		assertTrue(content(main) instanceof LoginFragment);
		assertTrue(main.findViewById(R.id.tp_tab_user).isSelected());
		settle();

		// The guide is shown once: the next start goes straight to the main screen.
		assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
	}

	@Test
	public void mainScreenStoresWidthStartsServiceAndAsksForCity() throws Exception {
		// No city is stored in this test. setup drives the activity through create, start and
		// resume, so all start-up work has run before the checks.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		// A width above zero shows that MainActivity wrote the display size into AppPreferences
		// while starting.
		assertTrue(AppPreferences.getInstance().getWidth() > 0);
		assertEquals(DataService.class.getName(),
				shadowOf(main).getNextStartedService().getComponent().getClassName());
		// With no stored city, MainActivity starts CityListActivity by itself, after it has
		// started the service.
		assertEquals(CityListActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// Back from the city list with a city chosen, the home page loads for that city, without
		// checking the version again.
		settle();
		// Keeps the exact params map of the last version request. The final assertSame holds only
		// while the server's latest recorded version request is still this same object.
		Map<String, String> asked = server.lastRequest("ci_setting_version_android");
		// Stands in for the city list's result by storing 021 directly. Pausing and resuming the
		// controller then mimics the return to the main screen.
		AppPreferences.getInstance().setCityCode("021");
		controller.pause().resume();
		// The condition needs a recommendation request with city_code 021. A request made earlier
		// for no city or another city does not satisfy it.
		await(new Callable<Boolean>() {
			public Boolean call() {
				Map<String, String> sent = server.lastRequest("ci_product_recommend_list");
				return sent != null && "021".equals(sent.get("city_code"));
			}
		});
		settle();
		assertSame(asked, server.lastRequest("ci_setting_version_android"));
	}
}
