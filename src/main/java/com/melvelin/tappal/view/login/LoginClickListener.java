/*
 * Dispatches clicks by view id to the fragment's login, register or resendSms. Clicks from other
 * ids are ignored.
 */
package com.melvelin.tappal.view.login;

import android.view.View;

import com.melvelin.tappal.R;

/**
 * Buttons of the login page: log in with the phone, confirm the SMS code, send the code again.
 */
class LoginClickListener implements View.OnClickListener {

    final LoginFragment fragment;

    LoginClickListener(LoginFragment loginFragment) {
        fragment = loginFragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tp_login_button:
                fragment.login();
                break;

            case R.id.tp_login_code_button:
                // The code button runs register, which sends the typed SMS code together with the
                // phone kept from the login step.
                fragment.register();
                break;

            case R.id.tp_login_resend:
                fragment.resendSms();
                break;

            default:
                break;
        }
    }
}
