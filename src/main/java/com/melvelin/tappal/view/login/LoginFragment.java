/*
 * Two models feed onUpdate here. LoginModel is the presenter that the base class manages, and it
 * logs in and records the login. RegisterModel is attached here and follows the same resume, pause
 * and detach steps by hand. The phone field carries the number from the login step into register
 * and resendSms.
 */
package com.melvelin.tappal.view.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.melvelin.tappal.Program;
import com.melvelin.tappal.R;
import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.inject.ViewInject;
import com.melvelin.tappal.model.LoginModel;
import com.melvelin.tappal.model.RegisterModel;
import com.melvelin.tappal.util.InputViews;
import com.melvelin.tappal.view.BaseFragment;
import com.melvelin.tappal.view.main.MainActivity;

import java.util.Observable;

/**
 * Phone login. A known phone is logged in at once (14). A new one (15) gets the SMS code step,
 * whose code registers and logs in (16); 17 confirms a resent code. The commands store the token;
 * this page stores the phone and records the login. In LoginActivity it then returns RESULT_OK;
 * as the main screen's user tab it has the main screen show the user page.
 */
public class LoginFragment extends BaseFragment<LoginModel> {

    @ViewInject(value = R.id.tp_login_phone)
    private EditText phoneEdit;

    @ViewInject(value = R.id.tp_login_button)
    private Button loginButton;

    @ViewInject(value = R.id.tp_login_code_layout)
    private View codeLayout;

    @ViewInject(value = R.id.tp_login_code)
    private EditText codeEdit;

    @ViewInject(value = R.id.tp_login_code_button)
    private Button codeButton;

    @ViewInject(value = R.id.tp_login_resend)
    private Button resendButton;

    /**
     * Set only by a login attempt with a valid number, and kept across re-creation, because
     * register and resendSms send it later.
     */
    @com.melvelin.tappal.inject.SavedState
    private String phone;

    /**
     * Not the presenter, so the base class does not manage it; this page attaches, resumes, pauses
     * and detaches it itself.
     */
    private RegisterModel registerModel = new RegisterModel();

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Override
    protected LoginModel createPresenter() {
        return new LoginModel();
    }

    @Override
    public int getLayoutId() {
        return R.layout.tp_login_fragment;
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
    }

    @Override
    public void initViews() {
        LoginClickListener clickListener = new LoginClickListener(this);
        loginButton.setOnClickListener(clickListener);
        codeButton.setOnClickListener(clickListener);
        resendButton.setOnClickListener(clickListener);
        // Attached once the views are injected. onShown, onPause and onDestroy then resume, pause
        // and detach it.
        registerModel.attach(this);
    }

    @Override
    public void onShown() {
        registerModel.resume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        registerModel.pause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        registerModel.detach(this);
    }

    final void login() {
        String number = InputViews.requirePhoneNumber(getActivity(), phoneEdit);
        // A null number sends no request and shows no spinner.
        if (number != null) {
            phone = number;
            showLoading();
            getPresenter().login(number);
        }
    }

    final void register() {
        String code = InputViews.requireText(getActivity(), codeEdit);
        // An empty or null code sends nothing.
        if (!TextUtils.isEmpty(code)) {
            showLoading();
            registerModel.register(code, phone);
        }
    }

    final void resendSms() {
        // Uses the phone from the last login attempt. No spinner is shown, and the answer arrives
        // as type 17.
        registerModel.resendSms(phone);
    }

    private void onLoggedIn() {
        // Stores the phone typed at the login step, which is also the number used by register.
        AppPreferences.getInstance().setPhone(phone);
        getPresenter().recordLogin();
        Activity activity = getActivity();
        if (activity instanceof MainActivity) {
            MainActivity.sendTypeBroadcast(activity, 1);
        } else {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    /**
     * Errors (-1) were already shown with the server's text.
     */
    @Override
    public void onUpdate(int type, Observable observable, Object data) {
        // The spinner is hidden for every update, errors included, before the type is checked.
        hideLoading();
        switch (type) {
            case 14:
            case 16:
                onLoggedIn();
                break;

            case 15:
                // The login button is hidden and the code row is shown; the phone field is left as
                // it is.
                loginButton.setVisibility(View.GONE);
                codeLayout.setVisibility(View.VISIBLE);
                break;

            case 17:
                Program.showToast(R.string.tp_login_sms_resent);
                break;

            // Other types, including -1, need nothing more here.
            default:
                break;
        }
    }
}
