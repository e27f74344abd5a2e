/*
 * Observable singleton that obtains a location fix and shares it. subscribe adds an observer and
 * broadcasts the last fix at once if it is at most two minutes old; otherwise it starts updates
 * and schedules a ReleaseTask. The first fix with non-zero coordinates is cached, its city stored
 * in AppPreferences, broadcast, and the manager released, then obtained again on the next uncached
 * subscribe.
 */
package com.melvelin.tappal.location;

import android.annotation.SuppressLint;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.melvelin.tappal.Program;
import com.melvelin.tappal.data.AppPreferences;

import java.util.Observable;
import java.util.Observer;

public class LocationProvider extends Observable implements AMapLocationListener {
    private static final String TAG = LocationProvider.class.getSimpleName();

    /**
     * 120000 ms, how long a cached fix is reused.
     */
    private static final int CACHE_DURATION_MS = 2 * 60 * 1000;

    private static LocationProvider instance;

    private LocationManagerProxy locationManager = null;

    /**
     * Created on the thread that constructs the provider, which needs a Looper; delayed release
     * tasks run on that thread.
     */
    private Handler handler = new Handler();

    private AMapLocation lastLocation;

    public LocationProvider() {
        locationManager = LocationManagerProxy.getInstance(Program.getInstance()
                .getApplicationContext());
    }

    public static LocationProvider getInstance() {
        if (instance == null) {
            instance = new LocationProvider();
        }

        return instance;
    }

    public void subscribe(Observer observer) {
        addObserver(observer);

        // A recent cached location is delivered even after the manager was released
        if (null != lastLocation
                && (System.currentTimeMillis() - lastLocation.getTime()) <= CACHE_DURATION_MS) {
            // notifyObservers reaches every registered observer, so existing subscribers receive
            // the cached fix again.
            notifyLocation(lastLocation);
        } else {
            // The manager is released after each fix or time-out, so it is got again when gone
            if (locationManager == null) {
                locationManager = LocationManagerProxy.getInstance(Program.getInstance()
                        .getApplicationContext());
            }
            // Asks for updates at most every 2000 ms or 10 m, with this provider as the listener.
            locationManager.requestLocationData("lbs", 2000L, 10.0F, this);
            // If no usable fix arrives within 12 s, the updates are stopped anyway.
            handler.postDelayed(new ReleaseTask(this), 12000L);
        }
    }

    public void unsubscribe(Observer observer) {
        deleteObserver(observer);
    }

    public void stopLocation() {
        releaseManager();
    }

    /**
     * The platform-Location callbacks are empty; fixes arrive only through the AMapLocation
     * overload below.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    @SuppressLint("NewApi")
    public void onLocationChanged(AMapLocation location) {
        // Exactly 0 in either coordinate counts as no fix, so a point on the equator or the prime
        // meridian is dropped.
        if (null != location && 0 != location.getLatitude() && 0 != location.getLongitude()) {
            lastLocation = location;
            AppPreferences.getInstance().setCityName(location.getCity());
            notifyLocation(location);
            // Updates stop after the first good fix; later subscribers get the cached location
            // while it is recent, else a new request.
            releaseManager();
        }

    }

    private void notifyLocation(AMapLocation location) {
        // Without setChanged, notifyObservers delivers nothing.
        setChanged();
        notifyObservers(location);
    }

    /**
     * Package-private so ReleaseTask can call it; nulling the manager makes a second call a no-op
     * and tells subscribe to obtain a new one.
     */
    final void releaseManager() {
        if (null != locationManager) {
            locationManager.removeUpdates(this);
            locationManager.destroy();
        }
        locationManager = null;
    }
}
