// Stand-in for AMap's LocationManagerProxy (old 1.x location API), a device stand-in: it reports the fix the run gives it (setFix, or the system property "amap.fix" = "lat,lng,city"); none given, no fix.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationManagerProxy {

	/** The system property a run may give a fix in: "latitude,longitude,city". */
	public static final String FIX_PROPERTY = "amap.fix";

	private static LocationManagerProxy instance;
	private static AMapLocation fix;

	private final List<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();

	private LocationManagerProxy() {
	}

	/** The running manager; a new one once the last was destroyed. */
	public static synchronized LocationManagerProxy getInstance(Context context) {
		if (instance == null) {
			instance = new LocationManagerProxy();
		}
		return instance;
	}

	/** Gives the stand-in device a fix; listeners that wait for updates are told it. */
	public static synchronized void setFix(double latitude, double longitude, String city) {
		fix = newFix(latitude, longitude, city);
		if (instance != null) {
			instance.report();
		}
	}

	/** Takes the fix back: no fix from now on (unless the system property gives one). */
	public static synchronized void clearFix() {
		fix = null;
	}

	/** Asks for updates; the fix, if the run gave one, is reported on the main thread. */
	public void requestLocationData(String provider, long minTime, float minDistance,
			AMapLocationListener listener) {
		// provider, minTime and minDistance are ignored. The fix goes out once per request and
		// once per setFix, whereas AMap's manager spaces its updates by minTime and minDistance.
		synchronized (LocationManagerProxy.class) {
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
			report();
		}
	}

	public void removeUpdates(AMapLocationListener listener) {
		synchronized (LocationManagerProxy.class) {
			listeners.remove(listener);
		}
	}

	/** Stops all updates; getInstance then makes a new manager. */
	public void destroy() {
		synchronized (LocationManagerProxy.class) {
			listeners.clear();
			if (instance == this) {
				instance = null;
			}
		}
	}

	private void report() {
		final AMapLocation location = currentFix();
		if (location == null) {
			return;
		}
		Handler handler = new Handler(Looper.getMainLooper());
		for (final AMapLocationListener listener : new ArrayList<AMapLocationListener>(listeners)) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					boolean listening;
					synchronized (LocationManagerProxy.class) {
						listening = listeners.contains(listener);
					}
					if (listening) {
						AMapLocation copy = newFix(location.getLatitude(), location.getLongitude(),
								location.getCity());
						listener.onLocationChanged(copy);
					}
				}
			});
		}
	}

	private static AMapLocation currentFix() {
		if (fix != null) {
			return fix;
		}
		String property = System.getProperty(FIX_PROPERTY);
		if (property == null) {
			return null;
		}
		String[] parts = property.split(",", 3);
		try {
			return newFix(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()),
					parts.length > 2 ? parts[2].trim() : null);
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static AMapLocation newFix(double latitude, double longitude, String city) {
		AMapLocation location = new AMapLocation("lbs");
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setCity(city);
		location.setTime(System.currentTimeMillis());
		return location;
	}
}
