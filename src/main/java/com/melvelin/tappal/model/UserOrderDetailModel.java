/*
 * Loads one order by its serial number and runs share, cancel and confirm actions on it. Cancel
 * and confirm share one update command, and getOrderStatus reads that command's message.
 */
package com.melvelin.tappal.model;

import android.os.Parcelable;

import com.melvelin.tappal.data.view.UserOrderDetail;
import com.melvelin.tappal.net.NetData;
import com.melvelin.tappal.net.cmd.ci_activity_share_order;
import com.melvelin.tappal.net.cmd.ci_order_detail;
import com.melvelin.tappal.net.cmd.ci_order_update;

public class UserOrderDetailModel extends JsonModel<NetData<? extends Parcelable>> {
    private ci_order_detail orderDetailCmd = new ci_order_detail();
    private ci_activity_share_order shareOrderCmd = new ci_activity_share_order();
    private ci_order_update orderUpdateCmd = new ci_order_update();

    public UserOrderDetailModel() {
        addData(orderDetailCmd);
        addData(shareOrderCmd);
        addData(orderUpdateCmd);
    }

    public void loadOrderDetail(String orderSn) {
        orderDetailCmd.addParams(orderSn);
        orderDetailCmd.load(true);
    }

    public void shareOrder(String orderSn) {
        shareOrderCmd.requestShare(orderSn);
        shareOrderCmd.load(true);
    }

    /**
     * Cancel and confirm reuse orderUpdateCmd, so calling one replaces the other's parameters and
     * later message.
     */
    public void cancelOrder(String orderSn) {
        orderUpdateCmd.cancelOrder(orderSn);
        orderUpdateCmd.load(true);
    }

    public void confirmOrder(String orderSn) {
        orderUpdateCmd.confirmOrder(orderSn);
        orderUpdateCmd.load(true);
    }

    /**
     * Returns the message of whichever update ran last, not a status field from the loaded order
     * detail.
     */
    public String getOrderStatus() {
        return orderUpdateCmd.getMessage();
    }

    public UserOrderDetail getOrderDetail() {
        return orderDetailCmd.getOrderDetail();
    }
}
