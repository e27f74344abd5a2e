/*
 * Builds a store error report and parses nothing from the reply. The error code is also set as the
 * request tag, and the token is sent only for a logged-in user.
 */
package com.melvelin.tappal.net.cmd;

import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.net.EmptyData;
import com.melvelin.tappal.net.NetData;

public class ci_store_post_error extends NetData<EmptyData> {

	public ci_store_post_error() {
		super(MODE_ONCE, 117, "ci_store_post_error.php");
	}

	public void addErrorParams(String storeId, String errorCode) {
		setTag(errorCode);
		addParam("ver", "711");
		if (AppPreferences.getInstance().isLoggedIn()) {// 登陆后才有token
			addParam("token", AppPreferences.getInstance().getToken());
		}
		addParam("store_id", storeId);
		addParam("error_code", errorCode);
	}
}
