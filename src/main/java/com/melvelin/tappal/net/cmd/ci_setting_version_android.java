/*
 * Fetches the server's minimum and maximum versions from "vermin" and "vermax" and keeps them as
 * ints.
 */
package com.melvelin.tappal.net.cmd;

import com.melvelin.tappal.net.EmptyData;
import com.melvelin.tappal.net.NetData;

import org.json.JSONObject;

public class ci_setting_version_android extends NetData<EmptyData> {

	private int minVersion = 0;
	private int maxVersion = 0;

	public ci_setting_version_android() {
		super(MODE_ONCE, 10, "ci_setting_version_android.php");
	}

	public void addParams() {
	}

	@Override
	protected void onData(JSONObject root) {
		super.onData(root);
		// optInt returns 0 for a missing or non-numeric field. Both getters therefore read 0
		// before any reply and whenever a field is absent.
		minVersion = root.optInt("vermin");
		maxVersion = root.optInt("vermax");
	}

	public int getMinVersion() {
		return this.minVersion;// 获取服务器的最小版本
	}

	public int getMaxVersion() {
		return this.maxVersion;// 获取服务器的最大版本
	}

}
