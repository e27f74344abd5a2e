package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * Carries five string settings taken from a JSON object under snake_case keys, and passes them
 * through a Parcel. Both constructors fill the same fields, and there are no setters. Strings are
 * written to and read from the Parcel in one fixed order: appSecret, appId, partnerKey,
 * paySignKey, partnerId.
 */
public class WeixinConfig implements Parcelable {
	private String appSecret;
	private String appId;
	private String partnerKey;
	private String paySignKey;
	private String partnerId;

	/**
	 * With a null argument every field stays null. Note that the JSON key for paySignKey is
	 * "paysignkey", with no underscore.
	 */
	public WeixinConfig(JSONObject jObj) {
		if (jObj != null) {
			partnerId = jObj.optString("partner_id");
			paySignKey = jObj.optString("paysignkey");
			appSecret = jObj.optString("app_secret");
			appId = jObj.optString("app_id");
			partnerKey = jObj.optString("partner_key");
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The Parcel constructor depends on this exact sequence, so adding or reordering a field
		// must change both places together.
		dest.writeString(appSecret);
		dest.writeString(appId);
		dest.writeString(partnerKey);
		dest.writeString(paySignKey);
		dest.writeString(partnerId);
	}

	public static final Parcelable.Creator<WeixinConfig> CREATOR = new WeixinConfigCreator();

	/**
	 * Reads the strings back in the order they were written.
	 */
	public WeixinConfig(Parcel src) {
		appSecret = src.readString();
		appId = src.readString();
		partnerKey = src.readString();
		paySignKey = src.readString();
		partnerId = src.readString();
	}

	public String getAppSecret() {
		return appSecret;
	}

	public String getAppId() {
		return appId;
	}

	public String getPartnerKey() {
		return partnerKey;
	}

	public String getPaySignKey() {
		return paySignKey;
	}

	public String getPartnerId() {
		return partnerId;
	}

}
