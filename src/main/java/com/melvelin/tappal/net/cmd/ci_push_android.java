package com.melvelin.tappal.net.cmd;

import com.melvelin.tappal.data.view.Msg;
import com.melvelin.tappal.net.NetData;
import com.melvelin.tappal.util.DeviceIdentifier;

import org.json.JSONObject;

public class ci_push_android extends NetData<Msg> {

	private Msg cache = null;

	public ci_push_android() {
		super(MODE_ONCE, 38, "ci_push_android.php");
	}

	public void addParams() {
		addParam("ver", "711");
		addParam("device", DeviceIdentifier.getDeviceId());
	}

	@Override
	protected void onData(JSONObject root) {
		super.onData(root);
		JSONObject msgList = root.optJSONObject("message_list");
		// Reset before the key check, so a reply without "message_list" makes getMessage() return
		// null and skips setData.
		cache = null;
		if (msgList != null) {
			cache = new Msg(msgList);
			setData(cache);
		}
	}

	public Msg getMessage() {
		return cache;
	}
}
