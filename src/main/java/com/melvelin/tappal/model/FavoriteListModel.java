/*
 * Loads the user's favorites and cancels single favorites, then keeps the loaded list in step by
 * removing the product that the cancel request recorded.
 */
package com.melvelin.tappal.model;

import android.os.Parcelable;

import com.melvelin.tappal.data.view.FavoriteList;
import com.melvelin.tappal.net.NetData;
import com.melvelin.tappal.net.cmd.ci_favorite_cancel;
import com.melvelin.tappal.net.cmd.ci_favorite_list;

public class FavoriteListModel extends JsonModel<NetData<? extends Parcelable>>{
    private ci_favorite_list favoriteList = new ci_favorite_list();
    private ci_favorite_cancel favoriteCancel = new ci_favorite_cancel();

    public FavoriteListModel() {
        addData(favoriteList);
        addData(favoriteCancel);
    }

    /**
     * Unlike the other loads here, this one sets no parameters before loading.
     */
    public void loadFavorites() {
        favoriteList.load(true);
    }

    public void cancelFavorite(String product_id) {
        favoriteCancel.addParams(product_id);
        favoriteCancel.load(true);
    }

    public FavoriteList getFavoriteList() {
        return favoriteList.getFavoriteList();
    }

    /**
     * Reads the product id held by the cancel request; when that id is null, the list is left as
     * it is.
     */
    public void removeCancelledFavorites() {
        String removedId = favoriteCancel.getProductId();

        if (removedId != null) {
            favoriteList.removeFavorite(removedId);
        }
    }

}
