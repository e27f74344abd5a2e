/*
 * On a long press of a favorite, shows a titled list dialog with one delete entry. Choosing it
 * goes to a FavoriteDeleteListener built with this listener and the item's product id.
 */
package com.melvelin.tappal.view.user;

import android.view.View;
import android.widget.AdapterView;

import com.melvelin.tappal.R;
import com.melvelin.tappal.data.view.Favorite;
import com.melvelin.tappal.model.FavoriteListModel;
import com.melvelin.tappal.view.AlertDialogFragment;

class FavoriteItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final UserFavoriteActivity activity;

    FavoriteItemLongClickListener(UserFavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            if (activity.getPresenter() != null && ((FavoriteListModel) activity.getPresenter()).getFavoriteList() != null && ((FavoriteListModel) activity.getPresenter()).getFavoriteList().getFavorites() != null) {
                // The row id indexes the favorites list. A failed lookup is caught below and only
                // printed, so no dialog appears.
                Favorite item = ((FavoriteListModel) activity.getPresenter()).getFavoriteList().getFavorites().get((int) id);
                String favId = item.getProductId();
                AlertDialogFragment
                        .newListInstance(activity.getString(R.string.tp_user_favorite),
                                new String[]{activity.getString(R.string.tp_dialog_delete)},
                                new FavoriteDeleteListener(this, favId))
                        .show(activity.getSupportFragmentManager(),
                                "favorite_cancel");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning true marks the long press as consumed, also when no dialog was shown, so no
        // normal item click follows it.
        return true;
    }
}
