/*
 * Keeps the app's settings and the signed-in user's data in one private SharedPreferences file,
 * reached through a shared instance created on first use. Typed getters return fixed fallbacks
 * when a key is absent: "" for strings, false or true for flags, and -1 for numbers. Wrappers turn
 * those fallbacks into answers such as login state, a guide shown once, and day-based expiry of
 * hour-precision stamps. Every write goes through a blocking commit and reports its result.
 */
package com.melvelin.tappal.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.melvelin.tappal.Program;
import com.melvelin.tappal.util.CommonUtils;

public class AppPreferences {
	private static final String PREFS_NAME = "tappal";

	public static final String KEY_FIRST_GUIDE = "first_guide_0";
	public static final String KEY_CITY_CODE = "city_code";
	public static final String KEY_CITY_NAME = "city_name";
	public static final String KEY_CITY_TITLE = "city_title";
	public static final String KEY_IMAGE_TIME = "image_time";
	public static final String KEY_CHECK_VER = "check_ver";
	public static final String KEY_WIDTH = "width";
	public static final String KEY_USER_IMAGE = "user_image";

	public static final String KEY_DB_URL = "db_url";
	public static final String KEY_DB_WEIXIN_URL = "db_weixin_url";
	public static final String KEY_DB_ALIPAY_URL = "db_alipay_url";
	public static final String KEY_DB_WEIXIN_API_URL = "db_weixin_api_url";

	public static final String KEY_TOKEN = "token";
	public static final String KEY_PHONE = "phone";
	public static final String KEY_NEW_MSG_NUM = "new_msg_num";
	public static final String KEY_HEAD_IMAGE = "head_image";
	public static final String KEY_USER_NAME = "user_name";
	public static final String KEY_MSG_ON = "msg_on";
	public static final String KEY_GIFTCARD_COUPON = "giftcard_coupon";
	public static final String KEY_PUSH_STATE = "push_state";

	public static final String KEY_ACCESS_TOKEN = "access_token";
	public static final String KEY_EXPIRES_IN = "expires_in";

	private SharedPreferences prefs;
	private static AppPreferences instance;

	private AppPreferences(SharedPreferences prefs) {
		this.prefs = prefs;
	}

	/**
	 * Builds the instance on first use from Program.getContext(), so that context must exist
	 * before the first call. After release(), the next call opens the file again.
	 */
	public static AppPreferences getInstance() {
		if (instance == null) {
			instance = new AppPreferences(Program.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE));
		}
		return instance;
	}

	/**
	 * Drops the shared instance. A reference a caller still holds now has a null prefs, so its
	 * methods can no longer be used, and callers must fetch a fresh instance through
	 * getInstance().
	 */
	public static void release() {
		if (instance != null) {
			instance.prefs = null;
			instance = null;
		}
	}

	/**
	 * Writes one value with commit(), which blocks until the change is stored, and returns whether
	 * the commit succeeded.
	 */
	public boolean put(String key, Object value) {
		Editor editor = prefs.edit();
		putValue(key, value, editor);
		return editor.commit();
	}

	/**
	 * Only String, Boolean, Float, Integer and Long are written. Any other type, null included,
	 * writes nothing, yet put() still commits and returns the commit result.
	 */
	private void putValue(String key, Object data, Editor editor) {
		if (data instanceof String) {
			editor.putString(key, (String) data);
		} else if (data instanceof Boolean) {
			editor.putBoolean(key, (Boolean) data);
		} else if (data instanceof Float) {
			editor.putFloat(key, (Float) data);
		} else if (data instanceof Integer) {
			editor.putInt(key, (Integer) data);
		} else if (data instanceof Long) {
			editor.putLong(key, (Long) data);
		}
	}

	public String getString(String key) {
		return prefs.getString(key, "");
	}

	public boolean getBoolean(String key) {
		return prefs.getBoolean(key, false);
	}

	public boolean getBooleanDefaultTrue(String key) {
		return prefs.getBoolean(key, true);
	}

	public float getFloat(String key) {
		return prefs.getFloat(key, -1);
	}

	/**
	 * The -1 fallback doubles as the "not set" marker that getNewMsgNum and getSuitableWidth rely
	 * on.
	 */
	public int getInt(String key) {
		return prefs.getInt(key, -1);
	}

	public long getLong(String key) {
		return prefs.getLong(key, -1L);
	}

	public boolean clear() {
		Editor editor = prefs.edit();
		editor.clear();
		return editor.commit();
	}

	public boolean remove(String key) {
		Editor editor = prefs.edit();
		editor.remove(key);
		return editor.commit();
	}

	/**
	 * Returns true only on the very first call. The key is absent then, so the default true is
	 * read and false is written back, and every later call reads false.
	 */
	public boolean consumeFirstGuide() {
		boolean firstGuide = getBooleanDefaultTrue(KEY_FIRST_GUIDE);
		if (firstGuide) {
			put(KEY_FIRST_GUIDE, false);
		}
		return firstGuide;
	}
	
	
	public boolean isLoggedIn() {
		return !TextUtils.isEmpty(getString(KEY_TOKEN));
	}
	
	public String getToken() {
		return getString(KEY_TOKEN);
	}
	
	/**
	 * A null or empty token is stored as "", so isLoggedIn() turns false after setToken(null).
	 */
	public boolean setToken(String token) {
		return TextUtils.isEmpty(token) ? put(KEY_TOKEN, "") : put(KEY_TOKEN, token);
	}
	
	public String getPhone() {
		return getString(KEY_PHONE);
	}
	
	public boolean setPhone(String phone) {
		return TextUtils.isEmpty(phone) ? put(KEY_PHONE, "") : put(KEY_PHONE, phone);
	}
	
	public boolean updateImageTime() {
		return put(KEY_IMAGE_TIME, CommonUtils.getCurrentTime("yyyy/MM/dd/HH"));
	}
	
	/**
	 * The stamp is kept to the hour in the same pattern updateImageTime writes, and the two
	 * patterns must match. No stamp yet counts as expired; otherwise CommonUtils.isOverdueByDays
	 * decides with a one-day limit.
	 */
	public boolean isImageExpired() {
		String imageTime = getString(KEY_IMAGE_TIME);
		return TextUtils.isEmpty(imageTime) ? true : CommonUtils.isOverdueByDays("yyyy/MM/dd/HH", imageTime, 1);
	}
	
	public boolean updateCheckVer() {
		return put(KEY_CHECK_VER, CommonUtils.getCurrentTime("yyyy/MM/dd/HH"));
	}
	
	/**
	 * Applies the same rule as isImageExpired to the version-check stamp.
	 */
	public boolean isCheckVerExpired() {
		String checkTime = getString(KEY_CHECK_VER);
		return TextUtils.isEmpty(checkTime) ? true : CommonUtils.isOverdueByDays("yyyy/MM/dd/HH", checkTime, 1);
	}
	
	public int getWidth() {
		return getInt(KEY_WIDTH);
	}
	
	/**
	 * Maps the saved width to one of two sizes. An unset width reads as -1 and gives 640, 719
	 * gives 640, and 720 or 1080 give 720.
	 */
	public int getSuitableWidth() {
		return getInt(KEY_WIDTH) < 720 ? 640 : 720;
	}

	public boolean setWidth(int width) {
		return put(KEY_WIDTH, width);
	}
	
	public int getNewMsgNum() {
		// An unset count reads as -1, so negative values are clamped to 0.
		int newMsgNum = getInt(KEY_NEW_MSG_NUM);
		return newMsgNum < 0 ? 0 : newMsgNum;
	}

	public boolean setNewMsgNum(int newMsgNum) {
		return put(KEY_NEW_MSG_NUM, newMsgNum);
	}
	
	public String getHeadImage() {
		return getString(KEY_HEAD_IMAGE);
	}
	
	public boolean setHeadImage(String headImage) {
		return put(KEY_HEAD_IMAGE, headImage);
	}
	
	public String getUserName() {
		return getString(KEY_USER_NAME);
	}

	public boolean setUserName(String userName) {
		return put(KEY_USER_NAME, userName);
	}
	
	public boolean isMsgOn() {
		return getBooleanDefaultTrue(KEY_MSG_ON);
	}

	public boolean setMsgOn(boolean msgOn) {
		return put(KEY_MSG_ON, msgOn);
	}
	
	
	public boolean setUserImage(String userImage) {
		return put(KEY_USER_IMAGE, userImage);
	}
	
	public String getUserImage() {
		return getString(KEY_USER_IMAGE);
	}
	
	public int getPushState() {
		return getInt(KEY_PUSH_STATE);
	}
	
	public boolean setPushState(int pushState) {
		return put(KEY_PUSH_STATE, pushState);
	}
	
	/**
	 * Turns a lifetime in seconds into an absolute expiry in milliseconds. For example, 7200
	 * seconds saved at time T expires at T + 7,200,000. Both keys are written in one commit.
	 */
	public void saveAccessToken(String accessToken, long expriesIn) {
		long expires = System.currentTimeMillis() + expriesIn * 1000;
		Editor editor = prefs.edit();
		editor.putString(KEY_ACCESS_TOKEN, accessToken);
		editor.putLong(KEY_EXPIRES_IN, expires);
		editor.commit();
	}
	
	/**
	 * Returns null once the saved expiry has passed, and blanks both keys at that point. With no
	 * expiry stored, getLong gives -1, so any current time is later and null is returned.
	 */
	public String getAccessToken() {
		String result = null;
		long expires = getLong(KEY_EXPIRES_IN);
		if (System.currentTimeMillis() > expires) {
			Editor editor = prefs.edit();
			editor.putString(KEY_ACCESS_TOKEN, "");
			editor.putLong(KEY_EXPIRES_IN, 0);
			editor.commit();
		} else {
			result = getString(KEY_ACCESS_TOKEN);
		}
		return result;
	}
	
	/**
	 * Requires both the code and the title to be non-empty; the city name is not checked.
	 */
	public boolean hasCityInfo() {
		String cityCode = getString(AppPreferences.KEY_CITY_CODE);
		String cityTitle =  getString(AppPreferences.KEY_CITY_TITLE);
		return !TextUtils.isEmpty(cityCode) && !TextUtils.isEmpty(cityTitle);

	}
	
	public String getCityTitle() {
		return getString(AppPreferences.KEY_CITY_TITLE);
	}
	
	/**
	 * Like the other city setters, this discards the commit result.
	 */
	public void setCityTitle(String cityTitle) {
		put(AppPreferences.KEY_CITY_TITLE, cityTitle);
	}
	
	public String getCityCode() {
		return getString(AppPreferences.KEY_CITY_CODE);
	}
	
	public String getCityName() {
		return getString(AppPreferences.KEY_CITY_NAME);
	}
	
	public void setCityCode(String cityCode) {
		put(AppPreferences.KEY_CITY_CODE, cityCode);
	}
	
	public void setCityName(String cityName) {
		put(AppPreferences.KEY_CITY_NAME, cityName);
	}
	
	
	public boolean isGiftcardCoupon() {
		return getBooleanDefaultTrue(KEY_GIFTCARD_COUPON);
	}

	public boolean clearGiftcardCoupon() {
		return put(KEY_GIFTCARD_COUPON, false);
	}
	
	/**
	 * Each remove commits on its own. Keys not listed here survive a logout, such as the user
	 * image, the city keys, the access token, the guide flag and the server URLs.
	 */
	public void clearUserInfo() {
		remove(KEY_TOKEN);
		remove(KEY_USER_NAME);
		remove(KEY_HEAD_IMAGE);
		remove(KEY_NEW_MSG_NUM);
		remove(KEY_PUSH_STATE);
		remove(KEY_MSG_ON);
		remove(KEY_PHONE);
	}
	
	/**
	 * Returns the built-in default while nothing has been saved under the key; the other URL
	 * getters below follow the same rule.
	 */
	public String getDbUrl() {
		return prefs.getString(KEY_DB_URL, "http://i.shop.example/client/");
	}
	
	public boolean setDbUrl(String url) {
		return put(KEY_DB_URL, url);
	}
	
	public String getDbWeixinUrl() {
		return prefs.getString(KEY_DB_WEIXIN_URL, "http://i.shop.example/weixin/payapp/notify_url.php");
	}
	
	public boolean setDbWeixinUrl(String url) {
		return put(KEY_DB_WEIXIN_URL, url);
	}
	
	public String getDbAlipayUrl() {
		return prefs.getString(KEY_DB_ALIPAY_URL, "http://i.shop.example/alipay_app/notify_url.php");
	}
	
	public boolean setDbAlipayUrl(String url) {
		return put(KEY_DB_ALIPAY_URL, url);
	}
	
	public String getDbWeixinApiUrl() {
		return prefs.getString(KEY_DB_WEIXIN_API_URL, "https://api.weixin.qq.com/");
	}
	
	public boolean setDbWeixinApiUrl(String url) {
		return put(KEY_DB_WEIXIN_API_URL, url);
	}

}
