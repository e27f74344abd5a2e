/*
 * Snap-up request that sends only the stored token and turns the response code into a success
 * flag.
 */
package com.melvelin.tappal.net.cmd;

import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.net.EmptyData;
import com.melvelin.tappal.net.NetData;

import org.json.JSONObject;

public class ci_activity_snap_up extends NetData<EmptyData>{
	
	private boolean snappedUp = false;

	public ci_activity_snap_up(){
		super(MODE_ONCE, 52, "ci_activity_snap_up.php");
	}
	
	public boolean isSnappedUp() {
		return snappedUp;
	}
	
	public void addParams() {
		addParam("token", AppPreferences.getInstance().getToken());
	}
	
	@Override
	protected void onData(JSONObject data) {
		super.onData(data);
		// Code 0 sets snappedUp true; any other code sets it false, so a repeated call reflects
		// only the latest response.
		snappedUp = (response.getCode() == 0);
	}
	
}
