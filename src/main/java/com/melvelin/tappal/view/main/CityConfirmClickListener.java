package com.melvelin.tappal.view.main;

import android.text.TextUtils;
import android.view.View;

import com.melvelin.tappal.Program;
import com.melvelin.tappal.R;
import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.data.view.City;

/**
 * Confirms the located city stored by name, provided a loaded city has that name.
 */
class CityConfirmClickListener implements View.OnClickListener {

    final CityListActivity activity;

    CityConfirmClickListener(CityListActivity cityListActivity) {
        activity = cityListActivity;
    }

    @Override
    public void onClick(View v) {
        String name = AppPreferences.getInstance().getCityName();
        String code = null;
        // The located city is known by its name, so the code is looked up by name.
        for (City city : activity.getPresenter().getCityList().getItems()) {
            if (TextUtils.equals(name, city.getName())) {
                code = city.getCode();
            }
        }
        // A null or empty code shows an error toast and keeps the screen open; nothing is saved.
        if (TextUtils.isEmpty(code)) {
            Program.showToast(R.string.tp_select_city_error);
        } else {
            AppPreferences.getInstance().setCityTitle(name);
            AppPreferences.getInstance().setCityCode(code);
            activity.finish();
        }
    }
}
