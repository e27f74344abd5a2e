package com.melvelin.tappal.net.cmd;

import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.data.view.UserBag;
import com.melvelin.tappal.net.NetData;

import org.json.JSONObject;

public class ci_user_bag_info extends NetData<UserBag> {

	/**
	 * Created up front, so getUserBag never returns null; each response is loaded into this same
	 * object.
	 */
	private UserBag bag = new UserBag();

	public ci_user_bag_info() {
		super(MODE_ONCE, 42, "ci_user_bag_info.php");
	}

	public void addParams() {
		addParam("ver", "711");
		addParam("token", AppPreferences.getInstance().getToken());
	}

	@Override
	protected void onData(JSONObject root) {
		super.onData(root);
		bag.loadFromJson(root);
		setData(bag);
	}

	public UserBag getUserBag() {
		return bag;
	}
}
