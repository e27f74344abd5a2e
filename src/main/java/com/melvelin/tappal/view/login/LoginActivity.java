/*
 * The page has no presenter of its own, and onUpdate ignores everything. All it does is set its
 * title and back button and place the login fragment in its container.
 */
package com.melvelin.tappal.view.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import com.melvelin.tappal.R;
import com.melvelin.tappal.model.JsonModel;
import com.melvelin.tappal.net.NetData;
import com.melvelin.tappal.view.BaseActionBarActivity;

import java.util.Observable;

/**
 * Login page opened for a result: it hosts LoginFragment, which sets RESULT_OK and finishes
 * this page once the user is logged in.
 */
public class LoginActivity extends BaseActionBarActivity<JsonModel<NetData<? extends Parcelable>>> {

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), requestCode);
    }

    @Override
    protected JsonModel<NetData<? extends Parcelable>> createPresenter() {
        // Null is allowed here, because the base class checks presenter before every use.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.tp_login;
    }

    @Override
    public void initViews() {
        setTitleText(getString(R.string.tp_login_title));
        showBackButton(true);
        // After a re-creation the restored fragment is still in its container, so a new one is
        // added only when none is there.
        if (getSupportFragmentManager().findFragmentById(R.id.tp_login_content) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.tp_login_content, LoginFragment.newInstance()).commit();
        }
    }

    @Override
    public void onUpdate(int type, Observable observable, Object data) {
    }
}
