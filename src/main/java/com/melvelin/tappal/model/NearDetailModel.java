/*
 * Loads one store's detail by id and sends error reports for a store, each through its own request
 * registered with the base class; getStoreDetail reads the detail request's current result.
 */
package com.melvelin.tappal.model;

import android.os.Parcelable;

import com.melvelin.tappal.data.view.StoreDetail;
import com.melvelin.tappal.net.NetData;
import com.melvelin.tappal.net.cmd.ci_store_detail;
import com.melvelin.tappal.net.cmd.ci_store_post_error;

public class NearDetailModel extends JsonModel<NetData<? extends Parcelable>> {
    private ci_store_detail storeDetail = new ci_store_detail();
    private ci_store_post_error storePostError = new ci_store_post_error();
    public NearDetailModel() {
        addData(storeDetail);
        addData(storePostError);
    }

    /**
     * The report carries only the store id and an error code.
     */
    public void reportError(String store_id, String errorCode) {
        storePostError.addErrorParams(store_id, errorCode);
        storePostError.load(true);
    }

    public void loadStore(String id) {
        storeDetail.addStoreId(id);
        storeDetail.load(true);
    }

    public StoreDetail getStoreDetail() {
        return  storeDetail.getStoreDetail();
    }
}
