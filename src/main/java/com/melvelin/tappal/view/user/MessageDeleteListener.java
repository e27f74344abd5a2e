/*
 * Handles the choice made in the message long-press dialog. Option 0 deletes the single message
 * whose id was captured when the dialog opened, and option 1 deletes every message the presenter
 * currently holds. The dialog is dismissed afterwards whichever option was picked.
 */
package com.melvelin.tappal.view.user;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.melvelin.tappal.data.view.Msg;

import java.util.ArrayList;

class MessageDeleteListener implements DialogInterface.OnClickListener {

    final MessageLongClickListener parent;
    /**
     * Id of the long-pressed message; the delete-one branch skips it when it is null or empty.
     */
    final String messageId;

    MessageDeleteListener(MessageLongClickListener parent, String messageId) {
        this.parent = parent;
        this.messageId = messageId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            if (!TextUtils.isEmpty(messageId)) {
                parent.activity.removeMessages(messageId);
            }
        } else if (which == 1 && parent.activity.getPresenter() != null
                && parent.activity.getPresenter().getMessages() != null
                && parent.activity.getPresenter().getMessages().getMessages() != null) {
            ArrayList<Msg> list = parent.activity.getPresenter().getMessages().getMessages();
            // Joins the ids as "a,b," and then drops the trailing comma, so ids a and b become
            // "a,b"; an empty list skips the call.
            StringBuilder sb = new StringBuilder();
            for (Msg msg : list) {
                sb.append(msg.getId());
                sb.append(',');
            }
            if (sb.length() > 0) {
                parent.activity.removeMessages(sb.substring(0, sb.length() - 1));
            }
        }
        dialog.dismiss();
    }
}
