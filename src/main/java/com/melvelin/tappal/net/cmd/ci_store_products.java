/*
 * Loads the products of one store from the "list" array into one reused ArrayData of StoreProduct.
 * addStoreParam supplies the version and the store id for the request.
 */
package com.melvelin.tappal.net.cmd;

import com.melvelin.tappal.data.view.StoreProduct;
import com.melvelin.tappal.net.ArrayData;
import com.melvelin.tappal.net.NetData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ci_store_products extends NetData<ArrayData<StoreProduct>> {

	private ArrayData<StoreProduct> cache = new ArrayData<StoreProduct>();

	public ci_store_products() {
		super(MODE_ONCE, 114, "ci_store_products.php");
	}

	public void addStoreParam(String storeId) {
		addParam("ver", "711");
		addParam("store_id", storeId);
	}

	@Override
	protected void onData(JSONObject root) {
		super.onData(root);
		JSONArray list = root.optJSONArray("list");
		// Clearing before parsing makes each reply replace the previous products; a missing "list"
		// publishes an empty list.
		cache.clear();
		if (list != null) {
			int length = list.length();
			for (int i = 0; i < length; i++) {
				cache.add(new StoreProduct(list.optJSONObject(i)));
			}
		}
		setData(cache);
	}

	public ArrayList<StoreProduct> getStoreProducts() {
		return cache.getItems();
	}
}
