/*
 * A favorited product: extends Product with a brand id, product id and listing state read from the
 * same JSON object. Product's own fields go into the parcel first through the super calls, then
 * these three, and the Parcel constructor reads them in that order.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 收藏.
 * 
 */
public class Favorite extends Product {
    /* 品牌ID */
    private String brandId;
    /* 商品ID */
    private String productId;

    /**
     * 上架状态.
     */
    private String state;

    public Favorite(final JSONObject json) {
        super(json);
        // json must not be null, since these keys are read from it directly; missing keys give
        // empty strings.
        this.state = json.optString("state");
        this.brandId = json.optString("brand_id");
        this.productId = json.optString("product_id");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        super.writeToParcel(p, flags);
        p.writeString(this.brandId);
        p.writeString(this.productId);
        p.writeString(this.state);
    }

    /**
     * 构造.
     * 
     * @param p
     *            p
     */
    public Favorite(Parcel p) {
        super(p);
        this.brandId = p.readString();
        this.productId = p.readString();
        this.state = p.readString();
    }

    public String getBrandId() {
        return this.brandId;
    }

    public String getProductId() {
        return this.productId;
    }

    public String getState() {
        return this.state;
    }


    public static final Parcelable.Creator<Favorite> CREATOR = new FavoriteCreator();

}
