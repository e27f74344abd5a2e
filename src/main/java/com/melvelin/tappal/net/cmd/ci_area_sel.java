/*
 * Fetches the areas of the stored city code; onData builds an AreaList from the whole response,
 * keeps it for getAreaList and publishes it with setData.
 */
package com.melvelin.tappal.net.cmd;

import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.data.view.AreaList;
import com.melvelin.tappal.net.NetData;

import org.json.JSONObject;

public class ci_area_sel extends NetData<AreaList>{
	
	private AreaList areaList;
	
	public ci_area_sel() {
		super(MODE_ONCE, 22, "ci_area_sel.php");
	}
	
	/**
	 * Null until the first response is parsed.
	 */
	public AreaList getAreaList() {
		return areaList;
	}
	
	public void addParams() {
		addParam("ver", "711");
		addParam("city_code", AppPreferences.getInstance().getCityCode());
	}
	
	@Override
	protected void onData(JSONObject data) {
		super.onData(data);
		areaList = new AreaList(data);
		setData(areaList);
	}

}
