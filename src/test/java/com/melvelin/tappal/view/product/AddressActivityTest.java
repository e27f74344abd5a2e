/*
 * Checks the address list as opened from a profile-like host. Setup logs in, stores a city, starts
 * AddressActivity through startForResult and waits for the user's one server row. Adding and
 * editing go through EditAddressActivity, opened with request codes 98 and 99, and each save's
 * result is handed back to the list by hand because Robolectric delivers no results. Long-pressing
 * a row opens a dialog whose items edit or delete it, and a plain tap makes that row the default
 * and closes the list.
 */
package com.melvelin.tappal.view.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.melvelin.tappal.R;
import com.melvelin.tappal.ServerTest;
import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.model.EditAddressModel;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

/**
 * The address list and the add / edit / delete screens, against the shop server.
 */
public class AddressActivityTest extends ServerTest {
	/**
	 * Set in openList before every test. The Callables below read list, so it must be set before
	 * awaitRows runs.
	 */
	private AddressActivity addresses;
	private ListView list;
	/** The intent of the edit screen last opened from the list. */
	private Intent request;

	@Before
	public void openList() throws Exception {
		login("13800000001");
		AppPreferences.getInstance().setCityCode("010");
		AppPreferences.getInstance().setCityTitle("北京");
		Activity profile = Robolectric.buildActivity(Activity.class).setup().get();
		// Opens the list with request code 108 and an empty string. Opened this way, a tapped
		// address becomes the default and the list finishes, as the first test checks.
		AddressActivity.startForResult(profile, 108, "");
		addresses = Robolectric.buildActivity(AddressActivity.class,
				shadowOf(profile).getNextStartedActivity()).setup().get();
		list = (ListView) addresses.findViewById(R.id.tp_address_list);
		// The server starts with exactly one address for this user, so an add takes the table to
		// two rows.
		awaitRows(1);
	}

	/**
	 * Holds only at exactly count rows, so a list that loads too many rows never satisfies it
	 * either.
	 */
	private void awaitRows(final int count) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == count;
			}
		});
	}

	/** Opens the edit screen the list started and waits for its areas. */
	private EditAddressActivity openEdit(int requestCode) throws Exception {
		// Takes the next for-result start from the list and checks its request code: 98 for add,
		// 99 for edit in these tests.
		ShadowActivity.IntentForResult started = shadowOf(addresses).getNextStartedActivityForResult();
		assertEquals(requestCode, started.requestCode);
		// Kept so saveAndReturn can return the result against the same intent the list started.
		request = started.intent;
		final EditAddressActivity edit = Robolectric.buildActivity(EditAddressActivity.class, request)
				.setup().get();
		// The area picker is tapped right after this returns, so the area list must be loaded
		// first.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return ((EditAddressModel) edit.getPresenter()).getAreaList() != null;
			}
		});
		return edit;
	}

	/**
	 * Saves, waits for the edit screen to finish, then hands its result code to the list with no
	 * data, just as the list would receive it.
	 */
	private void saveAndReturn(final EditAddressActivity edit) throws Exception {
		edit.findViewById(R.id.tp_save).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return edit.isFinishing();
			}
		});
		shadowOf(addresses).receiveResult(request, shadowOf(edit).getResultCode(), null);
	}

	/**
	 * Calls the long-click listener directly with a null view and the row as both position and id,
	 * then picks a dialog item. In these tests item 0 deletes and item 1 edits.
	 */
	private void longClickRow(int row, int item) {
		list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
		OrderProductActivityTest.pickFromDialog(item);
	}

	@Test
	public void addAndEditAnAddress() throws Exception {
		addresses.findViewById(R.id.tp_address_add).performClick();
		EditAddressActivity add = openEdit(98);
		add.findViewById(R.id.tp_address_area).performClick();
		OrderProductActivityTest.pickFromDialog(1);
		((EditText) add.findViewById(R.id.tp_address_name)).setText("小张");
		((EditText) add.findViewById(R.id.tp_address_mobile)).setText("13712345678");
		((EditText) add.findViewById(R.id.tp_address_address)).setText("光华路1号");
		saveAndReturn(add);
		JSONArray rows = server.table("addresses");
		assertEquals(2, rows.length());
		assertEquals("小张", rows.getJSONObject(1).getString("contact"));
		// The stored address joins the city title, the picked area and the typed street, in that
		// order.
		assertEquals("北京朝阳区光华路1号", rows.getJSONObject(1).getString("address"));
		awaitRows(2);

		longClickRow(0, 1);
		EditAddressActivity edit = openEdit(99);
		// The edit screen shows the area stored for row 0.
		assertEquals("朝阳区", OrderProductActivityTest.text(edit, R.id.tp_address_area_text));
		((EditText) edit.findViewById(R.id.tp_address_name)).setText("甜甜妈");
		saveAndReturn(edit);
		assertEquals("甜甜妈", server.table("addresses").getJSONObject(0).getString("contact"));
		// A new area alone is a change, and is saved.
		awaitRows(2);
		longClickRow(1, 1);
		edit = openEdit(99);
		// Only the area changes here; picking area item 2 is enough for the save to be sent, and
		// the stored address then starts with the new area.
		edit.findViewById(R.id.tp_address_area).performClick();
		OrderProductActivityTest.pickFromDialog(2);
		saveAndReturn(edit);
		assertTrue(server.table("addresses").getJSONObject(1).getString("address").startsWith("北京海淀区"));

		// Opened from the profile, a tapped address is saved as the default before the list returns.
		awaitRows(2);
		// In profile mode, tapping row 1 makes it the default: its state becomes 1, the former
		// default's becomes 2, and the list finishes.
		list.performItemClick(null, 1, 1);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return addresses.isFinishing();
			}
		});
		assertEquals(1, server.table("addresses").getJSONObject(1).getInt("state"));
		assertEquals(2, server.table("addresses").getJSONObject(0).getInt("state"));
	}

	@Test
	public void deleteAnAddress() throws Exception {
		// Dialog item 0 deletes row 0. The test first waits for the server table to empty, then
		// for the list to show no rows.
		longClickRow(0, 0);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return server.table("addresses").length() == 0;
			}
		});
		awaitRows(0);
	}
}
