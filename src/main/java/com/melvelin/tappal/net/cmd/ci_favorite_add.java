/*
 * Adds a product to the user's favorites, sending the stored token and the product id; the
 * response carries no parsed data.
 */
package com.melvelin.tappal.net.cmd;

import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.net.EmptyData;
import com.melvelin.tappal.net.NetData;

public class ci_favorite_add extends NetData<EmptyData>{
	
	public ci_favorite_add() {
		super(MODE_ONCE, 30, "ci_favorite_add.php");
	}
	
	public void addParams(String productId) {
		addParam("ver", "711");
		addParam("token", AppPreferences.getInstance().getToken());
		addParam("product_id", productId);
	}

}
