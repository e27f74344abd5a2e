/*
 * Loads hot search words from the "list" array into one reused ArrayData of strings, which
 * getHotWords returns.
 */
package com.melvelin.tappal.net.cmd;

import com.melvelin.tappal.net.ArrayData;
import com.melvelin.tappal.net.NetData;

import org.json.JSONArray;
import org.json.JSONObject;

public class ci_setting_search_hot extends NetData<ArrayData<String>> {

	private ArrayData<String> cache = new ArrayData<String>();

	public ci_setting_search_hot() {
		super(MODE_ONCE, 32, "ci_setting_search_hot.php");
	}

	@Override
	protected void onData(JSONObject root) {
		super.onData(root);
		JSONArray list = root.optJSONArray("list");
		cache.clear();
		if (list != null) {
			int length = list.length();
			for (int i = 0; i < length; i++) {
				cache.add(list.optString(i));
			}
			// setData runs only when "list" is present. A reply without it leaves the cache empty
			// and publishes nothing.
			setData(cache);
		}
	}

	public ArrayData<String> getHotWords() {
		return cache;
	}
}
