/*
 * A gift card read from JSON: its card details come from the "cardInfo" object and its spending
 * records from the "cardList" array. For a parcel the details go first with writeParcelable and
 * the records follow with writeList, and the Parcel constructor reads them back in that order.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 礼品卡.
 * 
 */
public class GiftCard implements Parcelable {

    /** 卡信息 */
    private GiftCardInfo cardInfo;
    /** 消费记录 */
    private ArrayList<GiftCardConsume> cardList = new ArrayList<GiftCardConsume>();

    /** 构造 */
    public GiftCard(Parcel p) {
        this.cardInfo = p.readParcelable(GiftCardInfo.class.getClassLoader());
        p.readList(cardList, GiftCardConsume.class.getClassLoader());
    }

    /** 构造 */
    public GiftCard(JSONObject jb) {
        // jb must not be null, and "cardInfo" should hold an object, since GiftCardInfo reads its
        // keys without a null check.
        this.cardInfo = new GiftCardInfo(jb.optJSONObject("cardInfo"));
        JSONArray consumes = jb.optJSONArray("cardList");
        cardList.clear();
        // A missing "cardList" leaves the record list empty.
        if (consumes != null) {
            int k = consumes.length();
            for (int i = 0; i < k; i++) {
                cardList.add(new GiftCardConsume(consumes.optJSONObject(i)));
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        p.writeParcelable(this.cardInfo, flags);
        p.writeList(cardList);
    }

    /** Parcelable */
    public static final Parcelable.Creator<GiftCard> CREATOR = new GiftCardCreator();


    public GiftCardInfo getCardInfo() {
        return this.cardInfo;
    }


    public ArrayList<GiftCardConsume> getCardList() {
        return this.cardList;
    }

}
