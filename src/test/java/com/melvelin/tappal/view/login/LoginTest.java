/*
 * Drives login through LoginActivity and through the login fragment on the main screen's user tab,
 * against the test server. Small helpers type into and click views of the activity held in page. A
 * new phone goes through the SMS code layout with a wrong code, a resend and then the server's
 * real code. A known phone finishes at once with its earlier token, and an empty or malformed
 * phone is refused before any request. One test clears the cached device id and leaves an empty id
 * file, then checks the id sent with the login. The last test follows the user tab from login to
 * the user page and back after a logout intent.
 */
package com.melvelin.tappal.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.melvelin.tappal.R;
import com.melvelin.tappal.ServerTest;
import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.util.DeviceIdentifier;
import com.melvelin.tappal.view.main.MainActivity;
import com.melvelin.tappal.view.user.UserFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * Login: SMS verification of a new phone, a known phone, input checks and the user tab.
 */
public class LoginTest extends ServerTest {

	/**
	 * Logged in through login() at the start of the tests that use it, so the server already has a
	 * user and token for it.
	 */
	private static final String KNOWN_PHONE = "13800000001";
	/**
	 * Never logged in during these tests, so its login goes through SMS verification.
	 */
	private static final String NEW_PHONE = "13900000009";

	/**
	 * The activity the helpers act on; the user tab test points it at the main screen, so the
	 * login fragment's views are found there.
	 */
	private Activity page;

	private void type(int id, String text) {
		((EditText) page.findViewById(id)).setText(text);
	}

	private void click(int id) {
		page.findViewById(id).performClick();
	}

	/**
	 * For await: true once the page has called finish.
	 */
	private Callable<Boolean> finished() {
		return new Callable<Boolean>() {
			public Boolean call() {
				return page.isFinishing();
			}
		};
	}

	/**
	 * Only the latest toast is compared, so a matching earlier toast does not count once another
	 * toast has followed it.
	 */
	private Callable<Boolean> toast(final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		};
	}

	@Test
	public void newPhoneIsVerifiedBySmsCode() throws Exception {
		page = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(R.id.tp_login_phone, NEW_PHONE);
		click(R.id.tp_login_button);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return page.findViewById(R.id.tp_login_code_layout).getVisibility() == View.VISIBLE;
			}
		});
		type(R.id.tp_login_code, "x");
		click(R.id.tp_login_code_button);
		await(toast("验证码错误"));
		click(R.id.tp_login_resend);
		// The resend text is read from resources, so the check follows whatever string the app
		// defines.
		await(toast(page.getString(R.string.tp_login_sms_resent)));

		// smsCode returns the code the server issued for this phone.
		type(R.id.tp_login_code, server.smsCode(NEW_PHONE));
		click(R.id.tp_login_code_button);
		await(finished());
		// The page finishes with RESULT_OK and the phone and login state are stored.
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
		assertTrue(AppPreferences.getInstance().isLoggedIn());
		assertEquals(NEW_PHONE, AppPreferences.getInstance().getPhone());
		// settle lets the follow-up ci_user_login_record request go out after the page has
		// finished.
		settle();
		assertEquals(AppPreferences.getInstance().getToken(), server.lastRequest("ci_user_login_record").get("token"));
	}

	@Test
	public void emptyDeviceIdFileGetsANewId() throws Exception {
		// The id file is there but empty, as when its writing was cut off; no id is known yet.
		Field known = DeviceIdentifier.class.getDeclaredField("deviceId");
		// The static deviceId cache is cleared through reflection; together with the empty .data
		// file created next, the id has to be produced anew rather than read.
		known.setAccessible(true);
		known.set(null, null);
		// Robolectric's external storage is not mounted, so the file is among the app's files.
		new FileOutputStream(new File(RuntimeEnvironment.getApplication().getFilesDir(), ".data")).close();
		page = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(R.id.tp_login_phone, NEW_PHONE);
		click(R.id.tp_login_button);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return server.lastRequest("ci_user_login") != null;
			}
		});
		// The server receives a 36-character device value, so the empty file did not yield an
		// empty id.
		assertEquals(36, String.valueOf(server.lastRequest("ci_user_login").get("device")).length());
	}

	@Test
	public void knownPhoneLogsStraightIn() throws Exception {
		String token = login(KNOWN_PHONE);
		// Logs out locally while the server still knows the phone and its token.
		AppPreferences.getInstance().clearUserInfo();
		page = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(R.id.tp_login_phone, KNOWN_PHONE);
		click(R.id.tp_login_button);
		await(finished());
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
		// The second login returns the same token as the first, so the server kept the user's
		// token.
		assertEquals(token, AppPreferences.getInstance().getToken());
	}

	@Test
	public void emptyOrMalformedPhoneIsRefusedBeforeSending() {
		page = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Clicking with no phone typed gives err1.
		click(R.id.tp_login_button);
		assertEquals(page.getString(R.string.tp_login_phone_err1), ShadowToast.getTextOfLatestToast());
		// Ten digits starting with 2 fail the format check and give err2.
		type(R.id.tp_login_phone, "2380000000");
		click(R.id.tp_login_button);
		assertEquals(page.getString(R.string.tp_login_phone_err2), ShadowToast.getTextOfLatestToast());
		// Neither refused attempt reached the server.
		assertNull(server.lastRequest("ci_user_login"));
	}

	@Test
	public void userTabLogsInShowsUserPageAndLogoutReturnsToLogin() throws Exception {
		login(KNOWN_PHONE);
		// Logged out locally, so the user tab shows the login fragment instead of the user page.
		AppPreferences.getInstance().clearUserInfo();
		AppPreferences.getInstance().setCityCode("010");
		AppPreferences.getInstance().setCityTitle("北京");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		final MainActivity main = controller.get();
		page = main;
		// page is the main screen here, so the helpers find the tab and the login views in it.
		click(R.id.tp_tab_user);
		settle();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.tp_main_content) instanceof LoginFragment);
		type(R.id.tp_login_phone, KNOWN_PHONE);
		click(R.id.tp_login_button);
		// A successful login replaces the login fragment with a UserFragment in the same
		// container.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return main.getSupportFragmentManager().findFragmentById(R.id.tp_main_content) instanceof UserFragment;
			}
		});
		settle();

		// A logout comes back with "state": the user tab offers the login again.
		AppPreferences.getInstance().clearUserInfo();
		// The intent goes to the running main screen, and the idle below runs the fragment change
		// it causes.
		controller.newIntent(new Intent(main, MainActivity.class).putExtra("state", 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.tp_main_content) instanceof LoginFragment);
	}
}
