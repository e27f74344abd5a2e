/*
 * Receives broadcasts for the main activity and acts on the int extra "type". Type 0 refreshes the
 * bottom bar's unread count from preferences. Type 1 switches to the user tab through accept. Type
 * 2 passes the parcelable "message" extra to CommonUtils.handleMessageClick.
 */
package com.melvelin.tappal.view.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.data.view.Msg;
import com.melvelin.tappal.util.CommonUtils;

class MainMessageReceiver extends BroadcastReceiver {

    final MainActivity activity;

    MainMessageReceiver(MainActivity mainActivity) {
        super();
        activity = mainActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra gives -1, which falls to the default branch and is ignored.
        int type = intent.getIntExtra("type", -1);
        switch (type) {
            case 0:
                int newMsg = AppPreferences.getInstance().getNewMsgNum();
                activity.bottomBar.setMessageCount(newMsg);
                break;

            case 1:
                activity.accept(MainActivity.TAB_USER, false);
                break;

            case 2:
                Msg msg = intent.getParcelableExtra("message");
                CommonUtils.handleMessageClick(activity, msg, 1234);
                break;

            default:
                break;
        }
    }

}
