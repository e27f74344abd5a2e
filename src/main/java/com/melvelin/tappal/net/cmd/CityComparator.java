/*
 * Orders City objects by their index letter; ci_citylist sorts with it before building its
 * initials.
 */
package com.melvelin.tappal.net.cmd;

import com.melvelin.tappal.data.view.City;

import java.util.Comparator;

class CityComparator implements Comparator<City> {
	final ci_citylist citylist;
	CityComparator(ci_citylist citylist) {
		this.citylist = citylist;
	}
	
	@Override
	public int compare(City lhs, City rhs) {
		return compareCityCode(lhs, rhs);
	}
	
	/**
	 * 按城市的索引字母比较
	 */
	public int compareCityCode(City lhs, City rhs) {
		// Char difference: 'A' minus 'C' gives -2, so A sorts first, and equal letters give 0.
		return lhs.getFirstLetter() - rhs.getFirstLetter();
	}
	

}
