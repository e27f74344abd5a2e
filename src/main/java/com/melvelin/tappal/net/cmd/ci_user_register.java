/*
 * Registers with a phone number and the SMS verification code, also sending the version and device
 * id. On each response it stores the returned token in AppPreferences, the same way ci_user_login
 * does.
 */
package com.melvelin.tappal.net.cmd;

import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.net.EmptyData;
import com.melvelin.tappal.net.NetData;
import com.melvelin.tappal.util.DeviceIdentifier;

import org.json.JSONObject;

/**
 * 用户注册
 * 
 */
public class ci_user_register extends NetData<EmptyData> {

	public ci_user_register() {
		super(MODE_ONCE, 16, "ci_user_register.php");
	}
	
	public void addRegisterParams(final String phone, final String verifyCode) {
		// 参数
		addParam("ver", "711");
		addParam("checkno", verifyCode);
		// 手机号码
		addParam("mobile", phone);
		addParam("device", DeviceIdentifier.getDeviceId());
	}
	
	@Override
	protected void onData(JSONObject jo) {
		super.onData(jo);
		// A missing token gives an empty string from optString, which still replaces the stored
		// token.
		String token = jo.optString("token");
		AppPreferences.getInstance().setToken(token);
	}
}
