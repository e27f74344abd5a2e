/*
 * Requests append details for a brand and good, sending the stored token; the nested "append"
 * object of the response becomes an Append that this command keeps and passes to setData.
 */
package com.melvelin.tappal.net.cmd;

import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.data.view.Append;
import com.melvelin.tappal.net.NetData;

import org.json.JSONObject;

public class ci_brand_append extends NetData<Append> {
	
	private Append append;
	
	public ci_brand_append() {
		super(MODE_ONCE, 25, "ci_brand_append.php");
	}

	public void addParams(String brandId, String goodId) {
		addParam("ver", "711");
		addParam("token", AppPreferences.getInstance().getToken());
		addParam("brand_id", brandId);
		addParam("good_id", goodId);
	}
	
	@Override
	protected void onData(JSONObject data) {
		super.onData(data);
		// optJSONObject yields null when "append" is absent, so Append is constructed from null in
		// that case.
		append = new Append(data.optJSONObject("append"));
		setData(append);
	}
	
	public Append getAppend() {
		return append;
	}

	/**
	 * @param append the append to set
	 */
	public void setAppend(Append append) {
		this.append = append;
	}
}
