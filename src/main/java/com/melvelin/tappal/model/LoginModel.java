/*
 * Runs the phone login request and, only when preferences report a logged-in user, a login-record
 * request; both requests are registered with the base class so observers reach them.
 */
package com.melvelin.tappal.model;

import android.os.Parcelable;

import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.net.NetData;
import com.melvelin.tappal.net.cmd.ci_user_login;
import com.melvelin.tappal.net.cmd.ci_user_login_record;

public class LoginModel extends JsonModel<NetData<? extends Parcelable>>{
    private ci_user_login userLogin = new ci_user_login();
    private ci_user_login_record loginRecord = new ci_user_login_record();
    public LoginModel() {
        addData(userLogin);
        addData(loginRecord);
    }

    public void login(String phone) {
        userLogin.addLoginParams(phone);
        userLogin.load(true);
    }

    /**
     * Without a logged-in user, no parameters are set and load is never called.
     */
    public void recordLogin() {
        if(AppPreferences.getInstance().isLoggedIn()) {
            loginRecord.addParams();
            loginRecord.load(true);
        }
    }
}
