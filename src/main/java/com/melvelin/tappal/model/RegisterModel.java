/*
 * Covers registration by mobile number: resending the SMS code, submitting the code with the
 * number, and recording a login, each through its own command.
 */
package com.melvelin.tappal.model;

import android.os.Parcelable;

import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.net.NetData;
import com.melvelin.tappal.net.cmd.ci_user_login_record;
import com.melvelin.tappal.net.cmd.ci_user_re_send_sms;
import com.melvelin.tappal.net.cmd.ci_user_register;

public class RegisterModel extends JsonModel<NetData<? extends Parcelable>> {

    private ci_user_re_send_sms resendSmsCmd = new ci_user_re_send_sms();

    private ci_user_register registerCmd = new ci_user_register();

    private ci_user_login_record loginRecordCmd = new ci_user_login_record();

    public RegisterModel() {
        addData(resendSmsCmd);
        addData(registerCmd);
        addData(loginRecordCmd);
    }

    public void resendSms(String mobile) {
        resendSmsCmd.addResendSmsParams(mobile);
        resendSmsCmd.load(true);
    }

    public void register(String verifyCode, String mobile) {
        // The command takes mobile before verifyCode, the reverse of this method's parameter
        // order.
        registerCmd.addRegisterParams(mobile, verifyCode);
        registerCmd.load(true);
    }

    public void recordLogin() {
        // Nothing is recorded unless AppPreferences reports a logged-in user.
        if (AppPreferences.getInstance().isLoggedIn()) {
            loginRecordCmd.addParams();
            loginRecordCmd.load(true);
        }

    }
}
