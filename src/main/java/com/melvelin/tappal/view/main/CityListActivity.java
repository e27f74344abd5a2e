/*
 * Three sources meet here: CityListModel's list, LocationProvider's updates and the side bar.
 * Model updates are turned into dispatcher messages, and only message 118 rebuilds the adapter and
 * the side bar index. Location updates only relabel the button. The SectionIndexer methods pass
 * through to the adapter, while SideBar's hint and position calls drive the hint text and the
 * list.
 */
package com.melvelin.tappal.view.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.melvelin.tappal.R;
import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.inject.ViewInject;
import com.melvelin.tappal.location.LocationProvider;
import com.melvelin.tappal.model.CityListModel;
import com.melvelin.tappal.view.BaseActionBarActivity;
import com.melvelin.tappal.view.custom.SectionIndexer2;
import com.melvelin.tappal.view.custom.SideBar;

import java.util.Observable;

/**
 * City choice: the cities grouped by first letter, a side bar over the initials and a button for
 * the located city. Either choice stores the city's title and code and closes the screen.
 */
public class CityListActivity extends BaseActionBarActivity<CityListModel> implements SectionIndexer2 {

    @ViewInject(value = R.id.tp_city_location)
    private Button locationButton;

    @ViewInject(value = R.id.tp_city_list)
    private ListView listView;

    @ViewInject(value = R.id.tp_city_sidebar)
    private SideBar sideBar;

    @ViewInject(value = R.id.tp_city_section_hint)
    private TextView sectionHint;

    /**
     * Created in initViews, and the indexer methods rely on it, so they need initViews to have run
     * first.
     */
    private CityListAdapter adapter;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, CityListActivity.class));
    }

    @Override
    protected CityListModel createPresenter() {
        return new CityListModel();
    }

    @Override
    public int getLayoutId() {
        return R.layout.tp_city_list;
    }

    @Override
    public void initViews() {
        setTitleText(getString(R.string.tp_city_title));
        adapter = new CityListAdapter(getLayoutInflater());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new CityItemClickListener(this));
        locationButton.setOnClickListener(new CityConfirmClickListener(this));
        sideBar.setMySectionIndexer(this);
        // The stored name is shown before subscribing, so the button has a label even before any
        // location update.
        showLocatedCity();
        // The located city's name is stored by LocationProvider itself.
        LocationProvider.getInstance().subscribe(this);
        showLoading();
        getPresenter().loadCities();
    }

    private void showLocatedCity() {
        String name = AppPreferences.getInstance().getCityName();
        // An empty stored name shows the tp_city_location_none text in the label.
        locationButton.setText(getString(R.string.tp_city_location,
                TextUtils.isEmpty(name) ? getString(R.string.tp_city_location_none) : name));
    }

    private void refreshCities() {
        // Reads the items and the letter index from the presenter afresh, then redraws the list.
        adapter.setItems(getPresenter().getCityList().getItems());
        adapter.notifyDataSetChanged();
        sideBar.setSectionIndexArray(getPresenter().getCityIndex());
    }

    @Override
    public void onUpdate(int type, Observable observable, Object data) {
        // Location updates never hide the spinner; only a model update does.
        if (observable instanceof LocationProvider) {
            showLocatedCity();
        } else {
            hideLoading();
            // Forwards the update type as a dispatcher message with the page tag as obj, so the
            // list is rebuilt in onMessage and not here.
            sendEmptyMessage(type);
        }
    }

    @Override
    public void onMessage(Message message) {
        super.onMessage(message);
        // Any other message id is ignored.
        if (message.what == 118) {
            refreshCities();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes after the base class has detached the presenter, which ends the
        // subscription made in initViews.
        LocationProvider.getInstance().unsubscribe(this);
    }

    @Override
    public Object[] getSections() {
        return adapter.getSections();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        return adapter.getPositionForSection(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        return adapter.getSectionForPosition(position);
    }

    @Override
    public void showSectionHint(String hint) {
        sectionHint.setText(hint);
        // An empty or null hint hides the view; any other text shows it.
        sectionHint.setVisibility(TextUtils.isEmpty(hint) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setPosition(int position) {
        // Jumps the list straight to the position that SideBar asks for, without scrolling there.
        listView.setSelection(position);
    }
}
