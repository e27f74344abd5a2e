/*
 * Home page data: lists of Taste, Brand and Collection items from the "taste", "brand" and
 * "collection" arrays, plus an optional RushPurchase built from "ad_list". parseJson replaces all
 * four each time it runs, clear empties them, and setAdTime passes a server time on to the
 * RushPurchase when there is one. The parcel carries the three lists with writeList and the
 * RushPurchase with writeParcelable, and they are read back in the same order.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 保存主页数据 添加数据.
 * 
 */
public class MainHead implements Parcelable {

    private ArrayList<Taste> tastes = new ArrayList<Taste>();
    private ArrayList<Brand> brands = new ArrayList<Brand>();
    private ArrayList<Collection> collections = new ArrayList<Collection>();
    private RushPurchase adList = null;

    public MainHead() {

    }

    public void parseJson(final JSONObject json) {
        // Clearing first makes each parse replace the lists rather than add to them; json must not
        // be null.
        tastes.clear();
        brands.clear();
        collections.clear();

        // A missing array leaves its list empty; the same loop repeats for each of the three keys.
        JSONArray array = json.optJSONArray("taste");
        if (array != null) {
            int k = array.length();
            for (int i = 0; i < k; i++) {
                JSONObject jo = array.optJSONObject(i);
                tastes.add(new Taste(jo));
            }
        }

        array = json.optJSONArray("brand");
        if (array != null) {
            int k = array.length();
            for (int i = 0; i < k; i++) {
                JSONObject jo = array.optJSONObject(i);
                brands.add(new Brand(jo));
            }
        }

        array = json.optJSONArray("collection");
        if (array != null) {
            int k = array.length();
            for (int i = 0; i < k; i++) {
                JSONObject jo = array.optJSONObject(i);
                collections.add(new Collection(jo));
            }
        }
        // adList is set in both branches, so a reply without "ad_list" drops the previous
        // RushPurchase.
        JSONObject adJson = json.optJSONObject("ad_list");
        if (adJson != null) {
            adList = new RushPurchase(adJson);
        } else {
            adList = null;
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        p.writeList(tastes);
        p.writeList(brands);
        p.writeList(collections);
        // writeParcelable accepts a null adList, and readParcelable returns null for it.
        p.writeParcelable(adList, flags);
    }

    /**
     * 构造.
     * 
     * @param p
     *            p
     */
    @SuppressWarnings("rawtypes")
    public MainHead(Parcel p) {
        p.readList(tastes, Taste.class.getClassLoader());
        p.readList(brands, Brand.class.getClassLoader());
        p.readList(collections, Collection.class.getClassLoader());
        adList = p.readParcelable(RushPurchase.class.getClassLoader());
    }

    /*
     * getters & setters
     */

    public RushPurchase getAdList() {
        return adList;
    }


    /**
     * Does nothing when there is no RushPurchase.
     */
    public void setAdTime(long time) {
        if (adList != null) {
            adList.setServerTime(time);
        }
    }


    public ArrayList<Taste> getTastes() {
        return this.tastes;
    }

    public ArrayList<Brand> getBrands() {
        return this.brands;
    }

    public ArrayList<Collection> getCollections() {
        return this.collections;
    }

    public void clear() {
        adList = null;
        tastes.clear();
        brands.clear();
        collections.clear();
    }

    public static final Parcelable.Creator<MainHead> CREATOR = new MainHeadCreator();

}
