/*
 * Shows the pledge text that a PledgeModel loads. initViews starts loadPledge on the presenter.
 * The model reports to onUpdate, which posts the request id as an empty message. onMessage then
 * copies getPledgeText into the text view when the id is 61. Sending the result through
 * sendEmptyMessage and onMessage keeps the view update out of the observer callback itself.
 */
package com.melvelin.tappal.view.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.melvelin.tappal.R;
import com.melvelin.tappal.inject.ViewInject;
import com.melvelin.tappal.model.JsonModel;
import com.melvelin.tappal.model.PledgeModel;
import com.melvelin.tappal.view.BaseActionBarActivity;

import java.util.Observable;

public class AboutPledgeActivity extends BaseActionBarActivity {

    @ViewInject(R.id.tp_about_pledge)
    private TextView pledgeText;

    public static final void start(Activity parentActivity) {
        Intent intent = new Intent(parentActivity, AboutPledgeActivity.class);
        parentActivity.startActivity(intent);
        parentActivity.overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected JsonModel createPresenter() {
        // The presenter comes from createPledgeModel, so a subclass can supply its own
        // PledgeModel.
        return createPledgeModel();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getLayoutId() {
        return R.layout.tp_about_pledge;
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
    }

    protected PledgeModel createPledgeModel() {
        return new PledgeModel();
    }

    @Override
    public void initViews() {
        setRightButtonVisible(false);
        // After the title is set, the next line starts the load. Its cast holds because
        // createPresenter always returns a PledgeModel.
        setTitleText(getString(R.string.tp_about_pledge));

        ((PledgeModel) getPresenter()).loadPledge();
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
    public void onMessage(Message msg) {
        // The base handling runs first. After that, only id 61 touches the text and other ids are
        // ignored here.
        super.onMessage(msg);
        if (61 == msg.what) {
            pledgeText.setText(((PledgeModel) getPresenter()).getPledgeText());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onUpdate(int requestId, Observable observable, Object data) {
        // Every request id is forwarded unchanged, and onMessage does the filtering.
        sendEmptyMessage(requestId);
    }

}
