/*
 * Opens a delete dialog on long-press when the presenter holds a non-empty message list. It reads
 * the pressed message's id and shows a "delete" / "delete all" list, and MessageDeleteListener
 * handles the choice through this listener's activity.
 */
package com.melvelin.tappal.view.user;

import android.view.View;
import android.widget.AdapterView;

import com.melvelin.tappal.R;
import com.melvelin.tappal.view.AlertDialogFragment;

class MessageLongClickListener implements AdapterView.OnItemLongClickListener {

    final UserMessageActivity activity;

    MessageLongClickListener(UserMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.getPresenter() != null && activity.getPresenter().getMessages() != null
                && activity.getPresenter().getMessages().getMessages() != null
                && activity.getPresenter().getMessages().getMessages().size() > 0) {
            String msgId = activity.getPresenter().getMessages().getMessages().get((int) id).getId();
            // Entry order matters, because MessageDeleteListener treats index 0 as delete-one and
            // index 1 as delete-all.
            AlertDialogFragment.newListInstance(activity.getString(R.string.tp_user_notice),
                    new String[]{activity.getString(R.string.tp_dialog_delete),
                            activity.getString(R.string.tp_dialog_delete_all)},
                    new MessageDeleteListener(this, msgId)).show(activity.getSupportFragmentManager(), "message");
        }
        // Returning true marks the long-press as consumed even when no dialog was shown.
        return true;
    }

}
