/*
 * Requests the signed-in user's profile with the stored token and city code, then on each response
 * refreshes the one reused UserPage. It also copies the head image and user name into
 * AppPreferences and replaces the stored unread message count. addParams reads the token and city
 * code at the moment it is called.
 */
package com.melvelin.tappal.net.cmd;

import com.melvelin.tappal.Program;
import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.data.view.User;
import com.melvelin.tappal.data.view.UserPage;
import com.melvelin.tappal.net.NetData;
import com.melvelin.tappal.view.main.MainActivity;

import org.json.JSONObject;

/**
 * 用户信息接口
 * 
 */
public class ci_user_info extends NetData<UserPage> {

	/**
	 * Created once and reused: every response is loaded into this same object, which getUserPage()
	 * returns.
	 */
	private UserPage mUserPage = new UserPage();
	
	public ci_user_info() {
		super(MODE_ONCE, 40, "ci_user_info.php");
	}

	public void addParams() {
		// 参数
		addParam("ver", "711");
		addParam("token", AppPreferences.getInstance().getToken());
		addParam("city_code", AppPreferences.getInstance().getCityCode());
	}
	
	@Override
	protected void onData(JSONObject jo) {
		super.onData(jo);
		mUserPage.loadFromJson(jo);
		User user = mUserPage.getUser();
		AppPreferences.getInstance().setHeadImage(user.getHeadImage());
		AppPreferences.getInstance().setUserName(user.getUserName());
		// The old count is read before it is overwritten below. For example, stored 2 against a
		// server count of 3 sends MainActivity's type-0 broadcast, while equal counts send
		// nothing.
		int oldCount = AppPreferences.getInstance().getNewMsgNum();
		if(mUserPage.getMessageUnreadCount() != oldCount) {
			// 有新消息变更
			MainActivity.sendTypeBroadcast(Program.getContext(), 0);
		}
		AppPreferences.getInstance().setNewMsgNum(mUserPage.getMessageUnreadCount());
		setData(mUserPage);
	}

	public UserPage getUserPage() {
		return mUserPage;
	}

}
