/*
 * Drives a two-step order flow over two server commands registered with addData. preCreateOrder
 * fills and loads the pre-create command, whose result supplies the remark and gift for
 * createOrder, which then loads the create command. The created order's id, total price and serial
 * number are read back from the create command, and setPreValue overwrites postage on the stored
 * pre-create result.
 */
package com.melvelin.tappal.model;

import android.os.Parcelable;

import com.melvelin.tappal.data.view.GiftInfo;
import com.melvelin.tappal.data.view.OrderCreatPre;
import com.melvelin.tappal.net.NetData;
import com.melvelin.tappal.net.cmd.ci_order_create;
import com.melvelin.tappal.net.cmd.ci_order_create_pre;

public class OrderProductModel extends JsonModel<NetData<? extends Parcelable>> {
    /**
     * Holds the pre-create result between preCreateOrder and createOrder; getOrderCreatePre and
     * setPreValue both act on this one stored object.
     */
    private ci_order_create_pre orderCreatePre = new ci_order_create_pre();
    private ci_order_create orderCreate = new ci_order_create();

    public OrderProductModel() {
        addData(orderCreate);
        addData(orderCreatePre);
    }

    public void preCreateOrder(String goodId, String goodCount, String productId) {
        orderCreatePre
                .addParams(goodId, goodCount, productId);
        orderCreatePre.load(true);
    }

    public void createOrder(String appendPrice, String deliverType, String receiverName, String receiverMobile,
            String receiverAddress, String shopId, String deliverTime, String postage, String productId,
            String productCount, String ticketId, String detracting, String payType, String cardNo, String password,
            String giftReceiverName, String giftReceiverMobile, String giftReceiverAddress, String giftMessage) {
        // The remark from the last pre-create result goes into this request, so preCreateOrder
        // must have loaded first. The gift id comes from the gift chosen there; the gift's
        // receiver, mobile and address follow it, and the message has no field of its own.
        GiftInfo gift = orderCreatePre.getOrderCreatePre().getGiftInfo();
        // With no gift, or hasGift false, an empty string is sent, e.g. a null gift gives ""
        // rather than a null parameter.
        String giftId = (gift != null && gift.hasGift()) ? gift.getId() : "";
        orderCreate.addParams(appendPrice, deliverType, receiverName, receiverMobile, receiverAddress, shopId,
                deliverTime, postage, productId, productCount, ticketId, detracting, payType, orderCreatePre.getOrderCreatePre()
                        .getRemark(),
                cardNo, password, giftId, giftReceiverName, giftReceiverMobile, giftReceiverAddress);
        orderCreate.load(true);
    }

    /**
     * Writes postage onto the stored pre-create result in place; nothing is sent to the server
     * here.
     */
    public void setPreValue(float postage) {
        orderCreatePre.getOrderCreatePre().setPostage(postage);
    }

    public OrderCreatPre getOrderCreatePre() {
        return orderCreatePre.getOrderCreatePre();
    }

    /**
     * These getters read the create command, so they give the new order's values only after
     * createOrder's load has returned.
     */
    public String getCreatedOrderId() {
        return orderCreate.getOrderId();
    }

    public String getCreatedOrderTotalPrice() {
        return orderCreate.getTotalPrice();
    }

    public String getCreatedOrderSn() {
        return orderCreate.getOrderSn();
    }
}
