package com.melvelin.tappal.view.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.melvelin.tappal.R;
import com.melvelin.tappal.inject.ViewInject;
import com.melvelin.tappal.model.JsonModel;
import com.melvelin.tappal.net.NetData;
import com.melvelin.tappal.view.BaseActionBarActivity;
import com.melvelin.tappal.view.PullToRefreshHost;
import com.melvelin.tappal.view.brand.FilterActivity;

import java.util.Observable;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshAttacher;

/**
 * Search page: the taste (type 1) and scene (type 2) tag tabs, each a SearchTabFragment, under a
 * search box that opens SearchResultActivity.
 */
public class SearchActivity extends BaseActionBarActivity<JsonModel<NetData<? extends Parcelable>>>
        implements PullToRefreshHost {

    @ViewInject(value = R.id.tp_search_input)
    private TextView searchInput;

    @ViewInject(value = R.id.tp_search_tab_taste)
    private TextView tasteTab;

    @ViewInject(value = R.id.tp_search_tab_scene)
    private TextView sceneTab;

    private SearchTabFragment tasteFragment;
    private SearchTabFragment sceneFragment;
    private PullToRefreshAttacher attacher;

    /**
     * A negative requestCode starts the page without asking for a result.
     */
    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, SearchActivity.class), requestCode);
    }

    @Override
    protected JsonModel<NetData<? extends Parcelable>> createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.tp_search;
    }

    @Override
    public void initViews() {
        setTitleText(getString(R.string.tp_search_title));
        showBackButton(true);
        searchInput.setOnClickListener(new SearchInputClickListener(this));
        tasteTab.setTag(1);
        sceneTab.setTag(2);
        SearchTabClickListener tabClickListener = new SearchTabClickListener(this);
        tasteTab.setOnClickListener(tabClickListener);
        sceneTab.setOnClickListener(tabClickListener);

        // The type is set before the fragments build their views, which load with it.
        tasteFragment = new SearchTabFragment();
        tasteFragment.setType(1);
        sceneFragment = new SearchTabFragment();
        sceneFragment.setType(2);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.tp_search_content, tasteFragment, "taste")
                .add(R.id.tp_search_content, sceneFragment, "scene")
                .commit();
        showTab(1);
    }

    /**
     * Shows the tag tab of the given type (1 taste, 2 scene) and hides the other.
     */
    final void showTab(int type) {
        tasteTab.setSelected(type == 1);
        sceneTab.setSelected(type == 2);
        FragmentManager fm = getSupportFragmentManager();
        if (type == 1) {
            fm.beginTransaction().show(tasteFragment).hide(sceneFragment).commit();
        } else {
            fm.beginTransaction().show(sceneFragment).hide(tasteFragment).commit();
        }
    }

    /**
     * The search page's action bar holds the entry to the tag filter page.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_filter) {
            FilterActivity.start(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public PullToRefreshAttacher getAttacher() {
        if (attacher == null) {
            attacher = PullToRefreshAttacher.get(this);
        }
        return attacher;
    }

    @Override
    public void onUpdate(int type, Observable observable, Object data) {
    }
}
