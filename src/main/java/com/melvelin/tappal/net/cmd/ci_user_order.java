/*
 * Fetches the user's order list with the stored token. Each response replaces orderList with a new
 * UserOrderList, which becomes the result and is what getOrderList returns; it is null before the
 * first response.
 */
package com.melvelin.tappal.net.cmd;

import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.data.view.UserOrderList;
import com.melvelin.tappal.net.NetData;

import org.json.JSONObject;

/**
 * 订单列表
 * 
 */
public class ci_user_order extends NetData<UserOrderList> {
	
	private UserOrderList orderList = null;

	public ci_user_order() {
		super(MODE_ONCE, 45, "ci_user_order.php");
	}

	public void addParams() {
		// 参数
		addParam("ver", "711");
		addParam("token", AppPreferences.getInstance().getToken());
	}

	@Override
	protected void onData(JSONObject jo) {
		super.onData(jo);		
		orderList = new UserOrderList(jo);
		setData(orderList);
	}

	public UserOrderList getOrderList() {
		return orderList;
	}

}
