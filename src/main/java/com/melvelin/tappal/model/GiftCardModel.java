package com.melvelin.tappal.model;

import android.os.Parcelable;

import com.melvelin.tappal.data.view.GiftCard;
import com.melvelin.tappal.data.view.GiftCardInfo;
import com.melvelin.tappal.data.view.OrderProduct;
import com.melvelin.tappal.net.NetData;
import com.melvelin.tappal.net.cmd.ci_card_infolist;
import com.melvelin.tappal.net.cmd.ci_card_rest;

public class GiftCardModel extends JsonModel<NetData<? extends Parcelable>> {
    private ci_card_rest cardRest = new ci_card_rest();
    private ci_card_infolist cardInfoList = new ci_card_infolist();

    public GiftCardModel() {
        addData(cardRest);
        addData(cardInfoList);
    }

    /**
     * With a product, the card is checked against that product's brand and id, and getCardBalance
     * reads the result. Without a product, the card info request runs, and getGiftCard or
     * getCardValue reads its result.
     */
    public void queryGiftCard(String card, String pwd, OrderProduct product) {
        if(product != null){
            cardRest.addParams(card, pwd, product.getBrandId(), product.getProductId());
            cardRest.load(true);
        }else{
            cardInfoList.addParams(card, pwd);
            cardInfoList.load(true);
        }

    }

    public float getCardBalance() {
        return cardRest.getBalance();
    }

    public GiftCard getGiftCard() {
        return cardInfoList.getGiftCard();
    }

    /**
     * Returns 0 when no card or card info is loaded, so 0 cannot be told apart from an empty
     * balance.
     */
    public float getCardValue() {
        GiftCard giftCard = cardInfoList.getGiftCard();

        if (giftCard != null) {
            GiftCardInfo info = giftCard.getCardInfo();
            if (info != null) {
                return info.getRestMoney();
            }
        }

        return 0;
    }
}
