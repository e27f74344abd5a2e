package com.melvelin.tappal.model;

import android.os.Parcelable;

import com.melvelin.tappal.data.view.ProductDetail;
import com.melvelin.tappal.net.NetData;
import com.melvelin.tappal.net.cmd.ci_activity_snap_up;
import com.melvelin.tappal.net.cmd.ci_favorite_add;
import com.melvelin.tappal.net.cmd.ci_favorite_cancel;
import com.melvelin.tappal.net.cmd.ci_product_detail;

/**
 * Wraps four commands for a product page: detail loading, adding and cancelling a favourite, and a
 * snap-up action. Each action sets its command's parameters and passes true to load. Results are
 * read back from the commands, the detail through getProductDetail and the snap-up outcome through
 * isSnappedUp.
 */
public class ProductDetailModel extends JsonModel<NetData<? extends Parcelable>> {

    private ci_product_detail productDetailCmd = new ci_product_detail();

    private ci_favorite_cancel favoriteCancelCmd= new ci_favorite_cancel();

    private ci_favorite_add favoriteAddCmd= new ci_favorite_add();

    private ci_activity_snap_up snapUpCmd= new ci_activity_snap_up();
    public ProductDetailModel() {
        addData(productDetailCmd);
        addData(favoriteCancelCmd);
        addData(favoriteAddCmd);
        addData(snapUpCmd);
    }

    private boolean loaded = false;

    /**
     * The parameters live on a shared command, so a second call replaces the first call's product
     * and city.
     */
    public void loadProductDetail(String productNo, String cityCode) {
        productDetailCmd.addParams(productNo, cityCode);
        productDetailCmd.load(true);
    }

    /**
     * Adding and cancelling use separate commands, so their parameters and results do not
     * overwrite each other.
     */
    public void addFavorite(String productNo){
        favoriteAddCmd.addParams(productNo);
        favoriteAddCmd.load(true);
    }

    public void cancelFavorite(String productNo){
        favoriteCancelCmd.addParams(productNo);
        favoriteCancelCmd.load(true);
    }

    /**
     * Takes no product argument; the request carries only what snapUpCmd.addParams sets itself.
     */
    public void snapUp(){
        snapUpCmd.addParams();
        snapUpCmd.load(true);
    }

    /**
     * Reads the snap-up command's result, so it is meaningful only after snapUp has loaded.
     */
    public boolean isSnappedUp() {
        return snapUpCmd.isSnappedUp();
    }


    public boolean isLoaded() {
        return loaded;
    }

    public ProductDetail getProductDetail() {
        return productDetailCmd.getProductDetail();
    }

}
