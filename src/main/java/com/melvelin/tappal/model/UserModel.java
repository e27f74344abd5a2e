/*
 * Loads the signed-in user's page and uploads a new avatar file, using separate info and update
 * commands.
 */
package com.melvelin.tappal.model;

import android.os.Parcelable;
import android.text.TextUtils;

import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.data.view.UserPage;
import com.melvelin.tappal.net.NetData;
import com.melvelin.tappal.net.cmd.ci_user_info;
import com.melvelin.tappal.net.cmd.ci_user_update;

import java.io.File;

public class UserModel extends JsonModel<NetData<? extends Parcelable>> {

    private ci_user_info userInfoCmd = new ci_user_info();

    private ci_user_update userUpdateCmd = new ci_user_update();

    public UserModel() {
        addData(userInfoCmd);
        addData(userUpdateCmd);
    }

    /**
     * No request is made when no token is stored. force is passed straight to load.
     */
    public void loadUser(boolean force) {
        if (!TextUtils.isEmpty(AppPreferences.getInstance().getToken())) {
            userInfoCmd.addParams();
            userInfoCmd.load(force);
        }
    }

    /**
     * Passes true to load, unlike loadUser which lets the caller choose; the file itself goes to
     * addAvatarParams.
     */
    public void uploadAvatar(File avatar) {
        userUpdateCmd.addAvatarParams(avatar);
        userUpdateCmd.load(true);
    }


    /**
     * Reads the info command only; the avatar upload's response is not read through this model.
     */
    public UserPage getUserPage() {
        return userInfoCmd.getUserPage();
    }
}
