/*
 * One product review read from a JSON object: text, date, avatar, user name, user id and a numeric
 * score. The same six fields go into a parcel and come back from it in one fixed order, so a new
 * field has to be added at the same place in writeToParcel and in the Parcel constructor.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 商品评论.
 * 
 */
public class Discuss implements Parcelable {

    /**
     * 时间.
     */
    private String createDate;
    /**
     * 内容.
     */
    private String content;
    /**
     * 图像.
     */
    private String headImage;
    /**
     * 用户名.
     */
    private String username;
    /**
     * 用户ID.
     */
    private String uid;

    /**
     * 评分.
     */
    private double score;

    /**
     * create instance with the following fields from json string.
     * 
     * @param json
     *            json
     */
    public Discuss(final JSONObject json) {
        // A null object leaves every string null and the score at 0.
        if (null != json) {
            this.content = json.optString("content");
            this.createDate = json.optString("create_date");
            this.headImage = json.optString("headimage");
            this.username = json.optString("username");
            this.score = json.optDouble("score", 0);
            // A user name whose text is the word null, which optString gives back for a JSON null,
            // is cleared to an empty string.
            if (!TextUtils.isEmpty(this.username) && this.username.equals("null")) {
                this.username = "";
            }
            // Unlike the other strings, uid names its empty fallback; both forms give an empty
            // string when the key is missing.
            this.uid = json.optString("uid", "");

        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        // The order here is content, createDate, headImage, username, score, uid, and the Parcel
        // constructor reads them back in exactly that order.
        p.writeString(this.content);
        p.writeString(this.createDate);
        p.writeString(this.headImage);
        p.writeString(this.username);
        p.writeDouble(this.score);
        p.writeString(this.uid);
    }

    /**
     * 构造.
     * 
     * @param p
     *            p
     */
    public Discuss(Parcel p) {
        this.content = p.readString();
        this.createDate = p.readString();
        this.headImage = p.readString();
        this.username = p.readString();
        this.score = p.readDouble();
        this.uid = p.readString();
    }

    /*
     * Getters & Setters
     */

    public String getCreateDate() {
        return this.createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHeadImage() {
        return this.headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getUsername() {
        return this.username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public double getScore() {
        return this.score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    /**
     * uid has a getter but no setter, so it stays as it was built.
     */
    public String getUid() {
        return this.uid;
    }

    public static final Parcelable.Creator<Discuss> CREATOR = new DiscussCreator();

}
