/*
 * Loads store sections from the "section_list" array into one reused ArrayData of Section.
 * addSectionParams sends the sort, the stored city code and the coordinates. getSections returns
 * the same object that is published.
 */
package com.melvelin.tappal.net.cmd;

import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.data.view.Section;
import com.melvelin.tappal.net.ArrayData;
import com.melvelin.tappal.net.NetData;

import org.json.JSONArray;
import org.json.JSONObject;

public class ci_store_section extends NetData<ArrayData<Section>> {

	private ArrayData<Section> cache = new ArrayData<Section>();

	public ci_store_section() {
		super(MODE_REPEAT, 111, "ci_store_section.php");
	}

	public void addSectionParams(String sort, String lat, String lon) {
		addParam("ver", "711");
		addParam("sort", sort);
		addParam("city_code", AppPreferences.getInstance().getCityCode());
		addParam("lat", lat);
		addParam("lon", lon);
	}

	@Override
	protected void onData(JSONObject root) {
		super.onData(root);
		JSONArray list = root.optJSONArray("section_list");
		// Cleared before parsing, so each reply replaces the previous sections; with no
		// "section_list" the empty list is still published.
		cache.clear();
		if (list != null) {
			int length = list.length();
			for (int i = 0; i < length; i++) {
				cache.add(new Section(list.optJSONObject(i)));
			}
		}
		setData(cache);
	}

	public ArrayData<Section> getSections() {
		return cache;
	}

}
