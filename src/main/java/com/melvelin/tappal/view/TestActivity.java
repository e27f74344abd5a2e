/*
 * Loads contact data rows into a multiple-choice list and can delete the rows marked selected.
 * initViews sets up the list and starts the first QueryContactsTask; each task reads
 * ContactsContract.Data off the main thread, appends ContactItems to contacts, and when it
 * finishes either starts the second query or, after the second, copies contacts into the adapter.
 * The loading dialog is shown for each query and hidden when it ends.
 */
package com.melvelin.tappal.view;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.melvelin.tappal.R;
import com.melvelin.tappal.model.JsonModel;
import com.melvelin.tappal.net.NetData;

import java.util.ArrayList;
import java.util.Observable;

public class TestActivity extends
		BasePullListViewActivity<JsonModel<NetData<? extends Parcelable>>> {

	class ContactItem {
		long contactId;
		String displayName;
		boolean selected;
		boolean isPhone;
		String data;
		String label;
		String secondary;

		public ContactItem(long contactId, String displayName, String data,
				String label) {
			this(contactId, displayName, null, data, label);
		}

		public ContactItem(long contactId, String displayName,
				String secondary, String data, String label) {
			this.contactId = contactId;
			this.displayName = displayName;
			this.secondary = secondary;
			this.data = data;
			this.label = label;
			// isPhone is true when secondary is non-empty, so the four-argument constructor, which
			// passes null, always yields false.
			this.isPhone = !TextUtils.isEmpty(secondary);// phone or email
			this.selected = false;
		}
	}

	class ContactListAdapter extends BaseListAdapter<ContactItem> {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// simple_list_item_checked has a CheckedTextView as its root, which the cast below
				// relies on.
				convertView = getLayoutInflater().inflate(
						android.R.layout.simple_list_item_checked, null);
			}
			// The row shows label, which the query fills with the joined column values.
			Log.e(tag, "$"+getItem(position).label);
			((CheckedTextView) convertView).setText(getItem(position).label);
			return convertView;
		}

	}

	private ContactListAdapter adapter;
	ArrayList<ContactItem> contacts = new ArrayList<ContactItem>();

	public final static void start(Activity context, int requestCode) {
		Intent i = new Intent(context, TestActivity.class);
		context.startActivityForResult(i, requestCode);
		// Must follow startActivityForResult directly to replace the default transition.
		context.overridePendingTransition(R.anim.enter_anim,
				R.anim.exit_anim);
	}

	void addContact(ContactItem item) {
		contacts.add(item);
	}

	public TestActivity() {

	}

	@Override
	public int getLayoutId() {
		return R.layout.tp_pull_list;
	}

	@Override
	protected JsonModel<NetData<? extends Parcelable>> createPresenter() {
		return null;
	}

	@Override
	public void initViews() {
		showBackButton(false);
		setTitleText("通讯录");
		adapter = new ContactListAdapter();
		setAdapter(adapter);
		setupPullToRefresh();
		showLoading();
		// The first stage asks for data1 twice so that it fills both secondary and data of the
		// five-argument ContactItem.
		new QueryContactsTask().execute("_id", "display_name", "data1", "data1");
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		setOnItemClickListener(new TestItemClickListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.coupon, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean state = true;
		switch (item.getItemId()) {
		case R.id.action_add:
			deleteSelectedContacts();
			break;
		default:
			state = super.onOptionsItemSelected(item);
			break;
		}
		return state;
	}

	/**
	 * Deletes through the Phone or Email content URI, chosen by isPhone, with contactId appended;
	 * delete returns the number of rows removed, which is what gets logged.
	 */
	private void deleteSelectedContacts() {
		for (ContactItem item : contacts) {
			if (item.selected) {
				Uri uri = ContentUris.withAppendedId(
						item.isPhone ? ContactsContract.CommonDataKinds.Phone.CONTENT_URI
								: ContactsContract.CommonDataKinds.Email.CONTENT_URI,
						item.contactId);
				int id = getContentResolver().delete(uri, null, null);
				Log.e(tag, "ID:" + id);
			}
		}
	}

	@Override
	public void onRefreshStarted(View view) {

	}

	@Override
	public void onLoadMored(View view) {

	}

	@Override
	public void onUpdate(int type, Observable observable, Object data) {

	}

	@Override
	public void onShown() {

	}

	int queryStage = 0;

	class QueryContactsTask extends
			AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {

			return queryContacts(params);

		}

		@Override
		protected void onPostExecute(String result) {

			onQueryFinished(result);

		}

		protected String queryContacts(String... params) {
			Cursor cursor = getContentResolver().query(
					ContactsContract.Data.CONTENT_URI, params, null, null, null);
			if (cursor != null) {
				try {
					// For an empty cursor moveToFirst leaves it after the last row, so the loop
					// body never runs.
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						StringBuilder builder = new StringBuilder();
						int colSize = cursor.getColumnCount();
						for (int i = 0; i < colSize; i++) {
							// Each column becomes its text plus '#', so a row of 12, Alice and 555
							// gives "12#Alice#555#".
							builder.append(cursor.getString(i)).append('#');
						}
						Log.e(tag, queryStage + " :" + builder.toString());
						// Stage 0 rows hold _id, display_name, data1, data1; stage 1 rows hold
						// _id, data4, data1, with data4 taken as displayName.
						if (queryStage == 0) {
							addContact(new ContactItem(cursor.getLong(0),
									cursor.getString(1), cursor.getString(2),
									cursor.getString(3), builder.toString()));
						} else {
							addContact(new ContactItem(cursor.getLong(0),
									cursor.getString(1), cursor.getString(2),
									builder.toString()));
						}
						cursor.moveToNext();
					}
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}
			return null;
		}

		protected void onQueryFinished(String result) {
			super.onPostExecute(result);
			hideLoading();
			// Stage 0 ends by starting stage 1, and only the end of stage 1 refreshes the adapter,
			// so the list shows rows from both queries together.
			if (queryStage == 0) {
				queryStage++;
				showLoading();
				new QueryContactsTask().execute("_id", "data4", "data1");
			} else {
				refreshAdapter();
			}
		}
	}

	private void refreshAdapter() {
		// setItems copies contacts and does not notify, so the notifyDataSetChanged call is what
		// redraws the list.
		adapter.setItems(contacts);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Removes dashes or spaces and checks for an 11-digit number after an
	 * optional +86 prefix; returns an empty string when it does not fit.
	 * 
	 * @param phone
	 * @return
	 */
	public static final String normalizePhone(String phone) {
		if (TextUtils.isEmpty(phone)) {
			return "";
		}
		// Only one separator kind is removed: when a dash is present spaces stay, so "138-0013
		// 8000" becomes "1380013 8000" and fails the length test.
		if (phone.indexOf('-') >= 0) {
			phone = phone.replace("-", "");
		} else if (phone.indexOf(' ') >= 0) {
			phone = phone.replace(" ", "");
		}
		// The +86 prefix is skipped for the checks but kept in the result: "+86 13800138000"
		// becomes "+8613800138000", 14 characters, 11 after the prefix, starting with 1.
		int startIndex = phone.startsWith("+86") ? 3 : 0;
		if (phone.length() - startIndex != 11)
			return "";
		if (phone.charAt(startIndex) != '1')
			return "";
		for (int i = startIndex + 1; i < phone.length(); i++) {
			char c = phone.charAt(i);
			if (c < '0' || c > '9')
				return "";
		}
		return phone;
	}
}
