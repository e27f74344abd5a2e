/*
 * Tests the profile screen: open logs in and waits until the nickname field shows the server's
 * name for that user. One test changes sex, birthday and nickname through their dialogs and the
 * back key, then reads the stored user row. The other logs out and checks the login state and the
 * main screen it opens.
 */
package com.melvelin.tappal.view.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.melvelin.tappal.R;
import com.melvelin.tappal.ServerTest;
import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.view.main.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * The profile screen: its fields are saved on the server, and logout drops the token.
 */
public class ProfileActivityTest extends ServerTest {

	private ProfileActivity open(String phone, final String name) throws Exception {
		login(phone);
		final ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return name.equals(((TextView) activity.findViewById(R.id.tp_profile_nickname)).getText().toString());
			}
		});
		return activity;
	}

	@Test
	public void fieldsAreSavedOnTheServer() throws Exception {
		// A new user has no birthday yet, so it can be set once.
		ProfileActivity activity = open("13900000002", "用户0002");
		// The sex row opens a list dialog; item 1 is stored on the server as sex 2.
		activity.findViewById(R.id.tp_profile_sex).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		settle();

		activity.findViewById(R.id.tp_profile_birthday).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months start at 0, so 4 is May; the server keeps "1995-05-6" with the day
		// unpadded.
		picker.updateDate(1995, 4, 6);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();

		((EditText) activity.findViewById(R.id.tp_profile_nickname)).setText("小甜");
		// Releasing the back key is what saves the nickname, and settle lets that request finish
		// before the row is read.
		activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		settle();

		// Row 1 of users is the second seed user, the one logged in for this test.
		JSONObject user = server.table("users").getJSONObject(1);
		assertEquals("小甜", user.getString("username"));
		assertEquals(2, user.getInt("sex"));
		assertEquals("1995-05-6", user.getString("birthday"));
	}

	@Test
	public void logoutClearsTheToken() throws Exception {
		ProfileActivity activity = open("13800000001", "甜甜");
		activity.findViewById(R.id.tp_profile_logout).performClick();
		assertFalse(AppPreferences.getInstance().isLoggedIn());
		Intent main = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// The main screen is opened with state 0; -1 is only the default when the extra is
		// missing.
		assertEquals(0, main.getIntExtra("state", -1));
	}
}
