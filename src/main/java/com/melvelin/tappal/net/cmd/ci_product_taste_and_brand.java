/*
 * Loads the main header data into a single MainHead that is created once and reused. addParams
 * sends the version and the stored city code. onData lets MainHead parse the reply and publishes
 * it, and the getters read the ad, taste, brand and collection lists from it.
 */
package com.melvelin.tappal.net.cmd;

import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.data.view.Brand;
import com.melvelin.tappal.data.view.Collection;
import com.melvelin.tappal.data.view.MainHead;
import com.melvelin.tappal.data.view.RushPurchase;
import com.melvelin.tappal.data.view.Taste;
import com.melvelin.tappal.net.NetData;

import java.util.ArrayList;

import org.json.JSONObject;

public class ci_product_taste_and_brand extends NetData<MainHead> {

	private MainHead cache = new MainHead();

	public ci_product_taste_and_brand() {
		super(MODE_ONCE, 104, "ci_product_taste_and_brand.php");
	}

	public RushPurchase getRushPurchase() {
		return cache.getAdList();
	}

	public ArrayList<Taste> getTastes() {
		return cache.getTastes();
	}

	public ArrayList<Brand> getBrands() {
		return cache.getBrands();
	}

	public ArrayList<Collection> getCollections() {
		return cache.getCollections();
	}

	/**
	 * Clears the shared MainHead, the same object the getters read and that setData was given.
	 */
	public void resetMainHead() {
		cache.clear();
	}

	public void addParams() {
		addParam("ver", "711");
		// The city code is read from AppPreferences each time addParams runs, so a changed city is
		// picked up on the next call.
		addParam("city_code", AppPreferences.getInstance().getCityCode());
	}

	@Override
	protected void onData(JSONObject root) {
		super.onData(root);
		cache.parseJson(root);
		setData(cache);
	}
}
