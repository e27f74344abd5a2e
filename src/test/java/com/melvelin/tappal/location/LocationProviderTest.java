/*
 * Checks that a LocationProvider whose first wait ends with no fix still tells a later subscriber
 * of a fix that comes afterwards. The test sets the fix on LocationManagerProxy directly, and
 * clearFix after each test keeps a fix from reaching the next test.
 */
package com.melvelin.tappal.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationManagerProxy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * The location fix that the stores and the city list wait for.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationProviderTest {

	@After
	public void clearFix() {
		LocationManagerProxy.clearFix();
	}

	@Test
	public void laterSubscriberAfterTimeOutIsToldTheFix() {
		final List<Object> told = new ArrayList<Object>();
		Observer observer = new Observer() {
			@Override
			public void update(Observable observable, Object data) {
				told.add(data);
			}
		};
		LocationProvider provider = new LocationProvider();
		provider.subscribe(observer);
		// No fix within the time-out: the manager is released.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
		assertTrue(told.isEmpty());

		LocationManagerProxy.setFix(39.9, 116.4, "北京");
		// Subscribing again after the fix is set delivers the AMapLocation; the observer is told
		// exactly once although it subscribed twice.
		provider.subscribe(observer);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, told.size());
		assertEquals("北京", ((AMapLocation) told.get(0)).getCity());
	}
}
