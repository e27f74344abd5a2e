package com.melvelin.tappal.view.main;

import android.view.View;

/**
 * Switches the search page to the tag tab whose type is the view's tag.
 */
class SearchTabClickListener implements View.OnClickListener {

    final SearchActivity activity;

    SearchTabClickListener(SearchActivity searchActivity) {
        activity = searchActivity;
    }

    @Override
    public void onClick(View v) {
        activity.showTab((Integer) v.getTag());
    }
}
