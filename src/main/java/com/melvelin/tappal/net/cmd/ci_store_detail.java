/*
 * Fetches one store's details. The constructor adds the version and addStoreId adds the store id.
 * Each reply becomes a new StoreDetail that is published and kept for getStoreDetail.
 */
package com.melvelin.tappal.net.cmd;

import com.melvelin.tappal.data.view.StoreDetail;
import com.melvelin.tappal.net.NetData;

import org.json.JSONObject;

public class ci_store_detail extends NetData<StoreDetail> {

	private StoreDetail detail;

	public ci_store_detail() {
		super(MODE_ONCE, 113, "ci_store_detail.php");
		addParam("ver", "711");
	}

	public void addStoreId(String storeId) {
		addParam("store_id", storeId);
	}

	@Override
	protected void onData(JSONObject root) {
		super.onData(root);
		detail = new StoreDetail(root);
		setData(detail);
	}

	public StoreDetail getStoreDetail() {
		return detail;
	}
}
