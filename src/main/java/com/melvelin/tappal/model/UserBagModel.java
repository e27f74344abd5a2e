package com.melvelin.tappal.model;

import android.os.Parcelable;

import com.melvelin.tappal.data.view.UserBag;
import com.melvelin.tappal.net.NetData;
import com.melvelin.tappal.net.cmd.ci_user_bag_info;

public class UserBagModel extends JsonModel<NetData<? extends Parcelable>> {

    private ci_user_bag_info bagInfoCmd = new ci_user_bag_info();

    public UserBagModel() {
        addData(bagInfoCmd);
    }

    /**
     * force is passed straight to load. Most single-action loads here pass true instead.
     */
    public void loadBag(boolean force) {
        bagInfoCmd.addParams();
        bagInfoCmd.load(force);
    }

    public UserBag getUserBag() {
        return bagInfoCmd.getUserBag();
    }
}
