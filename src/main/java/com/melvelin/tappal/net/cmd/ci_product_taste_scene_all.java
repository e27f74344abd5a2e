package com.melvelin.tappal.net.cmd;

import com.melvelin.tappal.data.view.ProductDropDownList;
import com.melvelin.tappal.net.NetData;

import org.json.JSONObject;

public class ci_product_taste_scene_all extends NetData<ProductDropDownList> {

	/**
	 * Null until the first response arrives; each response builds a new ProductDropDownList for
	 * getProductDropDownList to return.
	 */
	private ProductDropDownList cache;

	public ci_product_taste_scene_all() {
		super(MODE_ONCE, 105,
				"ci_product_taste_scene_all.php");
	}

	public ProductDropDownList getProductDropDownList() {
		return cache;
	}

	public void addTypeParam(String type) {
		addParam("type", type);
		addParam("ver", "711");
	}

	@Override
	protected void onData(JSONObject root) {
		super.onData(root);
		cache = new ProductDropDownList(root);
		setData(cache);
	}
}
