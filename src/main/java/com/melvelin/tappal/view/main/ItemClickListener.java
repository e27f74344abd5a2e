/*
 * Routes a tap on a main-header item by the runtime type of the view's tag. Tastes and plain
 * strings open a filtered product list for a result, collections and brands open product lists,
 * and ads and rush purchases go to MainHeaderView.onAdClicked. One integer id opens search, and
 * tags of any other type are ignored.
 */
package com.melvelin.tappal.view.main;

import android.view.View;
import android.view.View.OnClickListener;

import com.melvelin.tappal.R;
import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.data.view.AD;
import com.melvelin.tappal.data.view.Brand;
import com.melvelin.tappal.data.view.Collection;
import com.melvelin.tappal.data.view.RushPurchase;
import com.melvelin.tappal.data.view.Taste;
import com.melvelin.tappal.view.product.ProductActivity;

class ItemClickListener implements OnClickListener {
    final MainHeaderView header;

    ItemClickListener(MainHeaderView mainHeaderView) {
        super();
        header = mainHeaderView;
    }

    @Override
    public void onClick(View v) {

        Object tag = v.getTag();

        if (tag instanceof Taste) {
            Taste taste = (Taste)tag;
            // The taste name goes in the third text argument with request code 100; the String
            // branch below puts its word in the fourth argument with request code 0 instead.
            ProductActivity.startForResult(header.activity,
                    header.activity.getString(R.string.tp_filter_list_title),
                    "", taste.getName(), "", 100);
        } else if (tag instanceof Collection) {
            Collection collection = (Collection) tag;
            ProductActivity.startWithId(header.activity,
                    ProductActivity.MODE_COLLECTION, collection.getId(),
                    collection.getName(), collection.getSubtitle(),
                    AppPreferences.getInstance().getCityCode());
        } else if (tag instanceof RushPurchase) {
            RushPurchase rushPurchase = (RushPurchase) tag;
            // onAdClicked takes an AD, so RushPurchase must be an AD subtype; it is tested before
            // AD, though both branches end in the same call.
            header.onAdClicked(rushPurchase);
        } else if (tag instanceof AD) {
            AD ad = (AD) tag;
            header.onAdClicked(ad);
        } else if (tag instanceof Brand) {
            Brand brand = (Brand) tag;
            ProductActivity.startWithId(header.activity,
                    ProductActivity.MODE_PRODUCTS, brand.getId(), brand.getName(), "",
                    AppPreferences.getInstance().getCityCode());
        } else if (tag instanceof Integer) {
            int id = (Integer) tag;
            // Only the search button's id is acted on; refreshBrands tags that button with
            // R.id.tp_main_tip_8, and any other Integer tag does nothing.
            if (R.id.tp_main_tip_8 == id) {
                // 跳转到搜索页面.
                SearchActivity.start(header.activity, 109);
            }
        } else if (tag instanceof String) {
            String hotWord = (String) tag;
            ProductActivity.startForResult(header.activity,
                    header.activity.getString(R.string.tp_filter_list_title),
                    "", "", hotWord, 0);
        }
    }
}
