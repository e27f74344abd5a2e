/*
 * Backs a search screen with two requests: hot search words, loaded without parameters, and
 * suggestions for a typed keyword. The getters return the request objects' current lists, so reset
 * empties the same suggestion list that getSuggestions returns.
 */
package com.melvelin.tappal.model;

import android.os.Parcelable;

import com.melvelin.tappal.net.ArrayData;
import com.melvelin.tappal.net.NetData;
import com.melvelin.tappal.net.cmd.ci_setting_search_hot;
import com.melvelin.tappal.net.cmd.ci_xs_search_suggest;

public class MainSearchModel extends JsonModel<NetData<? extends Parcelable>> {
    private ci_xs_search_suggest suggestSearch = new ci_xs_search_suggest();
    private ci_setting_search_hot hotSearch = new ci_setting_search_hot();
    public MainSearchModel() {
        addData(hotSearch);
        addData(suggestSearch);
    }

    /**
     * Each keyword replaces the earlier parameters on the one suggestion request.
     */
    public void requestSuggest(String keyword) {
        suggestSearch.addSuggestParams(keyword);
        suggestSearch.load(true);
    }

    public void loadHotWords() {
        hotSearch.load(true);
    }

    /**
     * Drops the last suggestions, for when the typed text is cleared.
     */
    public void reset() {
        suggestSearch.getSuggestions().clear();
    }

    public ArrayData<String> getSuggestions() {
        return suggestSearch.getSuggestions();
    }

    public ArrayData<String> getHotWords() {
         return hotSearch.getHotWords();
    }
}
