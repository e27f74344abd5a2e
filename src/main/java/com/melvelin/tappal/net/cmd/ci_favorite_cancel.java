/*
 * Removes a product from favorites. The product id is stored as the request tag and read back in
 * onDataWithTag, so getProductId names the product whose response arrived.
 */
package com.melvelin.tappal.net.cmd;

import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.net.EmptyData;
import com.melvelin.tappal.net.NetData;

import org.json.JSONObject;

public class ci_favorite_cancel extends NetData<EmptyData>{
	private String productId;

	public ci_favorite_cancel(){
		super(MODE_ONCE, 29, "ci_favorite_cancel.php");
	}
	
	public void addParams(String productId){
		// The tag is set before the parameters so the id stays attached to this request's
		// response.
		setTag(productId);
		addParam("ver", "711");
		addParam("token", AppPreferences.getInstance().getToken());
		addParam("product_id", productId);
	}

	@Override
	protected void onDataWithTag(JSONObject data, String tag) {
		super.onDataWithTag(data, tag);
		this.productId = tag;
	}
	public String getProductId() {
		return productId;
	}
}
