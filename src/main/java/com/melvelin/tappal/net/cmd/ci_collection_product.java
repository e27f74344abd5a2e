/*
 * Pages through a collection's products with taste, scene, price and sort filters. One
 * CollectionList lives for the command's lifetime: each response goes to its fillFromJson, and the
 * page key for the next request is read from it.
 */
package com.melvelin.tappal.net.cmd;

import com.melvelin.tappal.data.view.CollectionList;
import com.melvelin.tappal.net.NetData;

import org.json.JSONObject;

public class ci_collection_product extends NetData<CollectionList> {
	private CollectionList collection;
	
	public ci_collection_product() {
		super(MODE_KEEP, 12, "ci_collection_product.php");
		collection = new CollectionList();
	}
	
	public void addParams(boolean switchNewGroup, String id,
			String sortMode, String taste, String scene, String price, String cityCode){
		// Clearing happens before getPageKey below, so a new group builds its request from the
		// cleared list.
		if (switchNewGroup) collection.clearProducts();
		addParam("id", id);
		addParam("ver", "711");
		addParam("p", collection.getPageKey());
		addParam("category_taste", taste);
		addParam("category_scene", scene);
		addParam("sort", sortMode); 
		addParam("price", price);
		addParam("city_code", cityCode);
	}
	
	@Override
	protected void onData(JSONObject data) {
		super.onData(data);
		collection.fillFromJson(data);
		setData(collection);
	}
	
	public CollectionList getCollectionList() {
		return collection;
	}
	

}
