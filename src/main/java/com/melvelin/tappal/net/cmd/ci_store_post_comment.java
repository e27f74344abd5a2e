/*
 * Posts a comment for a store with an environment score and a serve score, sending the stored
 * token. It keeps the Discuss built from the reply's "comment_list".
 */
package com.melvelin.tappal.net.cmd;

import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.data.view.Discuss;
import com.melvelin.tappal.net.NetData;

import org.json.JSONObject;

public class ci_store_post_comment extends NetData<Discuss> {

	private Discuss discuss;

	public ci_store_post_comment() {
		super(MODE_ONCE, 116, "ci_store_post_comment.php");
	}

	public void addPostParams(String storeId, String content, double sceneScore, double serverScore) {
		addParam("ver", "711");
		addParam("token", AppPreferences.getInstance().getToken());
		addParam("content", content);
		addParam("store_id", storeId);
		// Scores are sent as String.valueOf text: for example, 4.5 becomes "4.5" and 4 becomes
		// "4.0".
		addParam("environment_score", String.valueOf(sceneScore));
		addParam("serve_score", String.valueOf(serverScore));
	}

	@Override
	protected void onData(JSONObject root) {
		super.onData(root);
		// Built and published even when "comment_list" is missing, in which case the Discuss
		// constructor receives null.
		discuss = new Discuss(root.optJSONObject("comment_list"));
		setData(discuss);
	}

	public Discuss getDiscuss() {
		return discuss;
	}

	/**
	 * Clears the last posted comment, so getDiscuss returns null afterwards.
	 */
	public void clearDiscuss() {
		discuss = null;
	}
}
