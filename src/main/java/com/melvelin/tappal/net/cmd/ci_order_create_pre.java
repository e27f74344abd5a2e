/*
 * Prepares an order before it is created: sends the stored token, city and device width with the
 * good, its count and the product id, and receives an OrderCreatPre.
 */
package com.melvelin.tappal.net.cmd;

import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.data.view.OrderCreatPre;
import com.melvelin.tappal.net.NetData;

import org.json.JSONObject;

public class ci_order_create_pre extends NetData<OrderCreatPre> {

	private OrderCreatPre orderCreatePre;

	public ci_order_create_pre() {
		super(MODE_ONCE, 50, "ci_order_create_pre.php");
	}

	/**
	 * count is sent as good_number; goodId and productId go out under separate keys.
	 */
	public void addParams(String goodId, String count, String productId) {
		addParam("ver", "711");
		addParam("token", AppPreferences.getInstance().getToken());
		addParam("city_code", AppPreferences.getInstance().getCityCode());
		addParam("good_id", goodId);
		addParam("good_number", count);
		addParam("product_id", productId);
        addParam("devicewidth", String.valueOf(AppPreferences.getInstance().getSuitableWidth()));
	}

	@Override
	protected void onData(JSONObject data) {
		super.onData(data);
		// The whole payload goes to OrderCreatPre. getOrderCreatePre returns null until this runs.
		orderCreatePre = new OrderCreatPre(data);
		setData(orderCreatePre);
	}

	public OrderCreatPre getOrderCreatePre() {
		return orderCreatePre;
	}

}
