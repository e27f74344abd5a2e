/*
 * Logs in by phone number. addLoginParams attaches the version, channel tag, phone and device id,
 * and onData saves the returned token into AppPreferences for later requests to read.
 */
package com.melvelin.tappal.net.cmd;

import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.net.EmptyData;
import com.melvelin.tappal.net.NetData;
import com.melvelin.tappal.util.DeviceIdentifier;

import org.json.JSONObject;

/**
 * 用户登录
 * 
 */
public class ci_user_login extends NetData<EmptyData> {
	
	public ci_user_login() {
		super(MODE_ONCE, 14, "ci_user_login.php");
	}
	
	public void addLoginParams(final String phone) {
		// 参数
		addParam("ver", "711"); // 版本号
		addParam("tag", "anzuo"); 		  // 渠道
		addParam("mobile", phone);		  // 手机号码
		addParam("device", DeviceIdentifier.getDeviceId());
	}
	
	@Override
	protected void onData(JSONObject jo) {
		super.onData(jo);
		// When the response has no token, optString gives an empty string, and that is saved all
		// the same.
		String token = jo.optString("token");
		AppPreferences.getInstance().setToken(token);
	}
}
