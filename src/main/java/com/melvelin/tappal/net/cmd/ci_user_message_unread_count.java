/*
 * Loads the unread message count. Every load rebuilds its parameters so the current token is sent.
 * Each response stores the count in AppPreferences and sets unreadChanged when it differs from the
 * previously stored value. takeUnreadChanged reads and clears that flag, so one change is reported
 * once.
 */
package com.melvelin.tappal.net.cmd;

import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.net.EmptyData;
import com.melvelin.tappal.net.NetData;

import org.json.JSONObject;

/**
 * 未读消息数量
 * 
 */
public class ci_user_message_unread_count extends NetData<EmptyData> {

	private boolean unreadChanged = false;

	public ci_user_message_unread_count() {
		super(MODE_ONCE, 37, "ci_user_message_unread_count.php");
	}

	private void resetParams() {
		clearParams();
		// 参数
		addParam("ver", "711");
		addParam("token", AppPreferences.getInstance().getToken());
	}

	@Override
	public void load(boolean forceReload) {
		// Clearing and re-adding on every load keeps the token current for this reused request
		// object.
		resetParams();
		super.load(forceReload);
	}

	@Override
	protected void onData(JSONObject jo) {
		super.onData(jo);

		// A missing message_count reads as 0. For example, stored 3 and no field stores 0 and sets
		// the flag.
		int unreadCount = jo.optInt("message_count");
		int oldCount = AppPreferences.getInstance().getNewMsgNum();
		AppPreferences.getInstance().setNewMsgNum(unreadCount);
		unreadChanged = false;
		if (unreadCount != oldCount) {
			unreadChanged = true;
		}
	}

	public boolean takeUnreadChanged() {
		if (unreadChanged) {
			unreadChanged = false;
			return true;
		}
		return false;
	}

}
