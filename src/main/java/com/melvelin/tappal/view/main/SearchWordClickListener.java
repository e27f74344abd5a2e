/*
 * Starts a product search from the search result screen for the word stored in the tapped view's
 * tag, with no analytics event.
 */
package com.melvelin.tappal.view.main;

import android.view.View;
import android.view.View.OnClickListener;

import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.view.product.ProductActivity;

class SearchWordClickListener implements OnClickListener {

    final SearchResultActivity activity;

    SearchWordClickListener(SearchResultActivity activitySearchResult) {
        activity = activitySearchResult;
    }

    @Override
    public void onClick(View v) {
        // The tag must be a String or the cast throws ClassCastException.
        String key = (String) v.getTag();

        // The word serves as both the id and the name, with an empty subtitle and the saved city
        // code.
        ProductActivity.startWithId(
                activity,
                ProductActivity.MODE_SEARCH,
                key,
                key,
                "",
                AppPreferences.getInstance().getCityCode());

    }
}
