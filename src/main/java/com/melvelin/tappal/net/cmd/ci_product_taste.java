/*
 * Loads a list of Tag objects from the "list" array of each response into one reused ArrayData and
 * publishes it. The version parameter is added once, in the constructor.
 */
package com.melvelin.tappal.net.cmd;

import com.melvelin.tappal.data.view.Tag;
import com.melvelin.tappal.net.ArrayData;
import com.melvelin.tappal.net.NetData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ci_product_taste extends NetData<ArrayData<Tag>> {

	private ArrayData<Tag> cache = new ArrayData<Tag>();

	public ci_product_taste() {
		super(MODE_REPEAT, 106, "ci_product_taste.php");
		addParam("ver", "711");
	}

	@Override
	protected void onData(JSONObject root) {
		super.onData(root);
		// Clearing first makes each response replace the previous tags; a reply without "list"
		// still publishes the emptied list.
		cache.clear();
		JSONArray array = root.optJSONArray("list");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				cache.add(new Tag(array.optJSONObject(i)));
			}
		}
		setData(cache);
	}

	public ArrayList<Tag> getTags() {
		return cache.getItems();
	}
}
