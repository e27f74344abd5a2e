/*
 * Loads the user's addresses for the current city, building a new AddressList from each reply and
 * publishing it. removeAddressById edits that list locally without a request.
 */
package com.melvelin.tappal.net.cmd;

import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.data.view.Address;
import com.melvelin.tappal.data.view.AddressList;
import com.melvelin.tappal.net.NetData;

import org.json.JSONObject;

public class ci_user_address_list extends NetData<AddressList> {

	private AddressList list;

	public ci_user_address_list() {
		super(MODE_ONCE, 18, "ci_user_address_list.php");
	}

	public void addParams() {
		addParam("ver", "711");
		addParam("token", AppPreferences.getInstance().getToken());
		addParam("city_code", AppPreferences.getInstance().getCityCode());// 城市ID
	}

	@Override
	protected void onData(JSONObject root) {
		super.onData(root);
		list = new AddressList(root);
		setData(list);
	}

	public AddressList getAddressList() {
		return list;
	}

	/**
	 * Removes the first address whose id equals the given id. It does nothing for a null id,
	 * before any reply, or when no address matches. The match is removed after the loop, so the
	 * collection is not changed while the for-each loop walks it.
	 */
	public void removeAddressById(String id) {
		Address toRemove = null;
		if (id == null || list == null) {
			return;
		}
		for (Address address : list.getAddresses()) {
			if (id.equals(address.getId())) {
				toRemove = address;
				break;
			}
		}
		if (toRemove != null) {
			list.getAddresses().remove(toRemove);
		}
	}
}
