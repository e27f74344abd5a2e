/*
 * Sends a login-record request carrying only the version and the stored token. It adds no response
 * handling of its own, so the result is EmptyData.
 */
package com.melvelin.tappal.net.cmd;

import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.net.EmptyData;
import com.melvelin.tappal.net.NetData;

/**
 * 登录记录
 * 
 */
public class ci_user_login_record extends NetData<EmptyData> {
	
	public ci_user_login_record() {
		super(MODE_ONCE, 24, "ci_user_login_record.php");
	}

	public void addParams() {
		// 参数
		addParam("ver", "711");
		addParam("token", AppPreferences.getInstance().getToken());
	}
}
