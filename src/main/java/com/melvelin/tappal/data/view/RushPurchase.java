/*
 * Extends AD with a start time and a server time read from JSON. Whenever the server time is set,
 * it also stores the device clock in seconds, so each server time is paired with the local time it
 * arrived. The parcel constructor reads the three longs after AD's fields, in the order
 * writeToParcel writes them. As a result, an unparcelled object keeps its original fetch time
 * rather than taking a new one.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class RushPurchase extends AD {

	private long startAt;
	private long serverTime;
	private long fetchTime; //获取数据的时间

	public RushPurchase(JSONObject json) {
		// super(json) runs first, so AD's fields are filled before the start and server times are
		// read.
		super(json);
		this.startAt = json.optLong("start_at");
		// Goes through the setter instead of assigning the field, so fetchTime is stamped at the
		// same moment.
		setServerTime(json.optLong("server_time"));
	}

	public RushPurchase(Parcel parcel) {
		// AD's fields must be read first, because writeToParcel calls super.writeToParcel before
		// writing the three longs.
		super(parcel);
		startAt = parcel.readLong();
		serverTime = parcel.readLong();
		fetchTime = parcel.readLong();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeLong(startAt);
		dest.writeLong(serverTime);
		dest.writeLong(fetchTime);
	}

	public long getServerTime() {
		return serverTime;
	}

	public void setServerTime(long serverTime) {
		// 记录获取到数据时的时间
		this.fetchTime = System.currentTimeMillis() / 1000;
		this.serverTime = serverTime;
	}

	public long getStartAt() {
		return startAt;
	}

	public long getFetchTime() {
		return fetchTime;
	}

	public static final Parcelable.Creator<RushPurchase> CREATOR = new RushPurchaseCreator();
}
