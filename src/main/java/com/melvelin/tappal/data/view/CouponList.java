/*
 * Holds a list of Coupon objects built from the "user_coupon" array of a JSON reply, and passes it
 * between Android components as a Parcelable. The parcel holds the count followed by each Coupon
 * written with writeParcelable, and the Parcel constructor reads them back in the same order.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取可用优惠券列表.
 */
public class CouponList implements Parcelable {

    /**
     * list.
     */
    private ArrayList<Coupon> coupons = new ArrayList<Coupon>();

    /**
     * 构造.
     */
    public CouponList() {

    }

    /**
     * 解析对象.
     * 
     * @param jb
     *            优惠列表object
     */
    public CouponList(final JSONObject jb) {
        // Delegates to parseJson, so a null object leaves the list empty.
        parseJson(jb);
    }

    /**
     * 解析对象.
     * 
     * @param json
     *            json
     */
    public void parseJson(final JSONObject json) {
        // Appends to the current list without clearing it, so a second call adds the new coupons
        // after the old ones.
        if (null != json) {
            JSONArray coupon_list = json.optJSONArray("user_coupon");
            if (coupon_list != null && coupon_list.length() > 0) {
                for (int i = 0; i < coupon_list.length(); i++) {
                    Coupon c = new Coupon(coupon_list.optJSONObject(i));
                    coupons.add(c);
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        // The count must be written before the items because the Parcel constructor reads it first
        // to know how many Coupons follow.
        int k = coupons.size();
        p.writeInt(k);
        for (int i = 0; i < k; i++) {
            Coupon c = coupons.get(i);
            p.writeParcelable(c, flags);
        }
    }

    /**
     * @param p
     *            p
     */
    public CouponList(Parcel p) {
        int k = p.readInt();
        for (int i = 0; i < k; i++) {
            Coupon c = p.readParcelable(Coupon.class.getClassLoader());
            coupons.add(c);
        }
    }

    public static final Parcelable.Creator<CouponList> CREATOR = new CouponListCreator();

    public ArrayList<Coupon> getCoupons() {
        return coupons;
    }

    public void setCoupons(ArrayList<Coupon> coupons) {
        this.coupons = coupons;
    }

}
