/*
 * Exercises the address provider end to end through the application's ContentResolver. Two rows
 * are inserted and read back as a full list, by selection and by id URI. One is updated by id,
 * then both are deleted, one by id URI and one by selection.
 */
package com.melvelin.tappal.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.melvelin.tappal.data.DataProvider.AddressColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The address provider declared in the manifest, used through a ContentResolver.
 */
@RunWith(RobolectricTestRunner.class)
public class DataProviderTest {

	/**
	 * Returns the column's value in the first row, or null when the query finds no row; the cursor
	 * is closed even if reading throws.
	 */
	private String read(ContentResolver resolver, Uri uri, String column) {
		Cursor cursor = resolver.query(uri, null, null, null, null);
		try {
			return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(column)) : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Counts the rows of the whole address table matching the selection; a null selection counts
	 * every row.
	 */
	private int count(ContentResolver resolver, String selection, String... args) {
		Cursor cursor = resolver.query(AddressColumns.CONTENT_URI, null, selection, args, null);
		try {
			return cursor.getCount();
		} finally {
			cursor.close();
		}
	}

	@Test
	public void insertQueryUpdateDelete() {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		Uri first = resolver.insert(AddressColumns.CONTENT_URI,
				AddressColumns.buildContentValues("13800000001", "张三", "北京市朝阳区1号", 0));
		Uri second = resolver.insert(AddressColumns.CONTENT_URI,
				AddressColumns.buildContentValues("13800000002", "李四", "上海市徐汇区2号", 1));
		// Each insert returns a URI ending in the new row id; different ids show the second insert
		// added a row.
		assertFalse(ContentUris.parseId(first) == ContentUris.parseId(second));

		// Query all, with a selection, and by id.
		assertEquals(2, count(resolver, null));
		// Only the second row was inserted with state 1, so exactly one row matches.
		assertEquals(1, count(resolver, AddressColumns.STATE + "=?", "1"));
		assertEquals("李四", read(resolver, second, AddressColumns.CONTACT));

		// Update by id touches only that row.
		ContentValues values = new ContentValues();
		values.put(AddressColumns.ADDRESS, "广州市天河区3号");
		assertEquals(1, resolver.update(first, values, null, null));
		assertEquals("广州市天河区3号", read(resolver, first, AddressColumns.ADDRESS));
		assertEquals("上海市徐汇区2号", read(resolver, second, AddressColumns.ADDRESS));

		// Delete by id, then by selection.
		assertEquals(1, resolver.delete(first, null, null));
		// Deleting by mobile removes the remaining row, so the table ends empty.
		assertEquals(1, resolver.delete(AddressColumns.CONTENT_URI, AddressColumns.MOBILE + "=?",
				new String[] { "13800000002" }));
		assertEquals(0, count(resolver, null));
	}
}
