package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 获取礼品列表 添加 list.
 */
public class GiftList extends DataList<Gift> {

    /**
     * create instance from a json string.
     * 
     * @param json
     *            json
     */
    public GiftList(final JSONObject json) {
        // reload clears the list and then parses "gift_list". json must not be null, because
        // appendItems reads from it directly.
        reload(json, "gift_list", new GiftParser(this));
    }

    /**
     * 构造.
     * 
     * @param p
     *            p
     */
    public GiftList(Parcel p) {
        // Items come back through DataList's readList.
        super(p);
    }

    public static final Parcelable.Creator<GiftList> CREATOR = new GiftListCreator();

}
