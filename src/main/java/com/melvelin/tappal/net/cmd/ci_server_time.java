/*
 * Reads the server time from the "data" field and keeps it as a long.
 */
package com.melvelin.tappal.net.cmd;

import com.melvelin.tappal.net.EmptyData;
import com.melvelin.tappal.net.NetData;

import org.json.JSONObject;

public class ci_server_time extends NetData<EmptyData> {

	private long cache = 0;

	public ci_server_time() {
		super(MODE_ONCE, 70, "ci_server_time.php");
	}

	@Override
	protected void onData(JSONObject root) {
		super.onData(root);
		// optLong yields 0 when "data" is absent or not numeric, the same as the initial value.
		cache = root.optLong("data");
	}

	public long getServerTime() {
		return cache;
	}
}
