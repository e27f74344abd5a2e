/*
 * Sends a push state for a device and, when the reply arrives, saves the same state in
 * AppPreferences. updatePushState must be called before loading, since it sets the tag that onData
 * reads back.
 */
package com.melvelin.tappal.net.cmd;

import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.net.EmptyData;
import com.melvelin.tappal.net.NetData;

import org.json.JSONObject;

public class ci_push_android_update extends NetData<EmptyData> {

	public ci_push_android_update() {
		super(MODE_ONCE, 39,
				"ci_push_android_update.php");
	}

	public void updatePushState(String deviceId, int pushstate) {
		setTag(String.valueOf(pushstate));
		addParam("ver", "711");
		addParam("device", deviceId);
		addParam("state_push", String.valueOf(pushstate));
	}

	@Override
	protected void onData(JSONObject root) {
		super.onData(root);
		try {
			// the response tag carries the push state that was sent
			int state = Integer.parseInt(response.getTag());
			AppPreferences.getInstance().setPushState(state);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
