/*
 * Fetches the advertisement list for the city code stored in preferences, wraps the whole response
 * in an ADList and publishes it through setData.
 */
package com.melvelin.tappal.net.cmd;

import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.data.view.ADList;
import com.melvelin.tappal.net.NetData;

import org.json.JSONObject;

public class ci_ad_list extends NetData<ADList>{
	
	private ADList adList;
	
	public ci_ad_list() {
		super(MODE_REPEAT, 100, "ci_ad_list.php");
	}
	
	public void addParams() {
		addParam("ver", "711");
		addParam("city_code",AppPreferences.getInstance().getCityCode());
	}
	
	@Override
	protected void onData(JSONObject data) {
		// super.onData is not called here.
		adList = new ADList(data);
		setData(adList);
	}

	public ADList getAdList() {
		return adList;
	}
	

}
