/*
 * Collapses the activity's search view when the watched view loses focus; gaining focus does
 * nothing.
 */
package com.melvelin.tappal.view.main;

import android.view.View;

class SearchFocusListener implements View.OnFocusChangeListener {

    final SearchResultActivity activity;

    SearchFocusListener(SearchResultActivity searchResultActivity) {
        activity = searchResultActivity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            activity.collapseSearchView();
        }
    }
}
