/*
 * Exposes one SQLite table of address records to other components through content URIs under
 * AUTHORITY. A UriMatcher built in onCreate sends the bare table path to whole-table operations
 * that honour the caller's selection. A path ending in a numeric id goes to single-row operations
 * that use id=? instead. AddressDbHelper owns the schema in data.db, and AddressColumns gives
 * callers the column names, the table URI and a ContentValues builder.
 */
package com.melvelin.tappal.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;

public class DataProvider extends ContentProvider {

    public static final String AUTHORITY = "com.tappal.provider";

    /**
     * These are final fields with constant values, which is what lets them serve as case labels in
     * the switches below.
     */
    private final int addressCode = 1;
    private final int addressIdCode = 2;

    private AddressDbHelper dbHelper;
    private UriMatcher uriMatcher;

    public DataProvider() {
        Log.e(DATABASE_NAME, "DataProvider");
    }

    public static class AddressColumns {
        private static final String TABLE_NAME = "address";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);

        public static final String ID = "id";
        public static final String CONTACT = "contact";
        public static final String ADDRESS = "address";
        public static final String MOBILE = "mobile";
        public static final String STATE = "state";

        /**
         * Leaves out ID so SQLite assigns it on insert. Contact, address and mobile must be
         * non-null, because the table declares them not null.
         */
        public static ContentValues buildContentValues(String mobile, String contact, String address, int state) {
            ContentValues values = new ContentValues();
            values.put(CONTACT, contact);
            values.put(ADDRESS, address);
            values.put(MOBILE, mobile);
            values.put(STATE, state);
            return values;
        }

    }

    /**
     * The helper and matcher are built here, not in the constructor. The helper does not open the
     * database yet, so the table is created on the first read or write.
     */
    @Override
    public boolean onCreate() {
        dbHelper = new AddressDbHelper(getContext());
        Log.e(DATABASE_NAME, "DataProvider onCreate:" + dbHelper);

        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(AUTHORITY, AddressColumns.TABLE_NAME, addressCode);
        // '#' matches only digits, so .../address/5 selects row 5 while .../address/abc matches
        // nothing.
        uriMatcher.addURI(AUTHORITY, AddressColumns.TABLE_NAME + "/#", addressIdCode);

        return dbHelper != null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Log.e(DATABASE_NAME, "query:" + uri);
        Cursor cursor;
        // An unmatched URI throws IllegalArgumentException here, whereas insert, update and delete
        // quietly return null or 0.
        switch (uriMatcher.match(uri)) {
        case addressCode:
            cursor = dbHelper.getReadableDatabase().query(AddressColumns.TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
            break;
        case addressIdCode:
            // The id parsed from the URI replaces the caller's selection, which is ignored on this
            // path.
            cursor = dbHelper.getReadableDatabase().query(AddressColumns.TABLE_NAME, projection, "id=?", new String[] { String.valueOf(ContentUris.parseId(uri)) }, null, null,
                    sortOrder);
            break;

        default:
            throw new IllegalArgumentException("Unkonw uri" + uri);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Log.e(DATABASE_NAME, "insert:" + uri);
        // Only the table URI inserts; an id URI returns null. A failed insert, which
        // SQLiteDatabase reports as row id -1, still yields a URI ending in -1.
        switch (uriMatcher.match(uri)) {
        case addressCode:
            long id = dbHelper.getWritableDatabase().insert(AddressColumns.TABLE_NAME, null, values);
            return ContentUris.withAppendedId(AddressColumns.CONTENT_URI, id);
        default:
            return null;
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = 0;
        switch (uriMatcher.match(uri)) {
        case addressCode:
            count = dbHelper.getWritableDatabase().update(AddressColumns.TABLE_NAME, values, selection, selectionArgs);
            break;
        case addressIdCode:
            count = dbHelper.getWritableDatabase().update(AddressColumns.TABLE_NAME, values, "id=?", new String[] { String.valueOf(ContentUris.parseId(uri)) });
            break;
        default:
            break;
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        switch (uriMatcher.match(uri)) {
        case addressCode:
            count = dbHelper.getWritableDatabase().delete(AddressColumns.TABLE_NAME, selection, selectionArgs);
            break;
        case addressIdCode:
            count = dbHelper.getWritableDatabase().delete(AddressColumns.TABLE_NAME, "id=?", new String[] { String.valueOf(ContentUris.parseId(uri)) });
            break;
        default:
            break;
        }
        return count;
    }

    /**
     * Returns the dir type for the table URI, the item type for one row, and null for anything
     * else.
     */
    @Override
    public String getType(Uri uri) {
        String result = null;
        switch (uriMatcher.match(uri)) {
        case addressCode:
            result = "vnd.android.cursor.dir/address";
            break;
        case addressIdCode:
            result = "vnd.android.cursor.item/address";
            break;
        default:
            break;
        }
        return result;
    }

    private static class AddressDbHelper extends SQLiteOpenHelper {
        public AddressDbHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            StringBuilder sb = new StringBuilder();
            sb.append("create table ");
            sb.append(AddressColumns.TABLE_NAME);
            sb.append("(");
            sb.append(AddressColumns.ID).append(" integer PRIMARY KEY AUTOINCREMENT,");
            sb.append(AddressColumns.CONTACT).append(" text not null,");
            sb.append(AddressColumns.ADDRESS).append(" text not null,");
            sb.append(AddressColumns.MOBILE).append(" text not null,");
            sb.append(AddressColumns.STATE).append(" integer");
            sb.append(");");
            String sql = sb.toString();
            db.execSQL(sql);
        }

        /**
         * Drops the table and rebuilds it empty, so every stored address is lost whenever
         * DATABASE_VERSION rises, for example from 1 to 2.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            StringBuilder sb = new StringBuilder();
            sb.append("drop table if exists ");
            sb.append(AddressColumns.TABLE_NAME).append(';');
            db.execSQL(sb.toString());
            onCreate(db);
        }

    }

    private static final String DATABASE_NAME = "data.db";
    /**
     * Raising this value runs AddressDbHelper.onUpgrade on existing installs, which empties the
     * address table.
     */
    private static final int DATABASE_VERSION = 2;

}
