/*
 * Handles the one-item list dialog shown by a long press on a favorite. Choosing item 0 asks the
 * FavoriteListModel to cancel the stored id, and every choice dismisses the dialog.
 */
package com.melvelin.tappal.view.user;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.melvelin.tappal.model.FavoriteListModel;

class FavoriteDeleteListener implements DialogInterface.OnClickListener {

    final FavoriteItemLongClickListener longClickListener;
    final String favoriteId;

    FavoriteDeleteListener(FavoriteItemLongClickListener favoriteItemLongClickListener, String favId) {
        this.longClickListener = favoriteItemLongClickListener;
        this.favoriteId = favId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            // An empty or null id skips the cancel call but still falls through to dismiss.
            if (!TextUtils.isEmpty(favoriteId)) {
                ((FavoriteListModel) longClickListener.activity.getPresenter()).cancelFavorite(favoriteId);
            }
        }
        dialog.dismiss();
    }
}
