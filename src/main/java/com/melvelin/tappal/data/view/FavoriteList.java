/*
 * Holds the favorites list built from a JSON array, one Favorite per element, and carries it
 * through a parcel as a count followed by each Favorite.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 获取收藏列表 添加 list.
 */
public class FavoriteList implements Parcelable {

    /**
     * list.
     */
    private ArrayList<Favorite> favorites = new ArrayList<Favorite>();

    /**
     * 构造.
     * 
     * @param p
     *            p
     */
    public FavoriteList(Parcel p) {
        int k = p.readInt();
        for (int i = 0; i < k; i++) {
            // Favorite's class loader lets readParcelable find the Favorite class named in the
            // parcel.
            Favorite data = p.readParcelable(Favorite.class.getClassLoader());
            this.favorites.add(data);
        }
    }

    /** 解析对象. */
    public FavoriteList(final JSONArray jb) {
        // A null or empty array leaves the list empty.
        if (null != jb && jb.length() != 0) {
            favorites.clear();
            for (int i = 0; i < jb.length(); i++) {
                favorites.add(new Favorite(jb.optJSONObject(i)));
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        int k = this.favorites.size();
        p.writeInt(k);
        for (int i = 0; i < k; i++) {
            Favorite d = this.favorites.get(i);
            p.writeParcelable(d, flags);
        }
    }

    /**
     * Returns the live list, so changes made by callers show up in the next writeToParcel;
     * setFavorites swaps in another list.
     */
    public ArrayList<Favorite> getFavorites() {
        return this.favorites;
    }

    public void setFavorites(ArrayList<Favorite> favorites) {
        this.favorites = favorites;
    }

    /** Parcelable */
    public static final Parcelable.Creator<FavoriteList> CREATOR = new FavoriteListCreator();

}
