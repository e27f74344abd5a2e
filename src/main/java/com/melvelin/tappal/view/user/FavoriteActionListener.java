/*
 * Holds the favorites activity passed at construction. The clicked view is ignored, so every view
 * this is attached to triggers the same search action.
 */
package com.melvelin.tappal.view.user;

import android.view.View;

/**
 * Forwards clicks to the activity's openSearch.
 */
class FavoriteActionListener implements View.OnClickListener {
    final UserFavoriteActivity activity;

    FavoriteActionListener(UserFavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openSearch();
    }
}
