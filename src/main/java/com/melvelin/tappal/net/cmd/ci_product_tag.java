/*
 * Fetches product tags and keeps the ProductTag built from each response. onData replaces the
 * cached object and publishes it with setData, and the tag getters read entries 0 and 1 from it.
 */
package com.melvelin.tappal.net.cmd;

import com.melvelin.tappal.data.view.ProductTag;
import com.melvelin.tappal.data.view.Tags;
import com.melvelin.tappal.net.NetData;

import org.json.JSONObject;

public class ci_product_tag extends NetData<ProductTag> {

	private ProductTag cache;

	public ci_product_tag() {
		super(MODE_ONCE, 102, "ci_product_tag.php");
	}

	public void addParams() {
		addParam("ver", "711");
	}

	@Override
	protected void onData(JSONObject root) {
		cache = new ProductTag(root);
		setData(cache);
	}

	public ProductTag getProductTag() {
		return cache;
	}

	/**
	 * Both tag getters return null until the first response has been parsed, since cache starts
	 * unset.
	 */
	public Tags getPrimaryTags() {
		return (cache != null) ? cache.getTag(0) : null;
	}

	public Tags getSecondaryTags() {
		return (cache != null) ? cache.getTag(1) : null;
	}

}
