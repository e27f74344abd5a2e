/*
 * Places an order. addParams sends the stored token and city along with delivery, receiver,
 * payment, coupon and card fields, and adds the gift recipient block only when a gift product id
 * is given. onData keeps the server's order id, total price and order serial as strings.
 */
package com.melvelin.tappal.net.cmd;

import android.text.TextUtils;

import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.net.EmptyData;
import com.melvelin.tappal.net.NetData;

import org.json.JSONObject;

public class ci_order_create extends NetData<EmptyData> {

    private String orderId;
    private String totalPrice;
    private String orderSn;

    public ci_order_create() {
        super(MODE_ONCE, 51, "ci_order_create.php");
    }

    public void addParams(String appendPrice, String deliverType,
                          String receiverName, String receiverMobile, String receiveradress,String shopId, String deliverTime, String postage,
                          String productId, String productCount, String ticketId, String detracting, String payType, String remark,
                          String cardNo,String password,
                          String giftProductId,String giftReceiverName,String giftReceiverMobile,String giftReceiverAdress) {
        addParam("ver", "711");
        addParam("token", AppPreferences.getInstance().getToken());
        addParam("city_code", AppPreferences.getInstance().getCityCode());
        addParam("remark", remark);
        addParam("deliver_type", deliverType);
        addParam("receiver_name", receiverName);
        addParam("receiver_mobile", receiverMobile);
        addParam("receiver_address", receiveradress);
        addParam("card_no", cardNo);
        addParam("password", password);
        addParam("append_price", appendPrice);
        addParam("shop_id", shopId);
        // deliverTime is sent under send_date.
        addParam("send_date", deliverTime);
        addParam("postage",postage);
        // productId goes out as good_id and productCount as good_number.
        addParam("good_id", productId);
        addParam("good_number", productCount);
        addParam("ticket_id", ticketId);
        // detracting is sent under the sweet_point key.
        addParam("sweet_point", detracting);
        addParam("pay_type", payType);
        // TextUtils.isEmpty treats null and "" alike, so either one omits all four gift keys, and
        // the gift receiver values are then ignored.
        if (!TextUtils.isEmpty(giftProductId)) {
            addParam("gift_id", giftProductId);
            addParam("gift_send_name", giftReceiverName);
            addParam("gift_send_mobile", giftReceiverMobile);
            addParam("gift_send_address", giftReceiverAdress);
        }

    }

    @Override
    protected void onData(JSONObject data) {
        super.onData(data);
        // optString returns an empty string, not null, for an absent key, so after a response
        // without these keys the getters give "", and they give null only before any response.
        orderId = data.optString("order_id");
        totalPrice = data.optString("total_price");
        orderSn = data.optString("order_sn");
    }

    public String getOrderId() {
        return orderId;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getOrderSn(){
        return orderSn;
    }

}
