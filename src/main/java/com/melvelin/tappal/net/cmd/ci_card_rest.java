/*
 * Queries a card's remaining balance, optionally for a given brand and product; the numeric "data"
 * field of the response becomes the balance.
 */
package com.melvelin.tappal.net.cmd;

import com.melvelin.tappal.net.EmptyData;
import com.melvelin.tappal.net.NetData;

import org.json.JSONObject;

public class ci_card_rest extends NetData<EmptyData> {
	private float balance = 0.00f;

	public ci_card_rest(){
		super(MODE_ONCE,121,"ci_card_rest.php");
	}
	
	public void addCardParams(String cardNumber, String cardPassword) {
		// Card-only lookup: brand and product go out as empty strings.
		addParams(cardNumber, cardPassword, "", "");
	}
	
	public void addParams(String cardNumber,String cardPassword,String brandId,String goodId){
		addParam("ver", "711");
		addParam("card_no", cardNumber);
		addParam("password",cardPassword);
		addParam("brand_id", brandId);
		// goodId is sent under the key product_id.
		addParam("product_id", goodId);
	}
	
	@Override
	protected void onData(JSONObject data) {
		super.onData(data);
		// A missing or non-numeric "data" gives 0; {"data":12.5} yields 12.5f.
		balance = (float)data.optDouble("data", 0);
	}
	
	public float getBalance() {
		return balance;
	}
}
