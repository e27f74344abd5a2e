/*
 * Details of one gift card: card number, total and remaining amounts, and start and end times,
 * read from JSON and copied to and from a parcel in one fixed order.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 礼品卡信息.
 * 
 */
public class GiftCardInfo implements Parcelable {

    /** 卡号 */
    private String cardNo;
    /** 总额 */
    private float totalMoney;
    /** 余额 */
    private float restMoney;
    /** 开始时间 */
    private String startTime;
    /** 结束时间 */
    private String endTime;

    /** 构造 */
    public GiftCardInfo(JSONObject jb) {
        // jb must not be null; missing string keys give empty strings.
        this.cardNo = jb.optString("card_no");
        // Amounts are read as double and narrowed to float, with 0 when the key is missing or not
        // a number; a value such as 100.5 keeps its value, while one with more digits than a float
        // holds is rounded.
        this.totalMoney = (float) jb.optDouble("total_money", 0.00f);
        this.restMoney = (float) jb.optDouble("rest_money", 0.00f);
        this.startTime = jb.optString("start_time");
        this.endTime = jb.optString("end_time");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        // The Parcel constructor reads these in the same order: card number, the two floats, then
        // the two times.
        p.writeString(this.cardNo);
        p.writeFloat(this.totalMoney);
        p.writeFloat(this.restMoney);
        p.writeString(this.startTime);
        p.writeString(this.endTime);
    }

    /** 构造 */
    public GiftCardInfo(Parcel p) {
        this.cardNo = p.readString();
        this.totalMoney = p.readFloat();
        this.restMoney = p.readFloat();
        this.startTime = p.readString();
        this.endTime = p.readString();
    }


    /*
     * Getters & Setters
     */

    public String getCardNo() {
        return this.cardNo;
    }

    public float getTotalMoney() {
        return this.totalMoney;
    }

    public float getRestMoney() {
        return this.restMoney;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public static final Parcelable.Creator<GiftCardInfo> CREATOR = new GiftCardInfoCreator();

}
