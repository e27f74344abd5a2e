/*
 * Handles a tap on a city row. It uses the row id as an index into the presenter's city list,
 * saves that city's name and code to preferences, and closes the activity.
 */
package com.melvelin.tappal.view.main;

import android.view.View;
import android.widget.AdapterView;

import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.data.view.City;

import java.util.ArrayList;

class CityItemClickListener implements AdapterView.OnItemClickListener {

    final CityListActivity activity;

    CityItemClickListener(CityListActivity cityListActivity) {
        activity = cityListActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // When there is no presenter, the tap is ignored.
        if (activity.getPresenter() != null) {
            ArrayList<City> citylist = activity.getPresenter().getCityList().getItems();
            // An id outside the list range saves nothing and leaves the activity open. The id is
            // checked as a long before being cast to int.
            if (id >= 0 && id < citylist.size()) {
                City city = citylist.get((int) id);
                AppPreferences.getInstance().setCityTitle(city.getName());
                AppPreferences.getInstance().setCityCode(city.getCode());
                activity.finish();
            }
        }
    }
}
