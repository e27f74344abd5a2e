/*
 * Fetches an image URL from the "data" field and saves it as the user image in AppPreferences.
 * Nothing is passed to setData.
 */
package com.melvelin.tappal.net.cmd;

import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.net.EmptyData;
import com.melvelin.tappal.net.NetData;

import org.json.JSONObject;

public class ci_setting_index_image extends NetData<EmptyData> {

	public ci_setting_index_image() {
		super(MODE_ONCE, 23,
				"ci_setting_index_image.php");
	}

	@Override
	protected void onData(JSONObject root) {
		super.onData(root);
		// optString does not fail on a missing field, so setUserImage is called on every reply.
		String url = root.optString("data");
		AppPreferences.getInstance().setUserImage(url);

	}
}
