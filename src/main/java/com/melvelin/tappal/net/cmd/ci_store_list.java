/*
 * Loads a paged store list into one StoreList that is reused across replies. addListParams and
 * addCityParams set the query and take the page from StoreList.getPage, clearing the list first
 * when refresh is true. reload clears the list, sets the page and calls load(true) itself. onData
 * passes each reply to loadFromJson.
 */
package com.melvelin.tappal.net.cmd;

import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.data.view.StoreList;
import com.melvelin.tappal.net.NetData;

import org.json.JSONObject;

public class ci_store_list extends NetData<StoreList> {

	private StoreList cache = new StoreList();

	public ci_store_list() {
		super(MODE_KEEP, 110, "ci_store_list.php");
	}

	public void addListParams(boolean refresh, String lat, String lon, String type,
			String section, String brand, String sort) {
		if (refresh) {
			cache.clear();
		}
		addParam("ver", "711");
		addParam("p", cache.getPage());
		addParam("city_code", AppPreferences.getInstance().getCityCode());
		addParam("lat", lat);
		addParam("lon", lon);
		addParam("type", type);
		addParam("section_id", section);
		addParam("brand_id", brand);
		addParam("sort", sort);
	}

	/**
	 * Returns this so a caller can chain the next call after the city and page are set.
	 */
	public ci_store_list addCityParams(boolean refresh) {
		if (refresh) {
			cache.clear();
		}
		addParam("city_code", AppPreferences.getInstance().getCityCode());
		addParam("ver", "711");
		addParam("p", cache.getPage());
		return this;
	}

	public void reload() {
		cache.clear();
		addParam("p", cache.getPage());
		load(true);
	}

	@Override
	protected void onData(JSONObject root) {
		super.onData(root);
		// The same StoreList is filled on every response; only a refresh or reload
		// clears it.
		cache.loadFromJson(root);
		setData(cache);
	}

	public StoreList getStoreList() {
		return cache;
	}
}
