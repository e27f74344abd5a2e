/*
 * Lets the user edit the server base URL and two payment notify URLs, fill all three from one of
 * two presets with a check box, and save them. initViews loads the stored values into the fields
 * and installs BackDoorCheckListener and BackDoorSaveListener. These listeners call back into
 * applyUrlPreset and saveSettings through package access. testMode is shared with the check
 * listener, which sets it before it asks for a preset. Saving applies the base URL to ApiClient at
 * once, stores all three URLs in AppPreferences, clears the stored user info and closes the
 * screen.
 */
package com.melvelin.tappal.view.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.melvelin.tappal.Program;
import com.melvelin.tappal.R;
import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.inject.SavedState;
import com.melvelin.tappal.inject.ViewInject;
import com.melvelin.tappal.model.JsonModel;
import com.melvelin.tappal.net.ApiClient;
import com.melvelin.tappal.net.NetData;
import com.melvelin.tappal.view.BaseActionBarActivity;

import java.util.Observable;

public class BackDoorActivity extends BaseActionBarActivity<JsonModel<NetData<? extends Parcelable>>> {

    @ViewInject(R.id.backdoor_switch)
    private CheckBox switchBox;

    @ViewInject(R.id.backdoor_url)
    private EditText urlEdit;

    @ViewInject(R.id.backdoor_weixin_notify_url)
    private EditText weixinNotifyEdit;

    @ViewInject(R.id.backdoor_alipay_notify_url)
    private EditText alipayNotifyEdit;

    @ViewInject(R.id.backdoor_save)
    private Button saveButton;

    /**
     * Chooses the preset that applyUrlPreset writes: true picks the first set of URLs, false the
     * second. BackDoorCheckListener sets it, and initViews resets it to false.
     */
    @SavedState
    boolean testMode;

    public static final void start(Activity parentActivity) {
        Intent intent = new Intent(parentActivity, BackDoorActivity.class);
        parentActivity.startActivity(intent);
        parentActivity.overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getLayoutId() {
        return R.layout.tp_backdoor;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected JsonModel<NetData<? extends Parcelable>> createPresenter() {
        // No presenter, because this screen only reads and writes local preferences.
        return null;
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {

    }

    /**
     * Overwrites all three fields with the fixed set that testMode chooses, so any typed edits are
     * lost. Nothing is stored until saveSettings runs.
     */
    final void applyUrlPreset() {
        if (testMode) {
            urlEdit.setText("http://i1.app.example/client/");
            weixinNotifyEdit.setText("http://i1.app.example/weixin/payapp/notify_url.php");
            alipayNotifyEdit.setText("http://i1.app.example/alipay_app/notify_url.php");
        } else {
            urlEdit.setText("http://i.app.example/client/");
            weixinNotifyEdit.setText("http://i.app.example/weixin/payapp/notify_url.php");
            alipayNotifyEdit.setText("http://i.app.example/alipay_app/notify_url.php");
        }

    }

    /**
     * Reads the three fields in order and returns without a toast as soon as one is empty. Nothing
     * changes unless all three are filled.
     */
    final void saveSettings() {

        String url = urlEdit.getEditableText().toString();
        if (TextUtils.isEmpty(url)) {
            return;
        }

        String weixinNotify = weixinNotifyEdit.getEditableText().toString();
        if (TextUtils.isEmpty(weixinNotify)) {
            return;
        }

        String alipayNotify = alipayNotifyEdit.getEditableText().toString();
        if (TextUtils.isEmpty(alipayNotify)) {
            return;
        }

        // The new base URL takes effect in ApiClient right away, before it is stored below.
        ApiClient.getInstance().setBaseUrl(url);

        AppPreferences.getInstance().setDbUrl(url);
        AppPreferences.getInstance().setDbWeixinUrl(weixinNotify);
        AppPreferences.getInstance().setDbAlipayUrl(alipayNotify);

        // The stored user info is cleared on every successful save, whatever URLs were entered.
        AppPreferences.getInstance().clearUserInfo();

        Program.showToast("Save success!");

        // The screen finishes only on this path, so it stays open when a field was empty.
        finish();

    }

    @Override
    public void initViews() {
        setRightButtonVisible(false);

        // Starts unchecked every time the views are built, whatever URLs are stored.
        testMode = false;

        String url = AppPreferences.getInstance().getDbUrl();
        String weixinUrl = AppPreferences.getInstance().getDbWeixinUrl();
        String alipayUrl = AppPreferences.getInstance().getDbAlipayUrl();

        urlEdit.setText(url);
        weixinNotifyEdit.setText(weixinUrl);
        alipayNotifyEdit.setText(alipayUrl);

        // The check box is set before its listener is attached below. Because of that order, this
        // first setChecked does not call applyUrlPreset and overwrite the stored URLs just loaded
        // into the fields.
        switchBox.setChecked(testMode);

        switchBox.setOnCheckedChangeListener(new BackDoorCheckListener(this));
        saveButton.setOnClickListener(new BackDoorSaveListener(this));

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onShown() {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onUpdate(int requestId, Observable observable, Object data) {
    }

}
