/*
 * Loads the product list of one store and hands it back as the command's StoreProduct list.
 */
package com.melvelin.tappal.model;

import android.os.Parcelable;

import com.melvelin.tappal.data.view.StoreProduct;
import com.melvelin.tappal.net.NetData;
import com.melvelin.tappal.net.cmd.ci_store_products;

import java.util.ArrayList;

public class PriceListModel extends JsonModel<NetData<? extends Parcelable>> {

    private ci_store_products storeProducts = new ci_store_products();

    public PriceListModel() {
        addData(storeProducts);
    }

    /**
     * Each call replaces the store id on the one shared command before loading, so getProducts
     * reflects the last store requested.
     */
    public void loadProducts(String storeId) {
        storeProducts.addStoreParam(storeId);
        storeProducts.load(true);
    }

    public ArrayList<StoreProduct> getProducts() {
        return storeProducts.getStoreProducts();
    }
}
