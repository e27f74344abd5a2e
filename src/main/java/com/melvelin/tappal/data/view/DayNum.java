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
     * @param jb
     *            jb
     */
    public DayNum(JSONObject jb) {
        // jb must not be null. Missing keys give an empty day and a number of 0.
        this.day = jb.optString("day");
        this.number = jb.optInt("number");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        // number is written before day, and DayNum(Parcel) must read them in that same order.
        p.writeInt(this.number);
        p.writeString(this.day);
    }

    public DayNum(Parcel p) {
        this.number = p.readInt();
        this.day = p.readString();
    }

    public String getDay() {
        return this.day;
    }

    public int getNumber() {
        return this.number;
    }

    public static final Parcelable.Creator<DayNum> CREATOR = new DayNumCreator();

}
