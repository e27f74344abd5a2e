/*
 * Loads and updates the signed-in user's profile through two commands, reading the result back as
 * a UserPage.
 */
package com.melvelin.tappal.model;

import android.os.Parcelable;
import android.text.TextUtils;

import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.data.view.UserPage;
import com.melvelin.tappal.net.NetData;
import com.melvelin.tappal.net.cmd.ci_user_info;
import com.melvelin.tappal.net.cmd.ci_user_update;

public class ProfileModel extends JsonModel<NetData<? extends Parcelable>> {

    private ci_user_info userInfoCmd = new ci_user_info();

    private ci_user_update userUpdateCmd = new ci_user_update();

    public ProfileModel() {
        addData(userInfoCmd);
        addData(userUpdateCmd);
    }

    public void loadProfile() {
        // Without a stored token no request is made, and getUserPage keeps whatever the info
        // command held before.
        if (!TextUtils.isEmpty(AppPreferences.getInstance().getToken())) {
            userInfoCmd.addParams();
            userInfoCmd.load(true);
        }
    }

    /**
     * Username, birthday and sex are all sent in one update request.
     */
    public void updateProfile(final String username, final String birthday, final String sex) {
        userUpdateCmd.addUpdateParams(username, birthday, sex);
        userUpdateCmd.load(true);
    }

    /**
     * Reads userInfoCmd only; the update command's response is not read through this method.
     */
    public UserPage getUserPage() {
        return userInfoCmd.getUserPage();
    }
}
