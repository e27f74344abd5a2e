/*
 * Fetches the city list, sorts it by first letter and derives the distinct initials in sorted
 * order. onData refills the same ArrayData on every response, so getCities returns one shared
 * instance whose contents change; initials are rebuilt after each fill.
 */
package com.melvelin.tappal.net.cmd;

import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.data.view.City;
import com.melvelin.tappal.net.ArrayData;
import com.melvelin.tappal.net.NetData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ci_citylist extends NetData<ArrayData<City>>{
	
	private ArrayData<City> cities = new ArrayData<City>();
	private char[] initials;
	
	public ci_citylist() {
		super(MODE_ONCE, 118, "ci_citylist.php");
	}
	
	public void addParams() {
		addParam("city_code",AppPreferences.getInstance().getCityCode());
	}
	
	@Override
	protected void onData(JSONObject data) {
		super.onData(data);
		JSONArray array = data.optJSONArray("list");
		// Cleared first so that a repeated response replaces the list rather than appending to it.
		cities.clear();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				cities.add(new City(array.optJSONObject(i)));
			}
		}
		// Sorting must come before buildInitials, which collapses only adjacent equal letters.
		cities.sort(new CityComparator(ci_citylist.this));
		setData(cities);
		buildInitials();
	}
	
	
	private void buildInitials() {
		initials = null; // 清空当前字母
		// With no cities, initials stays null rather than becoming an empty array.
		if (cities.size() == 0) {
			return;
		}
		char initials[] = new char[cities.size()];
		initials[0] = cities.getItems().get(0).getFirstLetter();
		int count;
		count = 0; // 初始索引
		ArrayList<City> items = cities.getItems();
		for (int i = 0, size2 = items.size(); i < size2; ++i) {
			// Each change of letter writes the next slot. For A,A,B,D,D the buffer becomes A,B,D
			// with count 2, and three chars are copied out.
			if (initials[count] != items.get(i).getFirstLetter()) {
				initials[++count] = items.get(i).getFirstLetter();
			}
		}
		this.initials = new char[count+1];
		System.arraycopy(initials, 0, this.initials, 0, count + 1);
		
	}
	
	public ArrayData<City> getCities() {
		return cities;
	}
	
	public char[] getInitials() {
		return initials;
	}

}
