package com.melvelin.tappal.model;

import android.os.Parcelable;

import com.melvelin.tappal.data.view.GiftInfo;
import com.melvelin.tappal.data.view.OrderCreatPre;
import com.melvelin.tappal.net.NetData;
import com.melvelin.tappal.net.cmd.ci_order_create;
import com.melvelin.tappal.net.cmd.ci_order_create_pre;

/**
 * Drives a two-step order: the pre-create result is used when building the create request.
 */
public class OrderProductModel extends JsonModel<NetData<? extends Parcelable>> {
    private ci_order_create_pre orderCreatePre = new ci_order_create_pre();
    private ci_order_create orderCreate = new ci_order_create();

    public OrderProductModel() {
        addData(orderCreate);
        addData(orderCreatePre);
    }

    public void preCreateOrder(String productSn, String productNo, String activityId) {
        orderCreatePre
                .addParams(productSn, productNo, activityId);
        orderCreatePre.load(true);
    }

    public void createOrder(String productTid, String note, String buyCount, String productNo, String discountNo,
            String distributionNo, String activityId, String vendorId, String isUseCoin, String realPayFee,
            String orderSn, String isShareOrder, String forceCounpon, String orderFree, String vidCode,
            String freeOrderActivityId, String extraOption, String extraValue, String extraCode) {
        // The remark from the last pre-create result goes into this request, so preCreateOrder
        // must have loaded first. The gift id comes from the gift chosen there; the gift's
        // receiver, mobile and address follow it, and the message has no field of its own.
        GiftInfo gift = orderCreatePre.applyResponseCode().getGiftInfo();
        String giftId = (gift != null && gift.hasGift()) ? gift.getId() : "";
        orderCreate.addParams(productTid, note, buyCount, productNo, discountNo, distributionNo, activityId, vendorId,
                isUseCoin, realPayFee, orderSn, isShareOrder, forceCounpon, orderCreatePre.applyResponseCode()
                        .getRemark(),
                orderFree, vidCode, giftId, freeOrderActivityId, extraOption, extraValue);
        orderCreate.load(true);
    }

    /**
     * Changes postage only on the cached pre-create result. No request is sent.
     */
    public void setPreValue(float postage) {
        orderCreatePre.applyResponseCode().setPostage(postage);
    }

    public OrderCreatPre getOrderCreatePre() {
        return orderCreatePre.applyResponseCode();
    }

    /**
     * Returns whatever the last create request produced; read it after createOrder has loaded.
     */
    public String getCreatedOrderId() {
        return orderCreate.applyResponseCode();
    }

    public String getCreatedOrderUrl() {
        return orderCreate.describe();
    }

    public String getCreatedOrderTips() {
        return orderCreate.getOrderSn();
    }
}
