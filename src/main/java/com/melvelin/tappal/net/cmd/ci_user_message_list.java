/*
 * Fetches the user's message list with the stored token and keeps a fresh MessageList built from
 * each response. removeMessage and markMessageRead then edit that cached list in place without a
 * new request. Both do nothing before the first response or when given a null id.
 */
package com.melvelin.tappal.net.cmd;

import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.data.view.MessageList;
import com.melvelin.tappal.data.view.Msg;
import com.melvelin.tappal.net.NetData;

import java.util.List;

import org.json.JSONObject;

/**
 * 消息列表
 * 
 */
public class ci_user_message_list extends NetData<MessageList> {

	private MessageList messageList;

	public ci_user_message_list() {
		super(MODE_ONCE, 34, "ci_user_message_list.php");
	}

	public void addParams() {
		// 参数
		addParam("ver", "711");
		addParam("token", AppPreferences.getInstance().getToken());
	}

	@Override
	protected void onData(JSONObject jo) {
		super.onData(jo);
		messageList = new MessageList(jo);
		setData(messageList);
	}

	public MessageList getMessageList() {
		return messageList;
	}

	/**
	 * 删除指定消息
	 * 
	 * @param messageId
	 */
	public void removeMessage(final String messageId) {
		if (messageList != null) {
			if (messageId == null) {
				return;
			}
			List<Msg> messages = messageList.getMessages();
			// Only the first message whose id matches is affected.
			for (Msg msg : messages) {
				if (messageId.equals(msg.getId())) {
					messageList.getMessages().remove(msg);
					// Breaking right after remove is required, because continuing a for-each over
					// a list that was just modified would throw ConcurrentModificationException.
					break;
				}
			}
		}
	}

	/**
	 * 标记特定消息已读
	 * 
	 * @param messageId
	 */
	public void markMessageRead(final String messageId) {
		if (messageList != null) {
			if (messageId == null) {
				return;
			}
			List<Msg> messages = messageList.getMessages();
			for (Msg msg : messages) {
				if (messageId.equals(msg.getId())) {
					// Setting the state to "1" marks the message read in the cached list only; no
					// request is sent from here.
					msg.setState("1");
					break;
				}
			}
		}
	}

}
