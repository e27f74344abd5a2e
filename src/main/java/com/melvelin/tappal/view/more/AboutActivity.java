/*
 * Shows the about screen with three tappable views: one opens the pledge screen, one opens a web
 * page in WebViewActivity, and one counts quick taps to open BackDoorActivity. It sends no
 * requests, so createPresenter returns null and onShown and onUpdate do nothing. The tap counter
 * is kept in lastTapTime and tapCount on this activity, so BackDoorTapListener can read and reset
 * it across separate clicks.
 */
package com.melvelin.tappal.view.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.melvelin.tappal.R;
import com.melvelin.tappal.inject.ViewInject;
import com.melvelin.tappal.model.JsonModel;
import com.melvelin.tappal.net.NetData;
import com.melvelin.tappal.view.BaseActionBarActivity;

import java.util.Observable;

public class AboutActivity extends BaseActionBarActivity<JsonModel<NetData<? extends Parcelable>>> {

    @ViewInject(R.id.tp_about_pledge)
    private View pledgeView;

    @ViewInject(R.id.tp_about_sina)
    private View sinaView;

    @ViewInject(R.id.tp_backdoor)
    private View backdoorView;

    /**
     * Time of the previous counted tap in milliseconds since the epoch, or 0 after the back door
     * has opened. Only BackDoorTapListener reads and writes it.
     */
    long lastTapTime = 0;
    /**
     * Length of the current quick run of taps. It drops back to 1 after a slow tap and to 0 once a
     * run opens the back door.
     */
    int tapCount = 0;

    public static final void start(Activity parentActivity) {
        Intent intent = new Intent(parentActivity, AboutActivity.class);
        parentActivity.startActivity(intent);
        // Plays the shared enter and exit animations. It has to come right after startActivity to
        // apply to that transition.
        parentActivity.overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getLayoutId() {
        return R.layout.tp_about;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected JsonModel<NetData<? extends Parcelable>> createPresenter() {
        // No presenter, because this screen loads no data.
        return null;
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
    }

    @Override
    public void initViews() {
        setRightButtonVisible(false);
        setTitleText(getString(R.string.tp_more_about));

        pledgeView.setOnClickListener(new AboutPledgeListener(this));
        sinaView.setOnClickListener(new OpenWeiboListener(this));
        backdoorView.setOnClickListener(new BackDoorTapListener(this));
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
