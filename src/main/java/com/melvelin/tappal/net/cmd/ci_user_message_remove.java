/*
 * Removes one message on the server. The id is sent as message_id and also set as the request tag.
 * onDataWithTag stores that tag when the reply arrives, so getMessageId names the replied message
 * and stays null until then.
 */
package com.melvelin.tappal.net.cmd;

import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.net.EmptyData;
import com.melvelin.tappal.net.NetData;

import org.json.JSONObject;

/**
 * 删除指定msg
 * 
 */
public class ci_user_message_remove extends NetData<EmptyData> {

	private String messageId;

	public ci_user_message_remove() {
		super(MODE_ONCE, 35, "ci_user_message_remove.php");
	}

	public void addMessageRemoveParams(String messageId) {
		setTag(messageId);
		addParam("ver", "711");
		addParam("token", AppPreferences.getInstance().getToken());
		addParam("message_id", messageId);
	}

	@Override
	protected void onDataWithTag(JSONObject jo, String tag) {
		super.onDataWithTag(jo, tag);
		this.messageId = tag;
	}

	public String getMessageId() {
		return messageId;
	}
}
