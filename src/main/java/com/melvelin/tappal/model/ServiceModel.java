/*
 * Groups background service requests: unread message count, push message fetch, push state update
 * and the index image. Each public load method passes true to load on its own command, and results
 * are read through getPushMessage and hasUnread.
 */
package com.melvelin.tappal.model;

import android.os.Parcelable;

import com.melvelin.tappal.data.view.Msg;
import com.melvelin.tappal.net.NetData;
import com.melvelin.tappal.net.cmd.ci_push_android;
import com.melvelin.tappal.net.cmd.ci_push_android_update;
import com.melvelin.tappal.net.cmd.ci_setting_index_image;
import com.melvelin.tappal.net.cmd.ci_user_message_unread_count;
import com.melvelin.tappal.util.DeviceIdentifier;

public class ServiceModel extends JsonModel<NetData<? extends Parcelable>> {

    private ci_user_message_unread_count unreadCountCmd = new ci_user_message_unread_count();

    private ci_push_android pushCmd = new ci_push_android();

    private ci_push_android_update pushUpdateCmd = new ci_push_android_update();

    private ci_setting_index_image indexImageCmd = new ci_setting_index_image();

    public ServiceModel() {
        addData(pushUpdateCmd);
        addData(unreadCountCmd);
        addData(pushCmd);
        addData(indexImageCmd);
    }

    /**
     * Loads without calling addParams first, as loadIndexImage does too, so the request is
     * whatever the command builds on its own.
     */
    public void loadUnreadCount() {
        unreadCountCmd.load(true);
    }

    public void loadPush() {
        pushCmd.addParams();
        pushCmd.load(true);
    }

    /**
     * The device id always comes from DeviceIdentifier.getDeviceId. Only the state is chosen by
     * the caller.
     */
    public void updatePushSetting(int state) {
        pushUpdateCmd.updatePushState(DeviceIdentifier.getDeviceId(), state);
        pushUpdateCmd.load(true);
    }

    public Msg getPushMessage() {
        return pushCmd.getMessage();
    }

    /**
     * Answers from the unread command's takeUnreadChanged, so it reflects only data that
     * loadUnreadCount has brought in.
     */
    public boolean hasUnread() {
        return unreadCountCmd.takeUnreadChanged();
    }

    public void loadIndexImage() {
        indexImageCmd.load(true);
    }

}
