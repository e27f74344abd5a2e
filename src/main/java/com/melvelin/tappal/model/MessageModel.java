/*
 * Loads the user's messages and sends read and remove requests, then applies those requests' ids
 * to the loaded list so it matches without a reload. markReadIds and removeIds read the id string
 * each request holds, so they take effect only after markRead or removeMessage has set that
 * string.
 */
package com.melvelin.tappal.model;

import android.os.Parcelable;

import com.melvelin.tappal.data.view.MessageList;
import com.melvelin.tappal.net.NetData;
import com.melvelin.tappal.net.cmd.ci_user_message_list;
import com.melvelin.tappal.net.cmd.ci_user_message_read;
import com.melvelin.tappal.net.cmd.ci_user_message_remove;

public class MessageModel extends JsonModel<NetData<? extends Parcelable>>{
    private ci_user_message_read messageRead = new ci_user_message_read();
    private ci_user_message_list messageList = new ci_user_message_list();
    private ci_user_message_remove messageRemove = new ci_user_message_remove();
    public MessageModel() {
        addData(messageList);
        addData(messageRead);
        addData(messageRemove);
    }

    public MessageList getMessages() {
        return messageList.getMessageList();
    }

    public void loadMessages() {
        messageList.addParams();
        messageList.load(true);
    }

    public void removeMessage(String id) {
        messageRemove.addMessageRemoveParams(id);
        messageRemove.load(true);
    }

    public void markRead(String id) {
        messageRead.addMessageReadParams(id);
        messageRead.load(true);
    }

    /**
     * The id string is comma separated, so "4,9" marks messages 4 and 9 as read in the list, and
     * null changes nothing.
     */
    public void markReadIds() {
        String ids = messageRead.getMessageId();

        if (ids != null) {
            String[] array = ids.split(",");
            for (int i = 0; i < array.length; i++) {
                messageList.markMessageRead(array[i]);
            }
        }
    }

    /**
     * Uses the same split as markReadIds, but removes each id from the list instead of marking it
     * read.
     */
    public void removeIds() {
        String ids = messageRemove.getMessageId();

        if (ids != null) {
            String[] array = ids.split(",");
            for (int i = 0; i < array.length; i++) {
                messageList.removeMessage(array[i]);
            }
        }
    }
}
