/*
 * Parses the addresses in a JSON "list" array into a mutable list and carries them as a
 * Parcelable.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 收货地址列表.
 */
public class AddressList implements Parcelable {
	private ArrayList<Address> addresses = new ArrayList<Address>();

	/**
	 * Reads the "list" array the envelope makes of a data array. A missing array leaves the list
	 * empty.
	 */
	public AddressList(JSONObject json) {
		if (json != null) {
			JSONArray array = json.optJSONArray("list");
			if (array != null) {
				int size = array.length();
				for (int i = 0; i < size; i++) {
					// Non-object entries still add an Address with unset fields, so the list
					// length always equals the array length.
					addresses.add(new Address(array.optJSONObject(i)));
				}
			}
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeList(addresses);
	}

	public static final Parcelable.Creator<AddressList> CREATOR = new AddressListCreator();

	public AddressList(Parcel parcel) {
		// Address's class loader lets readList rebuild the elements that writeList tagged with
		// their class name.
		parcel.readList(addresses, Address.class.getClassLoader());
	}

	public ArrayList<Address> getAddresses() {
		// Returns the held list itself, so changes a caller makes alter this object.
		return addresses;
	}
}
