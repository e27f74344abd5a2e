/*
 * Builds one Gift from one JSON object for callers that use the generic JsonParser interface, by
 * passing the object to Gift's JSON constructor.
 */
package com.melvelin.tappal.data.view;

import org.json.JSONObject;

class GiftParser implements JsonParser<Gift> {
	final GiftList giftList;

	GiftParser(GiftList giftList) {
		this.giftList = giftList;
	}

	@Override
	public Gift parse(JSONObject jObj) {
		return parseGift(jObj);
	}

	public Gift parseGift(JSONObject jObj) {
		return new Gift(jObj);
	}
}
