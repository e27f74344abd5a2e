/*
 * Deletes an address by id and remembers which id was deleted. addDeleteParams sets the id as the
 * request tag, and onDataWithTag copies that tag into deletedId when the reply arrives.
 */
package com.melvelin.tappal.net.cmd;

import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.net.EmptyData;
import com.melvelin.tappal.net.NetData;

import org.json.JSONObject;

public class ci_user_address_del extends NetData<EmptyData> {

	public ci_user_address_del() {
		super(MODE_ONCE, 19, "ci_user_address_del.php");
	}

	public void addDeleteParams(String id) {
		setTag(id);
		addParam("ver", "711");
		addParam("token", AppPreferences.getInstance().getToken());
		addParam("id", id);
	}

	private String deletedId;

	@Override
	protected void onDataWithTag(JSONObject root, String tag) {
		super.onDataWithTag(root, tag);
		this.deletedId = tag;

	}

	public String getDeletedId() {
		return this.deletedId;
	}
}
