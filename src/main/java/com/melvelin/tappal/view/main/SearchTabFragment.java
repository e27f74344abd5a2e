/*
 * Shows the tags for one search type as a pull-to-refresh list with no paging. The type set
 * through setType is copied onto the TappalSearchModel before each load. Model results come back
 * in onUpdate, which ends the refresh and re-posts the result code as a message. Messages 106 and
 * 107 then rebuild the list from the model's tags.
 */
package com.melvelin.tappal.view.main;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.melvelin.tappal.R;
import com.melvelin.tappal.data.view.Tag;
import com.melvelin.tappal.model.JsonModel;
import com.melvelin.tappal.model.TappalSearchModel;
import com.melvelin.tappal.view.BaseListFragment;

import java.util.ArrayList;
import java.util.Observable;

public class SearchTabFragment extends BaseListFragment {

    @com.melvelin.tappal.inject.SavedState
    private int type;

    private TagAdapter adapter;
    private View.OnClickListener tagClickListener;

    public SearchTabFragment() {
        super();
        // A single listener, created with the fragment, is shared by every tag row through the
        // adapter.
        this.tagClickListener = new SearchTagClickListener(this);
    }

    @Override
    protected JsonModel createPresenter() {
        return createModel();
    }

    public void setType(int type) {
        this.type = type;
    }

    protected TappalSearchModel createModel() {
        return new TappalSearchModel();
    }

    @Override
    public int getLayoutId() {
        return R.layout.tp_search_tab;
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
    }

    @Override
    public void initViews() {
        super.initViews();
        adapter = new TagAdapter(getActivity().getLayoutInflater(), tagClickListener);
        listView.setAdapter(adapter);
        showLoading();
        loadData(false);
    }

    @Override
    public void onLoadMored(View refreshView) {
    }

    @Override
    public void onRefreshStarted(View view) {
        loadData(true);
    }

    private void updateTagList() {
        if (getPresenter() != null) {
            // Does nothing when no presenter exists yet.
            ArrayList<Tag> tags = ((TappalSearchModel) getPresenter()).getTags();
            adapter.setItems(tags);
            showNoResourceText(adapter.isEmpty());
            adapter.notifyDataSetChanged();
        }
    }

    private void loadData(boolean refresh) {
        ((TappalSearchModel) getPresenter()).setSearchType(type);
        ((TappalSearchModel) getPresenter()).loadTags(refresh);
    }

    @Override
    public void onShown() {
    }

    @Override
    public void onMessage(Message uiMsg) {
        super.onMessage(uiMsg);
        if (uiMsg.what == 106 || uiMsg.what == 107) {
            updateTagList();
        }
    }

    @Override
    public void onUpdate(int code, Observable observable, Object data) {
        // Every update, whatever its code, stops the refresh and loading indicators before the
        // code is posted.
        setRefreshComplete();
        hideLoading();
        sendEmptyMessage(code);
    }
}
