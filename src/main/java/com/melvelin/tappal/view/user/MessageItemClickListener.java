/*
 * Opens a tapped message when the presenter exists. It looks up the message by row id, asks the
 * presenter to mark it read if its state is "2", and then passes it to
 * CommonUtils.handleMessageClick.
 */
package com.melvelin.tappal.view.user;

import android.view.View;
import android.widget.AdapterView;

import com.melvelin.tappal.data.view.Msg;
import com.melvelin.tappal.util.CommonUtils;

class MessageItemClickListener implements AdapterView.OnItemClickListener {

    final UserMessageActivity activity;

    MessageItemClickListener(UserMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.getPresenter() != null) {
            // The row id is used directly as the index into the presenter's message list.
            Msg message = activity.getPresenter().getMessages().getMessages().get((int) id);
            if (message.getState().equals("2")) {
                activity.getPresenter().markRead(message.getId());
            }
            CommonUtils.handleMessageClick(activity, message,9);
        }
    }
}
