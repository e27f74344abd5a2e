/*
 * Collapses the activity's search view when the SearchView closes. Returning true tells SearchView
 * the close is handled, so its own default close handling is skipped.
 */
package com.melvelin.tappal.view.main;

import android.support.v7.widget.SearchView;

class SearchQueryListener implements SearchView.OnCloseListener {

    final SearchResultActivity activity;

    SearchQueryListener(SearchResultActivity searchResultActivity) {
        activity = searchResultActivity;
    }

    @Override
    public boolean onClose() {
        activity.collapseSearchView();
        return true;
    }
}
