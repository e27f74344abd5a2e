/*
 * Fetches the product scene tags. The version is set once in the constructor, and each response
 * clears and refills one ArrayData of Tag, whose item list getTags returns.
 */
package com.melvelin.tappal.net.cmd;

import com.melvelin.tappal.data.view.Tag;
import com.melvelin.tappal.net.ArrayData;
import com.melvelin.tappal.net.NetData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ci_product_scene extends NetData<ArrayData<Tag>> {
	private ArrayData<Tag> tags;

	public ci_product_scene() {
		super(MODE_REPEAT, 107, "ci_product_scene.php");
		tags = new ArrayData<Tag>();
		addParam("ver", "711");
	}

	@Override
	protected void onData(JSONObject data) {
		super.onData(data);
		tags.clear();
		JSONArray array = data.optJSONArray("list");
		// A missing "list" leaves the tags empty after the clear above.
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				tags.add(new Tag(array.optJSONObject(i)));
			}
		}
		setData(tags);
	}

	public ArrayList<Tag> getTags() {
		return tags.getItems();
	}

}
