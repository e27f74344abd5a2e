/*
 * Holds one parsed server reply: the request's action and tag plus the reply's "code", "error" and
 * a normalised "data" object, and it can travel in a Parcel. Any code other than 1 counts as
 * success, and a missing "code" reads as 0, which is also success.
 */
package com.melvelin.tappal.net;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpJsonResponse implements Parcelable {

	private int action;

	private String tag;

	private JSONObject data;

	private int code;

	private String error;

	@Override
	public String toString() {
		return "[" + this.action + ","
				+ this.code + ","
				+ this.error + "," + this.tag + "]";
	}

	public void clearData() {
		this.data = null;
	}

	public HttpJsonResponse(int action, JSONObject response, String tag) {
		this.action = action;

		this.tag = tag;
		this.data = parseData(response);
	}

	/**
	 * Data is kept only on success and is always reshaped into a JSONObject. An array becomes
	 * {"list": [...]}, an object is used as is, and any other value is stored under "data". A
	 * missing value gives an empty object, because putting null removes the key. With code 1, data
	 * stays null.
	 */
	private JSONObject parseData(JSONObject response) {
		this.code = response.optInt("code");
		this.error = response.optString("error");
		JSONObject data = null;
		if (this.code != 1) {
			Object obj = response.opt("data");
			try {

				if (obj instanceof JSONArray) {
					data = new JSONObject();
					data.put("list", obj);
				} else if (obj instanceof JSONObject) {
					data = (JSONObject) obj;
				} else {
					data = new JSONObject();
					data.put("data", obj);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	public boolean isSuccess() {
		return this.code != 1;
	}

	public String getError() {
		return this.error;
	}

	public int getAction() {
		return this.action;
	}

	public boolean hasData() {
		return this.data != null;
	}

	public JSONObject getData() {
		return this.data;
	}

	public String getTag() {
		return this.tag;
	}

	public int getCode() {
		return this.code;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel outParcel, int flags) {
		outParcel.writeInt(this.code);
		outParcel.writeInt(this.action);
		outParcel.writeString(this.error);
		outParcel.writeString(this.tag);
		// Null data is written as an empty string, which the Parcel constructor turns back into
		// null data.
		outParcel.writeString(this.data == null ? "" : this.data.toString());
	}

	public static final Parcelable.Creator<HttpJsonResponse> CREATOR = new HttpJsonResponseCreator();

	public HttpJsonResponse(Parcel parcel) {
		// Fields must be read in the exact order writeToParcel writes them: code, action, error,
		// tag, then the data JSON text.
		this.code = parcel.readInt();
		this.action = parcel.readInt();
		this.error = parcel.readString();
		this.tag = parcel.readString();
		String json = parcel.readString();
		this.data = null;

		if (!TextUtils.isEmpty(json)) {
			try {
				this.data = new JSONObject(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
