/*
 * Runs TestActivity against FakeContacts, a provider registered under the contacts authority. It
 * answers every query with the same two rows and records the URI of every delete. AsyncTasks run
 * on the calling thread, so loading finishes within setup and one looper idle. The test then
 * checks the list size, the first entry's label, and that selecting the first contact and choosing
 * the add action deletes that contact's phone URI. A second test calls normalizePhone directly.
 */
package com.melvelin.tappal.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.ListView;

import com.melvelin.tappal.R;
import com.melvelin.tappal.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * The contacts screen lists the contacts a provider gives and deletes the selected one.
 */
public class TestActivityTest extends ServerTest {

	/** Contacts provider with two data rows; it records every delete. */
	public static class FakeContacts extends ContentProvider {
		/**
		 * Static so the test can read it after the activity is done; it is cleared at the start of
		 * the test because it outlives each run.
		 */
		static final List<Uri> deleted = new ArrayList<Uri>();
		static final String[][] ROWS = { { "1", "张三", "13800000001", "" },
				{ "2", "李四", "lisi@example.com", "" } };

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Values are chosen by column name rather than by position, so any projection the
			// activity asks for gets the same two rows.
			MatrixCursor cursor = new MatrixCursor(projection);
			for (String[] row : ROWS) {
				Object[] values = new Object[projection.length];
				for (int i = 0; i < projection.length; i++) {
					String column = projection[i];
					// Any column other than _id, display_name and data1 takes the row's fourth
					// value.
					values[i] = "_id".equals(column) ? row[0] : "display_name".equals(column) ? row[1]
							: "data1".equals(column) ? row[2] : row[3];
				}
				cursor.addRow(values);
			}
			return cursor;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			deleted.add(uri);
			// Reports one deleted row without removing anything, so later queries still return
			// both rows.
			return 1;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void listsContactsAndDeletesTheSelected() {
		FakeContacts.deleted.clear();
		Robolectric.setupContentProvider(FakeContacts.class, ContactsContract.AUTHORITY);
		// Each AsyncTask body runs at once on the calling thread, so the contact queries are
		// complete before setup returns.
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			@Override
			public void execute(Runnable command) {
				command.run();
			}
		});
		TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		// Both query stages reach the list: first the rows with their numbers, then the same rows again.
		ListView list = activity.listView;
		assertEquals(4, list.getAdapter().getCount());
		// The first label joins the id, the name and the number twice with '#', and ends with a
		// trailing '#'.
		assertEquals("1#张三#13800000001#13800000001#", activity.contacts.get(0).label);

		// The row is selected first because the menu action works on the current selection.
		shadowOf(list).performItemClick(0);
		shadowOf(activity).clickMenuItem(R.id.action_add);
		// The delete goes to the phone content URI with the selected contact's id, 1, appended.
		assertEquals("[" + ContactsContract.CommonDataKinds.Phone.CONTENT_URI + "/1]",
				FakeContacts.deleted.toString());
	}

	@Test
	public void normalizePhoneKeepsOnlyNumbersStartingWithOne() {
		// Hyphens are removed and the leading +86 is kept.
		assertEquals("+8613812345678", TestActivity.normalizePhone("+86138-1234-5678"));
		// A number whose digits do not start with 1 is rejected and comes back empty.
		assertEquals("", TestActivity.normalizePhone("23812345678"));
	}
}
