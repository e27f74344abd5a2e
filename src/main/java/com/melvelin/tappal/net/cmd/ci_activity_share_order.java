/*
 * Reports a shared order to the server: requestShare adds the version, the stored login token and
 * the order id, and the response carries no parsed data.
 */
package com.melvelin.tappal.net.cmd;

import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.net.EmptyData;
import com.melvelin.tappal.net.NetData;

public class ci_activity_share_order extends NetData<EmptyData> {
	public ci_activity_share_order() {
		super(MODE_ONCE, 47, "ci_activity_share_order.php");
	}

	public void requestShare(String orderId) {
		addParam("ver", "711");
		addParam("token", AppPreferences.getInstance().getToken());
		addParam("order_id",orderId);
	}

}
