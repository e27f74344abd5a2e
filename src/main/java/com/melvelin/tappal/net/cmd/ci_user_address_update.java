/*
 * Sends an edited address for the given address id, with the stored token, the current city code,
 * and the contact, address, mobile and state fields. Nothing from the reply is parsed.
 */
package com.melvelin.tappal.net.cmd;

import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.net.EmptyData;
import com.melvelin.tappal.net.NetData;

public class ci_user_address_update extends NetData<EmptyData> {

    public ci_user_address_update() {
        super(MODE_ONCE, 21, "ci_user_address_update.php");
    }

    public void addUpdateParams(String addressId, String name, String address, String phone, String state) {
        addParam("ver", "711");
        // Token and city code are read from AppPreferences when this method runs, not when the
        // object is built.
        addParam("token", AppPreferences.getInstance().getToken());
        addParam("city_code", AppPreferences.getInstance().getCityCode());// 城市ID
        addParam("id", addressId);
        addParam("contact", name);
        addParam("address", address);
        addParam("mobile", phone);
        addParam("state", state);
    }
}
