/*
 * One message read from a JSON object: id, content, state, content key, date and type, each kept
 * as a string. Two Msg objects are equal when their ids are equal, which is what MessageList uses
 * to skip repeated messages. The read flag is set only through setRead; it is neither read from
 * JSON nor written to the parcel.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 消息.
 * 
 */
public class Msg implements Parcelable {

    public static final Parcelable.Creator<Msg> CREATOR = new MsgCreator();

    /**
     * 序号.
     */
    private String id;
    /**
     * 内容.
     */
    private String content;
    /**
     * 状态.
     */
    private String state;
    /**
     * key.
     */
    private String contentKey;
    /**
     * 日期.
     */
    private String createDate;
    /**
     * 类型.
     */
    private String type;

    private boolean read = false;

    public Msg(final JSONObject json) {
        // A null object leaves every field null; missing keys give empty strings.
        if (null != json) {
            this.id = json.optString("id");
            this.content = json.optString("content");
            this.state = json.optString("state");
            this.contentKey = json.optString("content_key");
            this.createDate = json.optString("create_date");
            this.type = json.optString("type");
        }
    }

    @Override
    public String toString() {
        // Joins id, type, content key and content with commas, for example 12,notice,k1,hello for
        // those four values.
        return id + "," + type + "," + contentKey + ","+content;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Msg) {
            Msg msg = (Msg) o;
            // Only the id takes part, so the other fields may differ; id is dereferenced here and
            // must not be null on this side.
            return id.equals(msg.getId());
        }
        // Any other type falls back to Object.equals, which compares identity.
        return super.equals(o);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        // The Parcel constructor reads the six strings in this same order; read is left out, so a
        // rebuilt Msg starts with read false.
        p.writeString(this.id);
        p.writeString(this.content);
        p.writeString(this.state);
        p.writeString(this.contentKey);
        p.writeString(this.createDate);
        p.writeString(this.type);
    }

    /**
     * 构造.
     * 
     * @param p
     *            p
     */
    public Msg(Parcel p) {
        this.id = p.readString();
        this.content = p.readString();
        this.state = p.readString();
        this.contentKey = p.readString();
        this.createDate = p.readString();
        this.type = p.readString();
    }

    /*
     * Getters & Setters
     */


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getContentKey() {
        return contentKey;
    }

    public void setContentKey(String contentKey) {
        this.contentKey = contentKey;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

}
