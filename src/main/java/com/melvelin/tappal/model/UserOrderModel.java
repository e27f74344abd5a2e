/*
 * Loads the user's order list and reports it as empty when there is none yet.
 */
package com.melvelin.tappal.model;

import android.os.Parcelable;

import com.melvelin.tappal.data.view.UserOrderList;
import com.melvelin.tappal.net.NetData;
import com.melvelin.tappal.net.cmd.ci_user_order;

public class UserOrderModel extends JsonModel<NetData<? extends Parcelable>> {

    private ci_user_order userOrderCmd = new ci_user_order();

    public UserOrderModel() {
        addData(userOrderCmd);
    }

    public void loadOrders(boolean force) {
        userOrderCmd.addParams();
        userOrderCmd.load(force);
    }

    public boolean isEmpty() {
        // The null check comes first so an unloaded list counts as empty, e.g. before the first
        // load completes, instead of throwing.
        return userOrderCmd.getOrderList() == null || userOrderCmd.getOrderList().getOrders().size() == 0;
    }

    public UserOrderList getOrderList() {
        return userOrderCmd.getOrderList();
    }
}
