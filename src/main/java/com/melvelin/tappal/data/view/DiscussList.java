/*
 * Accumulates pages of product reviews together with the totals the server sends alongside them:
 * review count, score count, average score and current page. Each parseJson call appends that
 * page's reviews to the same list and then sets hasMore by comparing the list size with the total
 * review count, so reset must come before loading from the first page again. The whole state,
 * reviews included, can travel in a parcel.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 保存评论数据 添加数据.
 * 
 */
public class DiscussList implements Parcelable {

    public static final Parcelable.Creator<DiscussList> CREATOR = new DiscussListCreator();

    /**
     * 当前页.
     */
    private String page = "0";
    /**
     * 评论数量.
     */
    private int discussCount = 0;
    /**
     * 评分数量.
     */
    private int scoreCount = 0;
    /**
     * 是否有更多评论.
     */
    private boolean hasMore = false;
    /**
     * discuss.
     */
    private ArrayList<Discuss> discusses = new ArrayList<Discuss>();
    /* 总平均分 */
    private double scoreAvg;

    /**
     * 构造.
     */
    public DiscussList() {

    }

    /**
     * Clears the paging state and the reviews; scoreCount and scoreAvg stay until the next
     * parseJson overwrites them.
     */
    public void reset() {
        this.page = "0";
        this.discussCount = 0;
        this.discusses.clear();
        this.hasMore = false;
    }

    public void parseJson(final JSONObject json) {
        if (null != json) {
            // The page number is kept as the text the server sent, or "0" when it is absent.
            this.page = json.optString("p", "0");
            this.discussCount = json.optInt("discuss_list_count");
            this.scoreCount = json.optInt("score_list_count");
            this.scoreAvg = json.optDouble("score_avg", 0);

            JSONArray dis_array = json.optJSONArray("discuss_list");
            if (dis_array != null && dis_array.length() > 0) {
                for (int i = 0; i < dis_array.length(); i++) {
                    JSONObject object = dis_array.optJSONObject(i);
                    Discuss discuss = new Discuss(object);
                    this.discusses.add(discuss);
                }
            }

            // hasMore counts all reviews held, not just this page: with discuss_list_count 25 and
            // pages of 10, it is true after one and two pages and false once 25 are held. A
            // missing count is 0, which makes it false.
            if (this.discusses.size() < this.discussCount) {
                this.hasMore = true;
            } else {
                this.hasMore = false;
            }
        }
    }

    /**
     * Puts a review at the top without changing discussCount, and hasMore is not recomputed.
     */
    public void addFirst(Discuss item) {
        this.discusses.add(0, item);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        // The order is page, hasMore, discussCount, scoreCount, scoreAvg, the size, then the items.
        p.writeString(this.page);
        p.writeInt(this.hasMore ? 1 : 0);
        p.writeInt(this.discussCount);
        p.writeInt(this.scoreCount);
        p.writeDouble(this.scoreAvg);

        int k = this.discusses.size();
        p.writeInt(k);
        for (int i = 0; i < k; i++) {
            Discuss d = this.discusses.get(i);
            p.writeParcelable(d, flags);
        }
    }

    /**
     * 构造
     * 
     * @param p
     *            p
     */
    public DiscussList(Parcel p) {
        this.page = p.readString();
        // Any nonzero int reads as true, matching the 1 or 0 written by writeToParcel.
        this.hasMore = p.readInt() == 0 ? false : true;
        this.discussCount = p.readInt();
        this.scoreCount = p.readInt();
        this.scoreAvg = p.readDouble();
        int k = p.readInt();
        for (int i = 0; i < k; i++) {
            Discuss data = p.readParcelable(Discuss.class.getClassLoader());
            this.discusses.add(data);
        }
    }


    // Getters & Setters

    public String getPage() {
        return this.page;
    }

    public int getDiscussCount() {
        return this.discussCount;
    }

    public ArrayList<Discuss> getDiscusses() {
        return this.discusses;
    }

    public boolean hasMore() {
        return this.hasMore;
    }

    public int getScoreCount() {
        return this.scoreCount;
    }

    public double getScoreAvg() {
        return this.scoreAvg;
    }

}
