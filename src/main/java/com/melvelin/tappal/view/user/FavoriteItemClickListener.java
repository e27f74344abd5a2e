/*
 * Opens the product detail screen for a tapped favorite, using its product id and the city code
 * stored in AppPreferences.
 */
package com.melvelin.tappal.view.user;

import android.view.View;
import android.widget.AdapterView;

import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.data.view.Favorite;
import com.melvelin.tappal.model.FavoriteListModel;
import com.melvelin.tappal.view.product.ProductDetailActivity;

class FavoriteItemClickListener implements AdapterView.OnItemClickListener {

    final UserFavoriteActivity activity;

    FavoriteItemClickListener(UserFavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each level of the presenter's data is checked for null, and the row id must be below the
        // list size. Taps before the list loads, or with an id past the end, do nothing.
        if (activity.getPresenter() != null &&
                ((FavoriteListModel) activity.getPresenter()).getFavoriteList() != null &&
                ((FavoriteListModel) activity.getPresenter()).getFavoriteList().getFavorites() != null &&
                id < ((FavoriteListModel) activity.getPresenter()).getFavoriteList().getFavorites().size()) {
            // The row id, cast to int, is the list index.
            Favorite item = ((FavoriteListModel) activity.getPresenter()).getFavoriteList().getFavorites().get((int) id);
            ProductDetailActivity.start(activity, item.getProductId(), AppPreferences.getInstance().getCityCode());
        }
    }
}
