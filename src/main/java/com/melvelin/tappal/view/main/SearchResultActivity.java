package com.melvelin.tappal.view.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvelin.tappal.R;
import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.inject.ViewInject;
import com.melvelin.tappal.model.MainSearchModel;
import com.melvelin.tappal.view.BaseActionBarActivity;
import com.melvelin.tappal.view.product.ProductActivity;

import java.util.ArrayList;
import java.util.Observable;

/**
 * Word search: typed text asks for suggestions, the hot words show below, and a chosen or
 * submitted word opens the product list in search mode.
 */
public class SearchResultActivity extends BaseActionBarActivity<MainSearchModel>
        implements SearchView.OnQueryTextListener {

    @ViewInject(value = R.id.tp_search_view)
    private SearchView searchView;

    @ViewInject(value = R.id.tp_search_suggest)
    private LinearLayout suggestLayout;

    @ViewInject(value = R.id.tp_search_hot)
    private View hotLayout;

    @ViewInject(value = R.id.tp_search_hot_words)
    private LinearLayout hotWordsLayout;

    private View.OnClickListener hotWordClickListener = new HotWordClickListener(this);
    private View.OnClickListener searchWordClickListener = new SearchWordClickListener(this);

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SearchResultActivity.class));
    }

    @Override
    protected MainSearchModel createPresenter() {
        return new MainSearchModel();
    }

    @Override
    public int getLayoutId() {
        return R.layout.tp_search_result;
    }

    @Override
    public void initViews() {
        setTitleText(getString(R.string.tp_search_title));
        showBackButton(true);
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(new SearchQueryListener(this));
        searchView.setOnQueryTextFocusChangeListener(new SearchFocusListener(this));
        searchView.setIconified(false);
        getPresenter().loadHotWords();
    }

    /**
     * Clears the text and folds the search view back to its icon.
     */
    final void collapseSearchView() {
        searchView.onActionViewCollapsed();
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (TextUtils.isEmpty(newText)) {
            getPresenter().reset();
            showWords(suggestLayout, null, searchWordClickListener);
            hotLayout.setVisibility(View.VISIBLE);
        } else {
            getPresenter().requestSuggest(newText);
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        ProductActivity.startWithId(this, ProductActivity.MODE_SEARCH, query, query, "",
                AppPreferences.getInstance().getCityCode());
        return true;
    }

    /**
     * One row per word; the word is the row's tag for the click listener.
     */
    private void showWords(LinearLayout layout, ArrayList<String> words,
            View.OnClickListener listener) {
        layout.removeAllViews();
        if (words == null) {
            return;
        }
        for (String word : words) {
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.tp_search_word_item,
                    layout, false);
            row.setText(word);
            row.setTag(word);
            row.setOnClickListener(listener);
            layout.addView(row);
        }
    }

    @Override
    public void onUpdate(int type, Observable observable, Object data) {
        sendEmptyMessage(type);
    }

    @Override
    public void onMessage(Message message) {
        super.onMessage(message);
        switch (message.what) {
            case 32:
                showWords(hotWordsLayout, getPresenter().getHotWords().getItems(),
                        hotWordClickListener);
                break;

            case 33:
                // A suggestion that arrives after the text was cleared is not shown.
                if (!TextUtils.isEmpty(searchView.getQuery())) {
                    ArrayList<String> suggestions = getPresenter().getSuggestions().getItems();
                    showWords(suggestLayout, suggestions, searchWordClickListener);
                    hotLayout.setVisibility(suggestions.isEmpty() ? View.VISIBLE : View.GONE);
                }
                break;

            default:
                break;
        }
    }
}
