/*
 * Fetches autocomplete suggestions for the typed keywords and the city code. Each response empties
 * the single reused ArrayData and refills it in order from suggest_list. If suggest_list is
 * missing or not an array, the list stays empty.
 */
package com.melvelin.tappal.net.cmd;

import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.net.ArrayData;
import com.melvelin.tappal.net.NetData;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 智能补全接口
 * 
 */
public class ci_xs_search_suggest extends NetData<ArrayData<String>> {

	private ArrayData<String> suggestions;

	public ci_xs_search_suggest() {
		super(MODE_ONCE, 33, "ci_xs_search_suggest.php");
		suggestions = new ArrayData<String>();
	}

	public void addSuggestParams(String keywords) {
		addParam("search_suggest", keywords);
		addParam("city_code", AppPreferences.getInstance().getCityCode());
	}

	@Override
	protected void onData(JSONObject jo) {
		super.onData(jo);
		JSONArray suggests = jo.optJSONArray("suggest_list");
		suggestions.clear();
		if (suggests != null) {
			int len = suggests.length();
			for (int i = 0; i < len; i++) {
				// Each index adds exactly one string, so the list length matches the array length.
				suggestions.add(suggests.optString(i));
			}
		}
	}

	public ArrayData<String> getSuggestions() {
		return suggestions;
	}

}
