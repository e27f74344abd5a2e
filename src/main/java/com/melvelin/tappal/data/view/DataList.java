/*
 * A generic list of beans filled from a JSON array, where a caller-supplied JsonParser turns each
 * array element into one item. reload replaces the contents and appendItems adds to them. The list
 * goes into a parcel with writeList and comes back with readList.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 添加对象列表 list.
 * 
 * @param <T>
 *            bean
 */
public class DataList<T> implements Parcelable {

    /**
     * items.
     */
    private List<T> items = new ArrayList<T>();


    public DataList() {

    }

    /**
     * 解析 获取列表.
     * 
     * @param jb
     *            jb
     * @param key
     *            key
     * @param parser
     *            parser
     */
    public void reload(JSONObject jb, String key, JsonParser<T> parser) {
        // Clearing first makes reload a replace, while appendItems alone keeps earlier items.
        clear();
        appendItems(jb, key, parser);
    }

    /**
     * 解析 获取列表.
     * 
     * @param jb
     *            jb
     * @param key
     *            key
     * @param parser
     *            parser
     */
    public void appendItems(JSONObject jb, String key, JsonParser<T> parser) {
        // jb must not be null. A missing key, or a value that is not an array, adds nothing.
        JSONArray array = jb.optJSONArray(key);
        if (array != null) {
            int k = array.length();
            for (int i = 0; i < k; i++) {
                // optJSONObject gives null for an element that is not an object, and that null is
                // passed to the parser as is.
                JSONObject jo = array.optJSONObject(i);
                items.add(parser.parse(jo));
            }
        }
    }

    /**
     * 构造.
     * 
     * @param p
     *            p
     */
    @SuppressWarnings("rawtypes")
    public DataList(Parcel p) {
        // readList appends into the field's new empty list, using DataList's class loader to find
        // the item classes.
        p.readList(items, DataList.class.getClassLoader());
    }

    /**
     * 清理
     */
    public void clear() {
        items.clear();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        p.writeList(items);
    }

    public List<T> getItems() {
        return items;
    }

    public static final Parcelable.Creator<DataList> CREATOR = new DataListCreator();

}
