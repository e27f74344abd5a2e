package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 保存 日期数字 东西.
 * 
 */
public class DayNum implements Parcelable {

    /** 日期 */
    private String day;
    /** 数目 */
    private int number;


    /**
     * 构造
     * 
     * @param arg0
     *            jb
     */
    public DayNum(JSONObject arg0) {
        // arg0 must not be null. Missing keys give an empty day and a number of 0.
        this.day = arg0.optString("day");
        this.number = arg0.optInt("number");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel arg0, int arg1) {
        // number is written before day, and DayNum(Parcel) must read them in that same order.
        arg0.writeInt(this.number);
        arg0.writeString(this.day);
    }

    public DayNum(Parcel arg0) {
        this.number = arg0.readInt();
        this.day = arg0.readString();
    }

    public String getDay() {
        return this.day;
    }

    public int getNumber() {
        return this.number;
    }

    public static final Parcelable.Creator<DayNum> CREATOR = new DayNumCreator();

}
