/*
 * Drives the home screen, where each of these has its own request object registered with the base
 * class: the version check, recommended products, ads, tastes and brands, server time, and a login
 * record. refreshHome clears the cached product and ad lists and resets the taste-and-brand head.
 * attachServerTime links two requests by copying the server time into the rush purchase data, so
 * it has an effect only after both the taste-and-brand load and the server-time load have produced
 * results.
 */
package com.melvelin.tappal.model;

import android.os.Parcelable;

import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.data.view.ADList;
import com.melvelin.tappal.data.view.Brand;
import com.melvelin.tappal.data.view.Collection;
import com.melvelin.tappal.data.view.ProductList;
import com.melvelin.tappal.data.view.RushPurchase;
import com.melvelin.tappal.data.view.Taste;
import com.melvelin.tappal.net.NetData;
import com.melvelin.tappal.net.cmd.ci_ad_list;
import com.melvelin.tappal.net.cmd.ci_product_recommend_list;
import com.melvelin.tappal.net.cmd.ci_product_taste_and_brand;
import com.melvelin.tappal.net.cmd.ci_server_time;
import com.melvelin.tappal.net.cmd.ci_setting_version_android;
import com.melvelin.tappal.net.cmd.ci_user_login_record;

import java.util.ArrayList;

public class MainModel extends JsonModel<NetData<? extends Parcelable>> {
    private ci_setting_version_android settingVersion = new ci_setting_version_android();
    private ci_product_recommend_list recommendList = new ci_product_recommend_list();
    private ci_ad_list adList = new ci_ad_list();
    private ci_product_taste_and_brand tasteAndBrand = new ci_product_taste_and_brand();
    private ci_server_time serverTime = new ci_server_time();
    private ci_user_login_record loginRecord = new ci_user_login_record();
    /**
     * This page size is sent with every recommend load.
     */
    final int pageSize = 10;
    public MainModel() {
        addData(recommendList);
        addData(settingVersion);
        addData(adList);
        addData(tasteAndBrand);
        addData(serverTime);
        addData(loginRecord);
    }

    /**
     * Only clears local data; this method starts no request itself.
     */
    public void refreshHome() {
        tasteAndBrand.resetMainHead();
        ProductList products = recommendList.getProductList();
        products.clearProducts();
        ADList list = adList.getAdList();

        // The ad list may not exist yet, so it is checked for null, while the product list is
        // cleared without a check.
        if (list != null) {
            list.clear();
        }
    }

    /**
     * Uses the same guard as LoginModel: with no logged-in user, nothing is loaded.
     */
    public void recordUserLogin(){
        if(AppPreferences.getInstance().isLoggedIn()) {
            loginRecord.addParams();
            loginRecord.load(true);
        }
    }

    public void syncServerTime() {
        serverTime.load(true);
    }

    // Checks when no version is known yet or the last check has expired
    public void checkVersion() {
        boolean shouldCheck = false;
        // A version of 0 counts as never fetched, so the first call always checks; with a min of 3
        // and a max of 5, the check is skipped unless preferences report that it has expired.
        if (settingVersion.getMaxVersion() == 0 || settingVersion.getMinVersion() == 0) {
            shouldCheck = true;
        } else if (AppPreferences.getInstance().isCheckVerExpired()) {
            shouldCheck = true;
        }

        if (shouldCheck) {
            settingVersion.addParams();
            settingVersion.load(true);
        }
    }

    /**
     * refresh feeds both the parameters and load. Only the "recommend" type and the page size
     * get non-empty values.
     */
    public void loadRecommend(boolean refresh) {
        recommendList.addParams(refresh, "recommend", "", pageSize, "", "", "");
        recommendList.load(refresh);
    }

    public ProductList getRecommendList() {
        return recommendList.getProductList();
    }

    public int getMinVersion() {
        return settingVersion.getMinVersion();
    }

    public int getMaxVersion() {
        return settingVersion.getMaxVersion();
    }

    /**
     * Loads the ad list together with the tastes and brands, so one call fills the whole home
     * head.
     */
    public void loadTasteAndBrand() {
        tasteAndBrand.addParams();
        tasteAndBrand.load(true);
        adList.addParams();
        adList.load(true);
    }

    public ADList getAdList() {
        return adList.getAdList();
    }

    public ArrayList<Taste> getTastes() {
        return tasteAndBrand.getTastes();
    }

    public ArrayList<Brand> getBrands() {
        return tasteAndBrand.getBrands();
    }

    public ArrayList<Collection> getCollections() {
        return tasteAndBrand.getCollections();
    }

    public RushPurchase getRushPurchase() {
        return tasteAndBrand.getRushPurchase();
    }

    /**
     * Does nothing if the rush purchase has not been loaded yet.
     */
    public void attachServerTime() {
        RushPurchase rushPurchase = tasteAndBrand.getRushPurchase();
        if (rushPurchase != null) {
            rushPurchase.setServerTime(serverTime.getServerTime());
        }
    }

}
