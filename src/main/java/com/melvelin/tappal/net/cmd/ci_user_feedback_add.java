/*
 * Sends feedback content with a contact string and the version; nothing from the reply is parsed
 * or published.
 */
package com.melvelin.tappal.net.cmd;

import com.melvelin.tappal.net.EmptyData;
import com.melvelin.tappal.net.NetData;

public class ci_user_feedback_add extends NetData<EmptyData> {

	public ci_user_feedback_add() {
		super(MODE_ONCE, 31, "ci_user_feedback_add.php");
	}

	public void addFeedbackParams(String contact, String content) {
		addParam("ver", "711");
		addParam("contact", contact);
		addParam("content", content);
	}
}
