/*
 * Loads the city list and answers lookups against whatever list the request currently holds: the
 * full list, the index of initials, and the name for a city id.
 */
package com.melvelin.tappal.model;

import android.os.Parcelable;
import android.text.TextUtils;

import com.melvelin.tappal.data.view.City;
import com.melvelin.tappal.net.ArrayData;
import com.melvelin.tappal.net.NetData;
import com.melvelin.tappal.net.cmd.ci_citylist;

public class CityListModel extends JsonModel<NetData<? extends Parcelable>> {
    private ci_citylist cityList = new ci_citylist();

    public CityListModel() {
        addData(cityList);
    }

    public void loadCities() {
        cityList.addParams();
        cityList.load(true);
    }

    public ArrayData<City> getCityList() {
        return cityList.getCities();
    }

    public char[] getCityIndex() {
        return cityList.getInitials();
    }

    /**
     * Scans the list in order and returns the first city whose id equals cityId, so "12" yields
     * that city's name; a null or empty id, or no match, gives null.
     */
    public String findCityName(String cityId) {
        if (!TextUtils.isEmpty(cityId)) {
            ArrayData<City> data = cityList.getCities();

            for (City city : data.getItems()) {
                if (cityId.equals(city.getId())) {
                    return city.getName();
                }
            }
        }

        return null;
    }
}
