/*
 * Turns a tap on a hot-word view in the search result screen into an analytics event and then a
 * product search for that word.
 */
package com.melvelin.tappal.view.main;

import android.view.View;
import android.view.View.OnClickListener;

import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.view.product.ProductActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class HotWordClickListener implements OnClickListener {

    final SearchResultActivity activity;

    HotWordClickListener(SearchResultActivity activitySearchResult) {
        activity = activitySearchResult;
    }

    @Override
    public void onClick(View v) {

        // The tag must be a String or the cast throws ClassCastException; a null tag gives a null
        // word, which HashMap still accepts.
        String hotWord = (String) v.getTag();

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("key_word", hotWord);
        MobclickAgent.onEvent(activity, "hot_words_click", map);
        // The word is passed twice, as the id and the name, with an empty subtitle and the saved
        // city code.
        ProductActivity.startWithId(activity, ProductActivity.MODE_SEARCH,
                hotWord, hotWord, "",
                AppPreferences.getInstance().getCityCode());
    }
}
