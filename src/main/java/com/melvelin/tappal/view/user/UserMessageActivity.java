/*
 * Shows the user's messages in a pull-to-refresh list fed by a MessageModel. initViews and every
 * refresh ask the model to load. The model reports back through onUpdate, which stops the
 * indicators and posts the type to the handler so onMessage rebuilds the adapter. Long presses and
 * taps go to listeners that hold this activity. finish always returns RESULT_OK with
 * message_update set to true.
 */
package com.melvelin.tappal.view.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;

import com.melvelin.tappal.R;
import com.melvelin.tappal.model.MessageModel;
import com.melvelin.tappal.view.BasePullListViewActivity;

import java.util.Observable;

public class UserMessageActivity extends BasePullListViewActivity<MessageModel> {

    private UserNoticeAdapter messageAdapter;

    public static final void start(Activity activity) {
        activity.startActivity(new Intent(activity, UserMessageActivity.class));
        activity.overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
    }

    /**
     * The fragment, not the activity, starts the intent, so the result returns to that fragment's
     * onActivityResult. The activity only supplies the context and the transition.
     */
    public static final void startForResult(Activity activity, Fragment fragment,
                                            int requestCode) {
        fragment.startActivityForResult(new Intent(activity, UserMessageActivity.class),
                requestCode);
        activity.overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {

    }

    @Override
    protected MessageModel createPresenter() {
        return createMessageModel();
    }

    /**
     * createPresenter delegates here, so a subclass can supply a different MessageModel.
     */
    protected MessageModel createMessageModel() {
        return new MessageModel();
    }

    @Override
    public int getLayoutId() {
        return R.layout.tp_pull_list;
    }

    @Override
    public void finish() {
        // The result is set before super.finish so that it reaches the caller. It is set on every
        // exit, whether or not anything changed.
        Intent intent = new Intent();
        intent.putExtra("message_update", true);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    public void onShown() {

    }

    @Override
    public void initViews() {
        setTitleText(getString(R.string.tp_user_notice));
        messageAdapter = new UserNoticeAdapter(getLayoutInflater());
        setAdapter(messageAdapter);
        setOnItemLongClickListener(new MessageLongClickListener(this));
        setOnItemClickListener(new MessageItemClickListener(this));
        setupPullToRefresh();
        // Paging is turned off, which leaves onLoadMored empty. showLoading runs before the first
        // load so that onUpdate has an indicator to hide.
        setHasMore(false);
        showLoading();
        loadMessages();
    }

    @Override
    public void onLoadMored(View refreshView) {

    }

    @Override
    public void onRefreshStarted(View refreshView) {
        loadMessages();
    }

    private void loadMessages() {
        getPresenter().loadMessages();
    }

    /**
     * The ids string is passed to the model unchanged.
     */
    void removeMessages(String ids) {
        getPresenter().removeMessage(ids);
    }

    /**
     * Runs on the handler after onUpdate posts the type. 34 only redraws. 36 and 35 first
     * have the model apply a read or delete result, then redraw.
     */
    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            case 34:
                updateList();
                break;
            case 36:
                getPresenter().markReadIds();
                updateList();
                break;
            case 35: {
                getPresenter().removeIds();
                updateList();
            }
            break;
        }
    }

    /**
     * A missing or empty list reaches the adapter as null, so showNoResourceText sees an empty adapter. The
     * empty state is set before the list is notified.
     */
    private void updateList() {
        if (getPresenter() != null && getPresenter().getMessages() != null
                && getPresenter().getMessages().getMessages() != null
                && getPresenter().getMessages().getMessages().size() > 0) {
            messageAdapter.setItems(getPresenter().getMessages().getMessages());
        } else {
            messageAdapter.setItems(null);
        }
        showNoResourceText(messageAdapter.isEmpty());
        messageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onUpdate(int type, Observable observable, Object data) {
        // The refresh and loading indicators stop for every type, including types this switch
        // ignores. Only 34, 35 and 36 reach the handler.
        setRefreshComplete();
        hideLoading();
        switch (type) {
            case 34:
                sendEmptyMessage(type);
                break;
            case 36:
            case 35:
                sendEmptyMessage(type);
                break;
        }
    }
}
