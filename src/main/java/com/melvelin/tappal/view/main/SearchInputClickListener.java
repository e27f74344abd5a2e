package com.melvelin.tappal.view.main;

import android.view.View;

/**
 * Opens the word search from the search page's search box.
 */
class SearchInputClickListener implements View.OnClickListener {

    final SearchActivity activity;

    SearchInputClickListener(SearchActivity searchActivity) {
        activity = searchActivity;
    }

    @Override
    public void onClick(View v) {
        SearchResultActivity.start(activity);
    }
}
