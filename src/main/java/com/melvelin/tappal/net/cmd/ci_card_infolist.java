/*
 * Looks up a gift card by number and password; the whole response becomes a GiftCard that is kept
 * for getGiftCard and published through setData.
 */
package com.melvelin.tappal.net.cmd;

import com.melvelin.tappal.data.view.GiftCard;
import com.melvelin.tappal.net.NetData;

import org.json.JSONObject;

public class ci_card_infolist extends NetData<GiftCard>{
    private GiftCard giftCard;
	public ci_card_infolist(){
		super(MODE_ONCE,122,"ci_card_infolist.php");
	}
	
	public void addParams(String cardNumber,String cardPassword){
		addParam("ver", "711");
		addParam("card_no", cardNumber);
		addParam("password",cardPassword);
	}

	@Override
	protected void onData(JSONObject data) {
		super.onData(data);
		giftCard=new GiftCard(data);
		setData(giftCard);
	}
	
	/**
	 * Null until a response is parsed.
	 */
	public GiftCard getGiftCard() {
		return giftCard;
	}
	

}
