/*
 * Updates the profile in one of two shapes. addUpdateParams sends the version and token plus only
 * those of name, birthday and sex that are non-empty. addAvatarParams clears earlier params and
 * uploads an image file under headimage.
 */
package com.melvelin.tappal.net.cmd;

import android.text.TextUtils;

import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.net.EmptyData;
import com.melvelin.tappal.net.NetData;

import java.io.File;

/**
 * 更新用户信息
 * 
 */
public class ci_user_update extends NetData<EmptyData> {
	
	public ci_user_update() {
		super(MODE_ONCE, 41, "ci_user_update.php");
	}
	
	/**
	 * 用户名称 ,生日,性别请使用此接口更新
	 */
	public void addUpdateParams(String username, String birthday, String sex) {
		// 参数
		addParam("ver", "711"); // 版本号
		addParam("token", AppPreferences.getInstance().getToken()); // 用户token
		// TextUtils.isEmpty treats null and "" alike, so either value leaves that field out of the
		// request.
		if(!TextUtils.isEmpty(username)) {
			addParam("username", username);
		}
		if(!TextUtils.isEmpty(birthday)) {
			addParam("birthday", birthday);
		}
		if(!TextUtils.isEmpty(sex)) {
			addParam("sex", sex);
		}
	}
	
	/**
	 * 个人照片 请使用此接口更新
	 * @param image
	 */
	public void addAvatarParams(final File image) {
		// Clearing first keeps text fields from an earlier addUpdateParams call on this same
		// object out of the upload.
		clearParams();
		// 参数
		addParam("ver", "711"); // 版本号
		addParam("token", AppPreferences.getInstance().getToken()); // 用户token
		addFile("headimage", image);
	}
}
