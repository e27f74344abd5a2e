/*
 * Static helpers shared across the app's screens: number and date formatting, relative-time and
 * deadline checks, text measurement, keyboard and view teardown, media-store lookups that turn
 * content URIs into file paths or video thumbnails, cache sizing and deletion, camera, gallery and
 * crop intents, and routing a tapped message to its screen. The class holds no state of its own.
 * Many helpers reach resources and the application context through Program.getInstance(), so they
 * must run only after that singleton exists. The media lookups chain private helpers:
 * getFilePathFromUri falls back to getDocumentFilePath and then getVideoPathById, and all three
 * thumbnail methods end in createVideoThumbnail, which closes the cursor it is handed.
 */
package com.melvelin.tappal.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melvelin.tappal.AppInfo;
import com.melvelin.tappal.Program;
import com.melvelin.tappal.R;
import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.data.view.DayNum;
import com.melvelin.tappal.data.view.Msg;
import com.melvelin.tappal.view.login.LoginActivity;
import com.melvelin.tappal.view.main.WebViewActivity;
import com.melvelin.tappal.view.product.ProductDetailActivity;
import com.melvelin.tappal.view.user.UserCouponActivity;
import com.melvelin.tappal.wxapi.WXPayEntryActivity;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.params.HttpParams;

/**
 * Common utility functions.
 */
public class CommonUtils {
	/**
	 * Up to two fraction digits with trailing zeros dropped: 3.5 formats as "3.5" and 3.0 as "3".
	 */
	public static final String PATTERN_TWO_DECIMAL_OPTIONAL = "#0.##";
	/**
	 * Always two fraction digits: 3.5 formats as "3.50".
	 */
	public static final String PATTERN_TWO_DECIMAL = "#0.00";

	/**
	 * Full timestamp layout that formatRelativeTime parses its input with.
	 */
	public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
	/**
	 * Package-private day layout used for parsing and formatting by addDays, formatDayWeekList,
	 * getDateRangeLabels and splitDateWeek.
	 */
	static final String DATE_PATTERN = "yyyy-MM-dd";
	public static final String DATE_HOUR_PATTERN = "yyyy/MM/dd/HH";

	/**
	 * Private so the class is never instantiated; every member is static.
	 */
	private CommonUtils() {

	}

	/**
	 * Shows text followed by extra, with only the extra part colored. The span starts at
	 * text.length(), so text "Total " (6 chars) plus extra "12" colors characters 6 to 8. text
	 * must not be null.
	 */
	public static final void setColoredText(TextView view, final String text,
			final String extra, int color) {
		final int start = text.length();
		final SpannableString styledText = new SpannableString(text + extra);
		styledText.setSpan(new ForegroundColorSpan(color), start,
				styledText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		view.setText(styledText);
	}

	/**
	 * Converts size from the given TypedValue unit to pixels using the display metrics; 16 in dip
	 * units at density 2.0 gives 32.0.
	 */
	public static final float toPixels(int unit, float size, Resources res) {
		return TypedValue.applyDimension(unit, size, res.getDisplayMetrics());
	}

	/**
	 * Treats both null and the literal string "null" as missing and returns ""; any other value,
	 * blank ones included, comes back unchanged.
	 */
	public static final String nullToEmpty(String s) {
		return s == null ? "" : s.equals("null") ? "" : s;
	}
	/**
	 * A new formatter is built on each call, so no formatter state is shared between callers; 12.5
	 * gives "12.50".
	 */
	public static String formatMoney(double money) {
		DecimalFormat myformat = new DecimalFormat(PATTERN_TWO_DECIMAL);
		return myformat.format(money);
	}

	public static String formatMoneyString(String money) {
		double amount = 0;
		try {
			// A null or unparseable string is caught here and leaves amount at 0, so the result is
			// "0.00".
			amount = Double.parseDouble(money);
		} catch (Exception e) {
			e.printStackTrace();
		}
		DecimalFormat myformat = new DecimalFormat(PATTERN_TWO_DECIMAL);
		return myformat.format(amount);
	}

	public static String formatDecimal(double d) {
		DecimalFormat myformat = new DecimalFormat(PATTERN_TWO_DECIMAL_OPTIONAL);
		return myformat.format(d);
	}

	/**
	 * pattern must be a valid DecimalFormat pattern; an invalid one throws
	 * IllegalArgumentException from the constructor.
	 */
	public static String formatWithPattern(double d, String pattern) {
		DecimalFormat myformat = new DecimalFormat(pattern);
		return myformat.format(d);
	}

	/**
	 * Fills and returns the caller's Rect, so one Rect can be reused across calls without
	 * allocating.
	 */
	public final static Rect getTextBounds(Rect rect, Paint paint,
			String string, int start, int end) {
		paint.getTextBounds(string, start, end, rect);
		return rect;
	}

	/**
	 * Sums the per-character advance widths and rounds up, so widths totaling 40.2 px report 41;
	 * an empty string reports 0.
	 */
	public final static int getTextWidth(String text, Paint paint) {
		int count = text.length();
		float width = 0f;
		float[] widths = new float[count];
		paint.getTextWidths(text.toCharArray(), 0, count, widths);
		for (int i = 0; i < count; i++) {
			width += widths[i];
		}
		return (int) Math.ceil(width);
	}

	public final static int getTextHeight(Paint paint) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		// Height runs from the font's top (negative, above the baseline) down to its descent,
		// rounded up, plus 2 px: top -18.5 and descent 4.2 give ceil(22.7) + 2 = 25.
		return (int) (Math.ceil(fm.descent - fm.top) + 2);
	}

	/**
	 * Starts the activity and returns false in every case.
	 */
	public static final boolean openActivity(Context context, Class<?> cls) {
		Intent intent = new Intent(context, cls);
		context.startActivity(intent);
		return false;
	}

	/**
	 * A null field is ignored; otherwise the field's own context supplies the input method
	 * service.
	 */
	public static void hideKeyboard(EditText editText) {
		if (editText != null) {
			hideKeyboardWithContext(editText, editText.getContext());
		}
	}

	public static void hideKeyboardWithContext(EditText editText, Context context) {
		if (editText != null && context != null) {
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hiding is keyed to the field's window token; flag 0 requests no extra hide
			// conditions.
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}

	/**
	 * Release the garbage.
	 * 
	 * @param view
	 *            the view
	 */
	public final static void recycleView(View view) {
		// Clearing the background's callback stops the drawable from pointing back at this view.
		// Children are recursed into first and removed from the group afterwards.
		if (view != null) {
			if (view.getBackground() != null) {
				view.getBackground().setCallback(null);
			}

			if (view instanceof ViewGroup) {
				// The child count is read once; the recursive calls only empty the children
				// themselves, so this group's children stay in place until the removeAllViews
				// below.
				int count = ((ViewGroup) view).getChildCount();
				for (int i = 0; i < count; i++) {
					recycleView(((ViewGroup) view).getChildAt(i));
				}
				// AdapterView is skipped because its removeAllViews throws
				// UnsupportedOperationException; its children are managed by its adapter.
				if (!(view instanceof AdapterView)) {
					((ViewGroup) view).removeAllViews();
				}
			}
		}
	}

	/**
	 * Both values are appended as given, with no URL encoding.
	 */
	public static final String buildCcbPayUrl(String orderSn, String token) {
		return "http://i.example/ccb_app/ccb_pay.php?order_sn=" + orderSn + "&token=" + token;
	}

	/**
	 * Replaces the value of a parameter in the query string of the url. <br>
	 * 
	 * @param url
	 *            the original url
	 * @param paramName
	 *            the name of the param
	 * @param paramValue
	 *            the new value of the param
	 * @return url the updated url, or the original url if any argument is
	 *         empty or the url has no query string
	 */
	public final static String replaceUrlParam(String url, String paramName,
			String paramValue) {
		// A null or empty url, name or value returns url unchanged.
		if (TextUtils.isEmpty(url) || TextUtils.isEmpty(paramName)
				|| TextUtils.isEmpty(paramValue))
			return url;
		// get the position of the parameters with "?"
		int splitIndex = url.indexOf("?");

		// there is no param in the url, just return the url
		if (splitIndex == -1) {
			return url;
		}

		// The query is everything after the first '?'; a trailing "#fragment" is not split off and
		// stays part of the last parameter.
		String queryString = url.substring(splitIndex + 1);

		if (TextUtils.isEmpty(queryString)) {
			return url;
		}
		// if cannot get the given param, just return the url
		if (queryString.indexOf(paramName) == -1) {
			return url;
		}

		// start build the new url
		StringBuilder buffer = new StringBuilder();
		// append the first part of the url
		buffer.append(url.substring(0, splitIndex)).append('?');
		// split the parameters
		String[] paramsArray = queryString.split("&");
		for (String each : paramsArray) {
			// startsWith is a pre-filter; the trimmed text before '=' must equal paramName
			// exactly. With url "a?id=1&idx=2", name "id" and value "9", "idx=2" starts with "id"
			// but its name differs, giving "a?id=9&idx=2". Every occurrence of a repeated name is
			// replaced.
			if (each.startsWith(paramName)) {
				// needs to replace the value
				String paramNames = each.split("=")[0];
				paramNames = paramNames.trim();
				if (paramNames.equals(paramName)) {
					buffer.append(paramNames).append('=').append(paramValue);
				} else {
					buffer.append(each);
				}
			} else {
				// just append the unchanged param
				buffer.append(each);
			}
			// Each piece is followed by '&'; the substring below drops the single trailing one.
			buffer.append('&');
		}
		url = buffer.substring(0, buffer.length() - 1);
		return url;
	}

	/**
	 * Each isSdkAtLeastN reports whether the running platform is at API level N or above; later
	 * helpers use them to choose between an API added at that level and an older route.
	 */
	public static boolean isSdkAtLeast8() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
	}

	public static boolean isSdkAtLeast9() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}

	public static boolean isSdkAtLeast11() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	public static boolean isSdkAtLeast12() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
	}

	public static boolean isSdkAtLeast16() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}

	/**
	 * Formats epoch milliseconds in the device's default time zone and locale; pattern follows
	 * SimpleDateFormat syntax.
	 */
	public final static String formatTimeWithPattern(long time, String pattern) {
		Date date = new Date(time);
		SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
		return sdf.format(date);
	}

	/**
	 * 24-hour clock, so 2:05 pm gives "14:05".
	 */
	public final static String formatHourMinute(long time) {
		Date date = new Date(time);
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
		return sdf.format(date);
	}

	/**
	 * Opens a chooser for openable video content. With requestCode > 0 the pick comes back to the
	 * activity's onActivityResult; otherwise it is started without a result. Returns true once
	 * started, or false after a toast when starting threw a RuntimeException.
	 */
	public final static boolean pickVideo(Activity context, int requestCode) {
		boolean showError = true;
		Uri uri = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// External collection when storage is mounted, internal otherwise.
			uri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		} else {
			uri = android.provider.MediaStore.Images.Media.INTERNAL_CONTENT_URI;
		}
		if (uri != null) {
			try {
				Intent picIntent = new Intent(Intent.ACTION_GET_CONTENT, uri);
				picIntent.addCategory(Intent.CATEGORY_OPENABLE);
				// setType clears the data URI passed to the constructor, so the chooser is driven
				// by the MIME type and the category alone.
				picIntent.setType("video/*");
				picIntent = Intent.createChooser(picIntent, "TKN_intent_pick_source");
				if (picIntent != null) {
					if (requestCode > 0) {
						context.startActivityForResult(picIntent, requestCode);
					} else {
						context.startActivity(picIntent);
					}
					return true;
				}
			} catch (RuntimeException e) {

			}
		} else {
			showError = false;
		}
		if (showError) {
			Toast.makeText(context, "TKN_ablum_not_found", Toast.LENGTH_SHORT).show();
		}
		return false;
	}

	/**
	 * File URIs give their path directly. Any other URI is asked for its DATA column, and when
	 * that yields no path the document-ID route through getDocumentFilePath is tried. Returns null
	 * for null arguments, a null cursor or any exception.
	 */
	public final static String getFilePathFromUri(Context context, Uri uri) {
		if (context == null || uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Video.Media.DATA }, null, null, null);
		if (cursor != null) {
			try {
				cursor.moveToFirst();
				int idx = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				String path = null;
				if (idx >= 0 && idx < cursor.getCount()) {
					path = cursor.getString(idx);
				}

				if (path != null) {

					return path;

				} else {
					// getDocumentFilePath opens and closes its own cursor; this one is still
					// closed by the finally block after the returned value is computed.
					return getDocumentFilePath(context, uri);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Close failures are swallowed so they cannot replace the path already being
				// returned.
				if (cursor != null) {
					try {
						cursor.close();
					} catch (Exception e) {

					}
				}
			}
		}
		return null;
	}

	/**
	 * Takes a document ID of the form "kind:number" ("video:42" gives "42") and looks up the DATA
	 * path of the external video row with that _ID. An ID without ':' throws from the split, which
	 * sits outside the try, so the exception reaches the caller; getDocumentFilePath catches it.
	 */
	private final static String getVideoPathById(Context context, String idText) {
		String path = null;
		String id = idText.split(":")[1];
		String[] filePathColumn = { MediaStore.Video.Media.DATA };
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI, filePathColumn,
				MediaStore.Video.Media._ID + "=?", new String[] { id }, null);
		try {
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			if (cursor != null) {
				// No matching row leaves path null.
				if (cursor.moveToFirst()) {
					path = cursor.getString(columnIndex);
				}
			}
			return path;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {

				}
			}
		}
		return path;
	}

	/**
	 * Reads the document ID from the first row of the URI's own query and resolves it through the
	 * video collection. A provider without the document-ID column makes getColumnIndexOrThrow
	 * throw IllegalArgumentException, which is caught and yields null.
	 */
	private final static String getDocumentFilePath(Context context, Uri uri) {
		Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
		String path = null;
		if (cursor != null) {
			try {
				cursor.moveToFirst();
				String documentId = cursor.getString(cursor.getColumnIndexOrThrow(DocumentsContract.Document.COLUMN_DOCUMENT_ID));
				path = getVideoPathById(context, documentId);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			finally {
				try {
					if (cursor != null) {
						cursor.close();
					}
				} catch (Exception e) {

				}
			}
		}
		return path;
	}

	/**
	 * From KitKat on, a document URI is rewritten to the external images entry named by the part
	 * of its document ID after ':', so "image:57" becomes the images collection URI with "/57"
	 * appended. Other URIs, and all URIs on older platforms, come back unchanged. An ID without
	 * ':' throws.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static Uri resolveImageUri(Context c, Uri uri) {
		int sdkVersion = Build.VERSION.SDK_INT;
		if (sdkVersion >= Build.VERSION_CODES.KITKAT) {
			if (DocumentsContract.isDocumentUri(c, uri)) {
				String wholeID = DocumentsContract.getDocumentId(uri);

				// Split at colon, use second item in the array
				String id = wholeID.split(":")[1];

				uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
			}
		}
		return uri;
	}

	/**
	 * Registers the file already at path in the external video collection under title, with a
	 * fixed description and MP4 type, and returns the URI of the new row.
	 */
	public final static Uri insertVideo(final Context context, String title, String path) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Video.Media.TITLE, title);
		values.put(MediaStore.Video.Media.DISPLAY_NAME, title);
		values.put(MediaStore.Video.Media.DESCRIPTION, "Video cut");
		values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
		values.put(MediaStore.Video.Media.DATA, path);
		return context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
	}

	/**
	 * Finds the video row whose DATA column equals path exactly and returns its thumbnail, or null
	 * when no row matches.
	 */
	public final static Bitmap getVideoThumbnailByPath(Context context, String path) {
		if (context == null || path == null) {
			return null;
		}

		ContentResolver contentResolver = context.getContentResolver();
		String[] filePathColumn = { MediaStore.Video.Media._ID };
		Cursor cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				filePathColumn, MediaStore.Video.Media.DATA + "=?", new String[] { path }, null);
		return createVideoThumbnail(contentResolver, cursor);
	}

	/**
	 * Rows are sorted newest first by DATE_ADDED, so the first row read in createVideoThumbnail is
	 * the latest added video.
	 */
	public final static Bitmap getLatestVideoThumbnail(Context context) {
		if (context == null) {
			return null;
		}
		ContentResolver contentResolver = context.getContentResolver();
		Cursor cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				null, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
		return createVideoThumbnail(contentResolver, cursor);
	}

	/**
	 * Queries the URI itself with all columns; getIdFromCursor then takes the ID from _ID or,
	 * failing that, from the document ID.
	 */
	public final static Bitmap getThumbnailFromUri(Context context, Uri uri) {
		if (context == null || uri == null) {
			return null;
		}
		ContentResolver contentResolver = context.getContentResolver();
		Cursor cursor = contentResolver.query(uri,
				null, null, null, null);
		return createVideoThumbnail(contentResolver, cursor);
	}

	/**
	 * Reads _ID from the current row. When that column is missing, as with a document provider,
	 * from KitKat on the number after ':' in the document ID is used ("video:42" gives 42); below
	 * KitKat the result stays 0. Exceptions in that fallback propagate to createVideoThumbnail's
	 * catch.
	 */
	private final static long getIdFromCursor(Cursor cursor) {
		long id = 0;
		try {
			id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
		} catch (Exception e) {
			e.printStackTrace();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				String documentId = cursor.getString(cursor.getColumnIndexOrThrow(DocumentsContract.Document.COLUMN_DOCUMENT_ID));
				id = Long.parseLong(documentId.split(":")[1]);
			}
		}
		return id;
	}

	/**
	 * Takes ownership of the cursor and closes it in every path. An empty or null cursor, or any
	 * failure reading the ID or the thumbnail, yields null. MICRO_KIND asks for the smallest
	 * thumbnail kind.
	 */
	private final static Bitmap createVideoThumbnail(ContentResolver contentResolver, Cursor cursor) {
		Bitmap bitmap = null;
		try {
			if (cursor != null) {
				cursor.moveToFirst();
				if (cursor.getCount() > 0) {
					try {
						long id = getIdFromCursor(cursor);
						bitmap = MediaStore.Video.Thumbnails.getThumbnail(
								contentResolver, id,
								MediaStore.Video.Thumbnails.MICRO_KIND, null);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} finally {
			try {
				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception e) {

			}
		}
		return bitmap;
	}

	/**
	 * Bytes held by the drawable's bitmap. Both routes give the same count; a 100x50 ARGB_8888
	 * bitmap has 400 bytes per row times 50 rows, 20000 bytes.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	public static int getBitmapSize(BitmapDrawable drawable) {
		Bitmap bitmap = drawable.getBitmap();
		if (CommonUtils.isSdkAtLeast12()) {
			return bitmap.getByteCount();
		}
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

	/**
	 * Only builds the File object under the cache directory; nothing is created on disk.
	 */
	public static File getCacheFile(Context context, String uniqueName) {
		String cachePath = getDiskCacheDir(context).getPath();
		return new File(cachePath + File.separator + uniqueName);
	}

	/**
	 * Get a usable cache directory (external if available, internal otherwise).
	 * 
	 * @param context
	 *            The context to use
	 * @return The cache dir
	 */
	public static File getDiskCacheDir(Context context) {
		// Check if media is mounted or storage is built-in, if so, use the
		// external cache dir, otherwise use internal cache dir
		return !Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState()) && isStorageRemovable() ? context.getCacheDir()
				: getExternalCacheDirCompat(context);
	}

	/**
	 * Total bytes of every file under the cache directory, counted recursively.
	 */
	public static final long getCacheSize(Context context) {
		return getFileSize(getDiskCacheDir(context));
	}

	/**
	 * A directory contributes the sum of its children; a null or missing file contributes 0; a
	 * plain file contributes its length.
	 */
	private final static long getFileSize(File file) {
		long size = 0;
		if (file != null && file.exists()) {
			if (file.isDirectory()) {
				File[] files = file.listFiles();
				for (File eachFile : files) {
					size += getFileSize(eachFile);
				}
			} else {
				size = file.length();
			}
		}
		return size;
	}

	/**
	 * Children are deleted first because File.delete fails on a non-empty directory. A null
	 * listing skips the children, and the delete results are not checked, so undeletable entries
	 * are left in place silently.
	 */
	public final static void deleteRecursively(File folder) {
		if (folder == null || !folder.exists()) {
			return;
		}

		if (folder.isDirectory()) {
			File[] files = folder.listFiles();
			if (files != null) {
				for (File file : files) {
					deleteRecursively(file);
				}
			}
		}
		folder.delete();
	}

	/**
	 * Check if external storage is built-in or removable.
	 * 
	 * @return True if external storage is removable (like an SD card), false
	 *         otherwise.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static boolean isStorageRemovable() {
		// Below API 9 the storage is assumed removable.
		if (CommonUtils.isSdkAtLeast9()) {
			return Environment.isExternalStorageRemovable();
		}
		return true;
	}

	/**
	 * Get the external app cache directory.
	 * 
	 * @param context
	 *            The context to use
	 * @return The external cache dir
	 */
	@TargetApi(Build.VERSION_CODES.FROYO)
	public static File getExternalCacheDirCompat(Context context) {

		final File dir;
		// Below API 8 the conventional path /Android/data/<package>/cache/ under the external
		// storage root is built by hand; the directory is not created here.
		if (CommonUtils.isSdkAtLeast8()) {
			dir = context.getExternalCacheDir();
		} else {
			final String cacheDir = "/Android/data/" + context.getPackageName()
					+ "/cache/";
			dir = new File(Environment.getExternalStorageDirectory().getPath()
					+ cacheDir);
		}

		return dir;

	}

	/**
	 * Below API 9 free space is block size times available blocks. The cast to long before
	 * multiplying matters: 4096 bytes times 1,000,000 blocks is 4,096,000,000, beyond the int
	 * range.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static long getUsableSpace(File path) {
		if (CommonUtils.isSdkAtLeast9()) {
			return path.getUsableSpace();
		}
		final StatFs stats = new StatFs(path.getPath());
		return (long) stats.getBlockSize() * stats.getAvailableBlocks();
	}

	/**
	 * Converts string to a md5 hash.
	 * 
	 * @param string
	 *            The string to convert
	 * @return The converted digest.
	 */
	public final static String md5(final String string) {
		// Hashes the string's bytes in the platform default charset and returns 32 lowercase hex
		// characters. If MD5 is unavailable, the decimal String.hashCode is returned instead,
		// which is shorter and may carry a minus sign.
		String hash;

		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(string.getBytes());
			byte[] messageDigest = digest.digest();
			hash = bytesToHex(messageDigest);
		} catch (NoSuchAlgorithmException e) {
			hash = String.valueOf(string.hashCode());
		}
		return hash;
	}

	private final static String bytesToHex(final byte[] bytes) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xFF removes sign extension, so byte -1 gives "ff" rather than
			// "ffffffff".
			final String hex = Integer.toHexString(0xFF & bytes[i]);
			// Single-digit values are padded to two characters: byte 10 gives "a", written as
			// "0a".
			if (hex.length() == 1)
				builder.append('0');
			builder.append(hex);
		}
		return builder.toString();
	}

	/**
	 * Does nothing when Wi-Fi is enabled or params is null. Otherwise reads the preferred APN's
	 * proxy host and port and sets them as the default proxy on params. Any failure in the query,
	 * such as a refused permission, is caught and leaves params untouched.
	 */
	public final static void setProxyFromApn(HttpParams params) {
		if (isWifiAvailable() || params == null)
			return;
		Cursor c = null;
		try {
			final Uri DEFAULT_APN_URI = Uri
					.parse("content://telephony/carriers/preferapn");
			c = Program.getInstance().getApplicationContext().getContentResolver()
					.query(DEFAULT_APN_URI, null, null, null, null);
			if (c != null && c.moveToFirst()) {
				final String proxyValue = c
						.getString(c.getColumnIndex("proxy"));
				final String portValue = c
						.getString(c.getColumnIndex("port"));
				// Port 80 is kept when the port column is blank or not a number.
				int port = 80;
				if (portValue != null && portValue.trim().length() > 0) {
					try {
						port = Integer.parseInt(portValue);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// A proxy is set only when the host is non-blank; a port without a host changes
				// nothing.
				if (proxyValue != null && proxyValue.trim().length() > 0) {
					HttpHost httpHost = new HttpHost(proxyValue, port);
					params.setParameter(ConnRoutePNames.DEFAULT_PROXY,
							httpHost);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null)
				c.close();
		}
	}

	/**
	 * Uses the application context so it can be called without an Activity. It reports whether the
	 * Wi-Fi radio is enabled, not whether a connection exists.
	 */
	public static boolean isWifiAvailable() {
		return isWifiEnabled(Program.getInstance().getApplicationContext());
	}

	public static boolean isWifiEnabled(Context context) {
		WifiManager wifi_manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		return (wifi_manager != null && wifi_manager.isWifiEnabled());
	}

	/**
	 * Shifts a yyyy-MM-dd date by dayNum whole days, negative values moving back, and returns it
	 * in the same layout; the 30th of a 31-day month plus 2 gives the 1st of the next month.
	 * pattern is only checked for emptiness, since parsing and formatting both use DATE_PATTERN. A
	 * parse failure returns null.
	 */
	public final static String addDays(int dayNum, String date, String pattern) {
		if (TextUtils.isEmpty(date) || TextUtils.isEmpty(pattern)) {
			return null;
		}
		String adjedDate = null;
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_PATTERN, Locale.getDefault());
		try {
			// The cast to long comes before the multiplication: 25 days is 2,160,000,000 ms, past
			// the int maximum of 2,147,483,647.
			long newTime = sdf.parse(date).getTime() + (long) dayNum * 24 * 3600 * 1000;
			adjedDate = sdf.format(new Date(newTime));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return adjedDate;
	}

	/**
	 * Builds one two-line label per DayNum: the day of the month through the tp_day format, a
	 * newline, then the weekday name. Days that fail to parse are skipped, so the result can be
	 * shorter than the input. A null list returns null.
	 */
	public final static ArrayList<String> formatDayWeekList(ArrayList<DayNum> days) {
		if (days == null) {
			return null;
		}
		ArrayList<String> dateFormat = new ArrayList<String>();
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_PATTERN, Locale.getDefault());
		Resources res = Program.getInstance().getResources();
		String[] weekdays = res.getStringArray(R.array.tp_weeks);
		Calendar calendar = Calendar.getInstance();
		StringBuilder builder = new StringBuilder();

		for (DayNum day : days) {
			try {
				calendar.setTime(sdf.parse(day.getDay()));
				builder.append(res.getString(R.string.tp_day, calendar.get(Calendar.DAY_OF_MONTH)));
				builder.append('\n');
				// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so tp_weeks must hold
				// seven names starting with Sunday.
				builder.append(weekdays[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
				dateFormat.add(builder.toString());
				builder.delete(0, builder.length());
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return dateFormat;
	}

	/**
	 * Builds the same day and weekday labels as formatDayWeekList for each day from from to to,
	 * both inclusive. Empty arguments or a parse failure give null; from later than to gives an
	 * empty list.
	 */
	public final static ArrayList<String> getDateRangeLabels(String from, String to) {
		ArrayList<String> labels = null;
		if (TextUtils.isEmpty(from) || TextUtils.isEmpty(to)) {
			return labels;
		}
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(DATE_PATTERN, Locale.getDefault());
			long fromLong = sdf.parse(from).getTime();
			long toLong = sdf.parse(to).getTime();

			Date dateRunner = new Date(fromLong);

			labels = new ArrayList<String>();
			StringBuilder builder = new StringBuilder();
			Resources res = Program.getInstance().getResources();
			String[] weekdays = res.getStringArray(R.array.tp_weeks);
			Calendar calendar = Calendar.getInstance();
			while (dateRunner.getTime() <= toLong) {
				calendar.setTime(dateRunner);
				builder.append(res.getString(R.string.tp_day, calendar.get(Calendar.DAY_OF_MONTH)));
				builder.append('\n');
				builder.append(weekdays[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
				labels.add(builder.toString());
				builder.delete(0, builder.length());
				// 24 * 3600 * 1000 is 86,400,000, which fits in an int, so stepping by one day
				// does not overflow.
				dateRunner.setTime(dateRunner.getTime() + 24 * 3600 * 1000);
			}

		} catch (Exception e) {
			e.printStackTrace();
			labels = null;
		}
		return labels;
	}

	public final static String getCurrentTime(String pattern) {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		return sdf.format(curDate);
	}

	/**
	 * Returns false for an empty time, a non-positive maxDays, or a time still in the future. A
	 * time that fails to parse leaves target at the moment it was created, so the check runs
	 * against the current day.
	 */
	public final static boolean isOverdueByDays(String pattern, String time, int maxDays) {
		if (TextUtils.isEmpty(time) || maxDays <= 0) {
			return false;
		}

		SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());

		Calendar target = Calendar.getInstance();
		try {
			target.setTime(sdf.parse(time));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		Calendar now = Calendar.getInstance();
		now.setTime(new Date(System.currentTimeMillis()));

		if (now.getTimeInMillis() < target.getTimeInMillis()) {
			return false;
		}

		// Overdue from the start of the calendar day maxDays days after target's day, counted
		// across month and year ends.
		target.add(Calendar.DAY_OF_MONTH, maxDays);
		// Clearing the time fields after the add truncates to midnight: a target at 22:30 with
		// maxDays 1 becomes 00:00 of the next day, so it is overdue just ninety minutes later.
		target.set(Calendar.HOUR_OF_DAY, 0);
		target.set(Calendar.MINUTE, 0);
		target.set(Calendar.SECOND, 0);
		target.set(Calendar.MILLISECOND, 0);
		return !now.before(target);
	}

	/**
	 * Same rules as isOverdueByDays, counted in hours; an unparseable time also leaves target at
	 * the moment it was created.
	 */
	public final static boolean isOverdueByHours(String pattern, String time, int maxHours) {
		if (TextUtils.isEmpty(time) || maxHours <= 0) {
			return false;
		}

		SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());

		Calendar target = Calendar.getInstance();
		try {
			target.setTime(sdf.parse(time));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		Calendar now = Calendar.getInstance();
		now.setTime(new Date(System.currentTimeMillis()));

		if (now.getTimeInMillis() < target.getTimeInMillis()) {
			return false;
		}

		// Overdue from the start of the hour maxHours hours after target's hour, counted across
		// day ends.
		target.add(Calendar.HOUR_OF_DAY, maxHours);
		// A target of 10:50 with maxHours 1 becomes 11:00, so it is overdue ten minutes later.
		target.set(Calendar.MINUTE, 0);
		target.set(Calendar.SECOND, 0);
		target.set(Calendar.MILLISECOND, 0);
		return !now.before(target);
	}

	/**
	 * Unlike the day and hour variants, a time that fails to parse counts as overdue and returns
	 * true.
	 */
	public final static boolean isOverdueByMinutes(String pattern, String time, int maxMins) {
		if (TextUtils.isEmpty(time) || maxMins <= 0) {
			return false;
		}

		SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());

		Calendar target = Calendar.getInstance();
		try {
			target.setTime(sdf.parse(time));
		} catch (ParseException e) {
			e.printStackTrace();
			return true;
		}

		Calendar now = Calendar.getInstance();
		now.setTime(new Date(System.currentTimeMillis()));

		if (now.getTimeInMillis() < target.getTimeInMillis()) {
			return false;
		}

		// Overdue from the start of the minute maxMins minutes after target's minute, counted
		// across hour ends.
		target.add(Calendar.MINUTE, maxMins);
		// A target of 10:20:45 with maxMins 2 becomes 10:22:00.
		target.set(Calendar.SECOND, 0);
		target.set(Calendar.MILLISECOND, 0);
		return !now.before(target);
	}

	/**
	 * Takes the text before the first space as the date and returns {date, weekday name}. The
	 * names are listed Sunday first to match DAY_OF_WEEK 1. A parse failure still returns the
	 * two-element array, with both entries null.
	 */
	public static String[] splitDateWeek(String date) {
		if (TextUtils.isEmpty(date)) {
			return null;
		}
		String[] result = new String[2];
		String[] original = date.split(" ");
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_PATTERN, Locale.getDefault());
		try {
			Calendar callingDate = Calendar.getInstance();
			callingDate.setTime(sdf.parse(original[0]));
			int dayOfWeek = callingDate.get(Calendar.DAY_OF_WEEK);
			String[] week = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
			result[0] = original[0];
			result[1] = week[dayOfWeek - 1];
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String formatRelativeTime(String time) {
		if (TextUtils.isEmpty(time)) {
			return "";
		}
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_TIME_PATTERN, Locale.getDefault());
		try {
			Date from = sdf.parse(time);
			Date to = new Date();
			// A time in the future gives a negative difference and falls into the "now" bucket.
			long diffInSecs = (to.getTime() - from.getTime()) / 1000;
			if (diffInSecs < 60) {
				return Program.getInstance().getString(R.string.tp_time_now);
			}

			// Integer division floors each unit: 125 seconds is 2 minutes, 119 minutes is 1 hour.
			long diffInMins = diffInSecs / 60;
			if (diffInMins < 60) {
				return Program.getInstance().getString(R.string.tp_time_m, diffInMins);
			}

			long diffInHours = diffInMins / 60;
			if (diffInHours < 24) {
				return Program.getInstance().getString(R.string.tp_time_h, diffInHours);
			}

			// Past 24 hours, the result is the largest whole unit passed between the calendar
			// dates: years, then months, then days. A day or month not yet reached borrows from the
			// larger unit, so a month or year end crossed a few days ago still gives days.
			Calendar calFrom = Calendar.getInstance();
			Calendar calTo = Calendar.getInstance();
			calFrom.setTime(from);
			calTo.setTime(to);
			int years = calTo.get(Calendar.YEAR) - calFrom.get(Calendar.YEAR);
			int months = calTo.get(Calendar.MONTH) - calFrom.get(Calendar.MONTH);
			int days = calTo.get(Calendar.DAY_OF_MONTH) - calFrom.get(Calendar.DAY_OF_MONTH);
			// A negative day count borrows the length of the start month. From the 28th of a
			// 31-day month to the 3rd of the next, months is 1 and days is -25, which becomes
			// months 0 and days 6.
			if (days < 0) {
				months--;
				days += calFrom.getActualMaximum(Calendar.DAY_OF_MONTH);
			}
			// Going from month index 11 to month index 0 of the next year gives years 1 and months
			// -11, which becomes years 0 and months 1.
			if (months < 0) {
				years--;
				months += 12;
			}
			if (years > 0) {
				return Program.getInstance().getString(R.string.tp_time_y, years);
			} else if (months > 0) {
				return Program.getInstance().getString(R.string.tp_time_mon, months);
			} else if (days > 0) {
				return Program.getInstance().getString(R.string.tp_time_d, days);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Sends the user to the launcher's home screen, then clears AppInfo and resets Program's state
	 * to 0. The activity is not finished here. A null activity does nothing.
	 */
	public final static void goHome(Activity context) {
		if (context == null) {
			return;
		}
		Intent home = new Intent(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(home);
		AppInfo.getInstance().clear();
		Program.getInstance().setState(0);
	}

	/**
	 * The string resource must hold a string placeholder, since the price goes in as formatDecimal
	 * text: 9.5 gives "9.5" and 9.0 gives "9".
	 */
	public final static String formatPriceFlag1(double price) {
		return String.format(Program.getInstance().getResources()
				.getString(R.string.tp_text_money_flag_1), formatDecimal(price));
	}

	public final static String formatPriceFlag3(double price) {
		return String.format(Program.getInstance().getResources()
				.getString(R.string.tp_text_money_flag_3), formatDecimal(price));
	}

	/**
	 * The int goes through formatDecimal, so 5 becomes "5" and the resource needs a string
	 * placeholder.
	 */
	public final static String formatStringRes(int resId, int param) {
		return String.format(Program.getInstance().getResources().getString(resId),
				formatDecimal(param));
	}

	/**
	 * The camera writes the full-size picture to the temporary URI from ImageFileHelper, and the
	 * caller reads it from there after onActivityResult arrives with requestCode. Always returns
	 * true.
	 */
	public final static boolean captureImage(Activity context, int requestCode) {
		Uri uri = ImageFileHelper.getTempImageUri();
		Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		Intent chooserIntent = Intent.createChooser(cameraIntent, context
				.getResources().getString(R.string.tp_intent_pick_source));
		context.startActivityForResult(chooserIntent, requestCode);
		return true;
	}

	/**
	 * Same as captureImage, but the result returns to the fragment's own onActivityResult.
	 */
	public final static boolean captureImageFromFragment(Fragment fragment, int requestCode) {
		Uri uri = ImageFileHelper.getTempImageUri();
		Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		Intent chooserIntent = Intent.createChooser(cameraIntent, fragment
				.getResources().getString(R.string.tp_intent_pick_source));
		fragment.startActivityForResult(chooserIntent, requestCode);
		return true;
	}

	public final static boolean pickImage(Activity context, int requestCode) {
		boolean showError = true;
		Uri uri = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			uri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		} else {
			uri = android.provider.MediaStore.Images.Media.INTERNAL_CONTENT_URI;
		}
		if (uri != null) {
			try {
				Intent picIntent = new Intent(Intent.ACTION_GET_CONTENT, uri);
				picIntent.addCategory(Intent.CATEGORY_OPENABLE);
				picIntent.setType("image/*");
				picIntent = Intent.createChooser(picIntent, context
						.getResources().getString(
								R.string.tp_intent_pick_source));
				if (picIntent != null) {
					if (requestCode > 0) {
						context.startActivityForResult(picIntent, requestCode);
					} else {
						context.startActivity(picIntent);
					}
					return true;
				}
			} catch (RuntimeException e) {

			}
		} else {
			showError = false;
		}
		if (showError) {
			Program.showToast(R.string.tp_ablum_not_found);
		}
		return false;
	}

	/**
	 * Fragment form of pickImage; the result returns to the fragment's onActivityResult.
	 */
	public final static boolean pickImageFromFragment(Fragment fragment, int requestCode) {
		boolean showError = true;
		Uri uri = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			uri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		} else {
			uri = android.provider.MediaStore.Images.Media.INTERNAL_CONTENT_URI;
		}
		if (uri != null) {
			try {
				Intent picIntent = new Intent(Intent.ACTION_GET_CONTENT, uri);
				picIntent.addCategory(Intent.CATEGORY_OPENABLE);
				picIntent.setType("image/*");
				picIntent = Intent.createChooser(picIntent, fragment
						.getResources().getString(
								R.string.tp_intent_pick_source));
				if (picIntent != null) {
					if (requestCode > 0) {
						fragment.startActivityForResult(picIntent, requestCode);
					} else {
						fragment.startActivity(picIntent);
					}
					return true;
				}
			} catch (RuntimeException e) {

			}
		} else {
			showError = false;
		}
		if (showError) {
			Program.showToast(R.string.tp_ablum_not_found);
		}
		return false;
	}

	/**
	 * Asks the crop action for a square crop scaled to 150x150. "return-data" requests the cropped
	 * bitmap in the result extras rather than a file. The photo URI first passes through
	 * resolveImageUri.
	 */
	public final static void cropImage(Uri photoUri, Activity context, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(resolveImageUri(context, photoUri), "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		context.startActivityForResult(intent, requestCode);
	}

	public final static void cropImageFromFragment(Uri photoUri, Fragment fragment, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		// fragment.getActivity() supplies the context, so the fragment must be attached when this
		// runs.
		intent.setDataAndType(resolveImageUri(fragment.getActivity(), photoUri), "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		fragment.startActivityForResult(intent, requestCode);
	}

	/**
	 * States 0 to 4 each get their own label. States 1 and 2 share the green color, 0 and 4 the
	 * light color, and 3 is red. Any other value leaves the view unchanged.
	 */
	public static void setOrderStateText(int state, TextView stateView) {
		switch (state) {
		case 0:
			stateView.setTextColor(Program.getInstance().getResources()
					.getColor(R.color.tp_com_light_color));
			stateView.setText(R.string.tp_user_order_state_0);
			break;
		case 1:
			stateView.setTextColor(Program.getInstance().getResources()
					.getColor(R.color.tp_com_green_color));
			stateView.setText(R.string.tp_user_order_state_1);
			break;
		case 2:
			stateView.setTextColor(Program.getInstance().getResources()
					.getColor(R.color.tp_com_green_color));
			stateView.setText(R.string.tp_user_order_state_2);
			break;
		case 3:
			stateView.setTextColor(Program.getInstance().getResources()
					.getColor(R.color.tp_com_red_color));
			stateView.setText(R.string.tp_user_order_state_3);
			break;
		case 4:
			stateView.setTextColor(Program.getInstance().getResources()
					.getColor(R.color.tp_com_light_color));
			stateView.setText(R.string.tp_user_order_state_4);
			break;
		}
	}

	/**
	 * 1 means male and 2 female; any other value leaves the text unchanged.
	 */
	public final static void setGenderText(int gender, TextView text) {
		if (gender == 1) {
			text.setText(Program.getInstance().getString(R.string.tp_text_user_gender_male));
		} else if (gender == 2) {
			text.setText(Program.getInstance().getString(R.string.tp_text_user_gender_female));
		}
	}

	public static boolean isValidEmail(String email) {
		String str = "^[A-Za-z0-9]+[A-Za-z0-9_-]*@[A-Za-z0-9]+((\\.|-)[A-Za-z0-9]+)*\\.[A-Za-z]{2,3}$";
		Pattern p = Pattern.compile(str);
		Matcher m = p.matcher(email);
		return m.matches();
	}

	public static boolean isValidPhone(String phone) {
		if (phone == null || phone.length() == 0) {
			return false;
		}
		// Only the length and the leading '1' are checked; the remaining ten characters are not
		// tested for digits.
		if (phone.length() == 11 && phone.startsWith("1")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * A null message or a non-numeric type is caught and leaves type at 0, which matches no case,
	 * so nothing opens. Types 1 and 4 need a logged-in user and otherwise start LoginActivity for
	 * a result with requestCode. Type 3 opens the product from the message's content key and the
	 * saved city code. Type 5 opens the web view with that key. Any other type does nothing.
	 */
	public static void handleMessageClick(Activity activity, Msg msg, int requestCode) {
		int type = 0;
		try {
			type = Integer.parseInt(msg.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		switch (type) {
		case 1:
			if (AppPreferences.getInstance()
					.isLoggedIn()) {
				WXPayEntryActivity.start(activity, msg.getContentKey());
			} else {
				LoginActivity.startForResult(activity, requestCode);
			}
			break;
		case 3:
			ProductDetailActivity.start(activity, msg.getContentKey(), AppPreferences.getInstance().getCityCode());
			break;
		case 4:
			if (AppPreferences.getInstance().isLoggedIn()) {
				UserCouponActivity.start(activity, false, 100);
			} else {
				LoginActivity.startForResult(activity, requestCode);
			}

			break;
		case 5:
			WebViewActivity.start(activity, "", msg.getContentKey(), "");
			break;
		}
	}
}
