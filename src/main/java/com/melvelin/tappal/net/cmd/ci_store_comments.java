/*
 * Loads a store's comments into one DiscussList and publishes it. That list's getPage value is
 * sent as the "p" parameter of each request.
 */
package com.melvelin.tappal.net.cmd;

import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.data.view.DiscussList;
import com.melvelin.tappal.net.NetData;

import org.json.JSONObject;

public class ci_store_comments extends NetData<DiscussList> {

	private DiscussList cache = new DiscussList();

	public ci_store_comments() {
		super(MODE_KEEP, 115, "ci_store_comments.php");
	}

	public void requestComments(boolean refresh, String store_id) {
		// Resetting before getPage is read means a refresh requests the page the reset list
		// reports, instead of continuing from the last one.
		if (refresh) {
			cache.reset();
		}
		addParam("ver", "711");
		addParam("store_id", store_id);
		addParam("p", cache.getPage());
		addParam("token", AppPreferences.getInstance().getToken());
	}

	@Override
	protected void onData(JSONObject root) {
		super.onData(root);
		cache.parseJson(root);
		setData(cache);
	}

	public DiscussList getDiscussList() {
		return cache;
	}
}
