/*
 * Pages through a product's reviews using one DiscussList kept for the life of this command;
 * onData hands each response to parseJson and never calls setData.
 */
package com.melvelin.tappal.net.cmd;

import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.data.view.DiscussList;
import com.melvelin.tappal.net.NetData;

import org.json.JSONObject;

public class ci_discuss_list extends NetData<DiscussList>{
	
	private DiscussList discussList;
	
	public ci_discuss_list() {
		super(MODE_KEEP, 26, "ci_discuss_list.php");
		discussList = new DiscussList();
	}

	public void addParams(boolean reset, String productId){
		if (reset) {
			// reset runs before getPage is read below, so the page sent reflects the reset list.
			discussList.reset();
		}
		addParam("ver", "711");
		addParam("token", AppPreferences.getInstance().getToken());
		addParam("product_id", productId);
		addParam("p", discussList.getPage());
	}
	
	@Override
	protected void onData(JSONObject data) {
		super.onData(data);
		discussList.parseJson(data);
	}
	
	public DiscussList getDiscussList() {
		return discussList;
	}

}
