/*
 * Asks the server to send the SMS code again for a phone number, sending the version, device id
 * and phone. Nothing from the reply is handled here.
 */
package com.melvelin.tappal.net.cmd;

import com.melvelin.tappal.net.EmptyData;
import com.melvelin.tappal.net.NetData;
import com.melvelin.tappal.util.DeviceIdentifier;

/**
 * 重新发送短信
 * 
 */
public class ci_user_re_send_sms extends NetData<EmptyData> {

	public ci_user_re_send_sms() {
		super(MODE_ONCE, 17, "ci_user_re_send_sms.php");
	}
	
	public void addResendSmsParams(final String phone) {
		// 参数
		addParam("ver", "711");		
		addParam("device", DeviceIdentifier.getDeviceId());
		// 手机号码
		addParam("mobile", phone);
	}
}
