/*
 * Holds messages read from the "message_list" array of a JSON reply and carries them through a
 * parcel as a count followed by each Msg. getLastId gives the id of the last message held, or "0"
 * when there is none.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取消息 添加 list.
 */
public class MessageList implements Parcelable {
    /**
     * list.
     */
    private ArrayList<Msg> messages = new ArrayList<Msg>();

    /**
     * 构造.
     * 
     * @param p
     *            p
     */
    public MessageList(Parcel p) {
        int k = p.readInt();
        for (int i = 0; i < k; i++) {
            Msg data = p.readParcelable(Msg.class.getClassLoader());
            messages.add(data);
        }
    }

    /** 解析对象. */
    public MessageList(final JSONObject jb) {
        // Parses without the id check, so every element of the array is added.
        parseMessages(jb, false);
    }

    /** 解析对象. */
    private boolean parseMessages(final JSONObject json, boolean ignoreReadDup) {
        // Returns true when at least one message was added. With ignoreReadDup true, a message is
        // skipped when one with the same id is already held, since contains uses Msg.equals, which
        // compares ids; with false every element is added.
        boolean loadMore = false;
        if (null != json) {
            JSONArray msg_list = json.optJSONArray("message_list");
            if (msg_list != null && msg_list.length() > 0) {
                for (int i = 0; i < msg_list.length(); i++) {
                    Msg m = new Msg(msg_list.optJSONObject(i));
                    if (ignoreReadDup) {
                        if (!messages.contains(m)) {
                            messages.add(m);
                            loadMore = true;
                        }
                    }else{
                     messages.add(m);
                     loadMore = true;
                    }
                }
            }

        }
        return loadMore;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        int k = messages.size();
        p.writeInt(k);
        for (int i = 0; i < k; i++) {
            Msg d = this.messages.get(i);
            p.writeParcelable(d, flags);
        }
    }

    public String getLastId() {
        // Example: with messages whose ids are 3, 8 and 12 it returns "12"; an empty or null list
        // gives "0".
        return null != messages && messages.size() > 0 ? messages.get(messages.size() - 1).getId() : "0";
    }

    public ArrayList<Msg> getMessages() {
        return messages;
    }

    public void setMessages(ArrayList<Msg> messages) {
        this.messages = messages;
    }

    /** Parcelable */
    public static final Parcelable.Creator<MessageList> CREATOR = new MessageListCreator();

}
