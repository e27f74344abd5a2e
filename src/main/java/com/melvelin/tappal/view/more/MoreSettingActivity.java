/*
 * Settings screen with a message-notification toggle and a cache view that shows the cache size
 * and clears it. initViews reads the stored toggle state, draws the matching image, measures the
 * cache once, and attaches MsgSwitchListener and ClearCacheListener. The toggle listener writes
 * the preference and calls updateToggle. The clear listener runs ClearCacheTask, which deletes the
 * disk cache directory off the main thread and then shows 0MB.
 */
package com.melvelin.tappal.view.more;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvelin.tappal.R;
import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.inject.ViewInject;
import com.melvelin.tappal.model.JsonModel;
import com.melvelin.tappal.net.NetData;
import com.melvelin.tappal.util.CommonUtils;
import com.melvelin.tappal.view.BaseActionBarActivity;

import java.util.Observable;

public class MoreSettingActivity
        extends BaseActionBarActivity<JsonModel<NetData<? extends Parcelable>>> {

    @ViewInject(R.id.tp_msg_set)
    private ImageView toggleImage;

    @ViewInject(R.id.tp_more_clear_cache)
    private View clearCacheView;

    @ViewInject(R.id.tp_more_clear_cache_size)
    private TextView cacheSizeText;

    public static final void start(Activity parentActivity) {
        Intent intent = new Intent(parentActivity, MoreSettingActivity.class);
        parentActivity.startActivity(intent);
        parentActivity.overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getLayoutId() {
        return R.layout.tp_more_set;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected JsonModel<NetData<? extends Parcelable>> createPresenter() {
        return null;
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {

    }

    @Override
    public void initViews() {
        setRightButtonVisible(false);
        setTitleText(getString(R.string.tp_more_set));

        boolean msgOn = AppPreferences.getInstance().isMsgOn();

        updateToggle(msgOn);

        showCacheSize();

        toggleImage.setOnClickListener(new MsgSwitchListener(this));
        clearCacheView.setOnClickListener(new ClearCacheListener(this));
    }

    /**
     * Measured once per initViews call. After that, the text changes only when ClearCacheTask sets
     * it to 0MB.
     */
    private void showCacheSize() {
        long cacheBytes = CommonUtils.getCacheSize(this);
        float megabytes = cacheBytes / 1024.0f / 1024.0f;
        // megabytes truncated to two decimals
        float cacheSize = (int) (100 * megabytes) / 100.0f;

        // Example: 5,000,000 bytes is about 4.768 MB, which becomes 476 and is shown as 4.76MB. A
        // float prints 1.5 as 1.5MB, not 1.50MB.
        cacheSizeText.setText(cacheSize + "MB");
    }

    final void updateToggle(boolean msgOn) {

        if (msgOn) {
            toggleImage.setImageResource(R.drawable.tp_btn_on);
        } else {
            toggleImage.setImageResource(R.drawable.tp_btn_off);
        }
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

    /**
     * An inner class, so it can reach cacheSizeText and use the enclosing activity as context.
     */
    class ClearCacheTask extends AsyncTask<Void, Long, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            // Runs on a background thread. onPostExecute runs on the main thread, which is why the
            // text view is touched only there.
            CommonUtils.deleteRecursively(CommonUtils.getDiskCacheDir(MoreSettingActivity.this));

            return null;

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Shows 0MB without measuring the cache again.
            cacheSizeText.setText("0MB");
        }
    }

}
