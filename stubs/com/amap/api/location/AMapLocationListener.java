// Stand-in for AMap's AMapLocationListener (old 1.x location API): told each fix.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
	void onLocationChanged(AMapLocation location);
}
