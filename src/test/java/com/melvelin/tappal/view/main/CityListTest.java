/*
 * Opens MainActivity with no city stored and takes the intent it starts to build CityListActivity,
 * so the city screen gets the same extras it would in the app. One test taps a listed city and
 * checks that its code and title are stored and that the screen finishes. The other uses the
 * location entry, first with no located city name and then with one set in preferences.
 */
package com.melvelin.tappal.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.melvelin.tappal.R;
import com.melvelin.tappal.ServerTest;
import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.data.view.City;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * City choice, as the main screen opens it when no city is stored.
 */
public class CityListTest extends ServerTest {

	private CityListActivity openCityList() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent intent = shadowOf(main).getNextStartedActivity();
		CityListActivity cities = Robolectric.buildActivity(CityListActivity.class, intent).setup().get();
		settle();
		return cities;
	}

	@Test
	public void tappedCityIsStoredByCodeAndTitle() throws Exception {
		CityListActivity cities = openCityList();
		ListView list = (ListView) cities.findViewById(R.id.tp_city_list);
		// The server lists three cities, and 广州 is at position 1.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("广州", ((City) list.getAdapter().getItem(1)).getName());
		// Tapping position 1 stores that city's code, 020, and its title, and then finishes the
		// screen.
		shadowOf(list).performItemClick(1);
		assertEquals("020", AppPreferences.getInstance().getCityCode());
		assertEquals("广州", AppPreferences.getInstance().getCityTitle());
		assertTrue(cities.isFinishing());
	}

	@Test
	public void locatedCityIsLookedUpByName() throws Exception {
		CityListActivity cities = openCityList();
		cities.findViewById(R.id.tp_city_location).performClick();
		// With no located name stored, the tap shows an error toast and the screen stays open.
		assertEquals(cities.getString(R.string.tp_select_city_error), ShadowToast.getTextOfLatestToast());
		assertFalse(cities.isFinishing());

		// Imitates a located city by name; the next tap looks that name up in the list and stores
		// its code and title.
		AppPreferences.getInstance().setCityName("上海");
		cities.findViewById(R.id.tp_city_location).performClick();
		assertEquals("021", AppPreferences.getInstance().getCityCode());
		assertEquals("上海", AppPreferences.getInstance().getCityTitle());
		assertTrue(cities.isFinishing());
	}
}
