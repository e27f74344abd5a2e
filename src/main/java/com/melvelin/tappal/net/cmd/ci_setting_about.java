/*
 * Fetches the about information and builds a new AboutInfo from each response. That object is
 * published with setData and returned by getAboutInfo, which is null until the first reply.
 */
package com.melvelin.tappal.net.cmd;

import com.melvelin.tappal.data.view.AboutInfo;
import com.melvelin.tappal.net.NetData;

import org.json.JSONObject;

public class ci_setting_about extends NetData<AboutInfo> {

	private AboutInfo cache;

	public ci_setting_about() {
		super(MODE_ONCE, 60, "ci_setting_about.php");
	}

	public AboutInfo getAboutInfo() {
		return cache;
	}

	public void addParams() {
		addParam("ver", "711");
	}

	@Override
	protected void onData(JSONObject root) {
		super.onData(root);
		cache = new AboutInfo(root);
		setData(cache);
	}
}
