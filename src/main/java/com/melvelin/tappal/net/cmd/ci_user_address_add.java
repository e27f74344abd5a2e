/*
 * Adds an address, sending the stored token and current city code with the contact, address,
 * mobile and state fields. It keeps the "id" from the reply for getAddressId.
 */
package com.melvelin.tappal.net.cmd;

import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.net.EmptyData;
import com.melvelin.tappal.net.NetData;

import org.json.JSONObject;

/**
 * 添加地址
 */
public class ci_user_address_add extends NetData<EmptyData> {

	private String addressId;

	public ci_user_address_add() {
		super(MODE_ONCE, 20, "ci_user_address_add.php");
	}

	public void addAddressParams(String name, String address, String phone, String state) {
		addParam("ver", "711");
		addParam("token", AppPreferences.getInstance().getToken());
		addParam("city_code", AppPreferences.getInstance().getCityCode());// 城市ID
		addParam("contact", name);
		addParam("address", address);
		addParam("mobile", phone);
		addParam("state", state);
	}

	@Override
	protected void onData(JSONObject root) {
		super.onData(root);
		// optString gives an empty string when the reply has no "id". getAddressId is null only
		// before any reply.
		addressId = root.optString("id");
	}

	public String getAddressId() {
		return addressId;
	}

}
