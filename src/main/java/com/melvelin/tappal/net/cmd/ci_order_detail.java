/*
 * Fetches one order's details. Version and token are added in the constructor and the order id per
 * request, and the response becomes a UserOrderDetail that is kept and published through setData.
 */
package com.melvelin.tappal.net.cmd;

import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.data.view.UserOrderDetail;
import com.melvelin.tappal.net.NetData;

import org.json.JSONObject;

public class ci_order_detail extends NetData<UserOrderDetail> {

    private UserOrderDetail orderDetail;

    public ci_order_detail() {
        super(MODE_ONCE, 46, "ci_order_detail.php");
        addParam("ver", "711");
        addParam("token", AppPreferences.getInstance().getToken());
    }

    public UserOrderDetail getOrderDetail() {
        return orderDetail;
    }

    public void addParams(String orderId){
        // The order id is also set as the tag, tying the response to its order.
        setTag(orderId);
        addParam("order_id", orderId);
    }


    @Override
    protected void onData(JSONObject data) {
        super.onData(data);
        orderDetail = new UserOrderDetail(data);
        setData(orderDetail);
    }

}
