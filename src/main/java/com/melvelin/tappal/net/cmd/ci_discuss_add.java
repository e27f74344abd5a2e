package com.melvelin.tappal.net.cmd;

import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.data.view.Discuss;
import com.melvelin.tappal.net.EmptyData;
import com.melvelin.tappal.net.NetData;

import org.json.JSONObject;

public class ci_discuss_add extends NetData<EmptyData>{
	
	private Discuss discuss;
	
	public ci_discuss_add() {
		super(MODE_ONCE, 27, "ci_discuss_add.php");
	}
	
	public void addParams(String content, String grade, String productId){
		addParam("ver", "711");
		addParam("token", AppPreferences.getInstance().getToken());
		addParam("product_id", productId);
		addParam("content", content);
		addParam("score", grade);
	}
	
	@Override
	protected void onData(JSONObject data) {
		super.onData(data);
		// Only the nested "discuss" object is read. There is no setData call, so the result is
		// reachable only through getDiscuss.
		discuss = new Discuss(data.optJSONObject("discuss"));
	}
	
	public Discuss getDiscuss() {
		return discuss;
	}
	
	public void clearDiscuss() {
		// Drops the last posted discuss so that a stale one is not returned.
		discuss = null;
	}

}
