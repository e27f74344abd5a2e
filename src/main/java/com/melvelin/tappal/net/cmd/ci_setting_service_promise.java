/*
 * Fetches the service promise text from the "data" field and keeps it for getPromiseHtml. Nothing
 * is passed to setData.
 */
package com.melvelin.tappal.net.cmd;

import com.melvelin.tappal.net.EmptyData;
import com.melvelin.tappal.net.NetData;

import org.json.JSONObject;

public class ci_setting_service_promise extends NetData<EmptyData> {

	private String promiseHtml;

	public ci_setting_service_promise() {
		super(MODE_ONCE, 61,
				"ci_setting_service_promise.php");
	}

	public String getPromiseHtml() {
		return promiseHtml;
	}

	/**
	 * Adds no parameters, so the request carries none from this class.
	 */
	public void addParams() {
	}

	@Override
	protected void onData(JSONObject root) {
		super.onData(root);
		promiseHtml = root.optString("data");
	}
}
