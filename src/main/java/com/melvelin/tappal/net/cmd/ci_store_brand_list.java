/*
 * Loads the store brands for the current city from the "brand_list" array. addParams sends the
 * version and the city code. onData rebuilds one reused ArrayData of StoreBrand and publishes it,
 * and getStoreBrands returns that same object.
 */
package com.melvelin.tappal.net.cmd;

import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.data.view.StoreBrand;
import com.melvelin.tappal.net.ArrayData;
import com.melvelin.tappal.net.NetData;

import org.json.JSONArray;
import org.json.JSONObject;

public class ci_store_brand_list extends NetData<ArrayData<StoreBrand>> {

	private ArrayData<StoreBrand> cache = new ArrayData<StoreBrand>();

	public ci_store_brand_list() {
		super(MODE_REPEAT, 112, "ci_store_brand_list.php");
	}

	public void addParams() {
		addParam("ver", "711");
		addParam("city_code", AppPreferences.getInstance().getCityCode());
	}

	@Override
	protected void onData(JSONObject root) {
		super.onData(root);
		JSONArray list = root.optJSONArray("brand_list");
		// Cleared before parsing, so each reply replaces the old brands; with no "brand_list" the
		// empty list is still published.
		cache.clear();
		if (list != null) {
			int length = list.length();
			for (int i = 0; i < length; i++) {
				cache.add(new StoreBrand(list.optJSONObject(i)));
			}
		}
		setData(cache);
	}

	public ArrayData<StoreBrand> getStoreBrands() {
		return cache;
	}

}
