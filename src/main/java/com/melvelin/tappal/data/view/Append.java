/*
 * Parses the extras an order can carry, namely candle choices, a dish set unit price and a card
 * price, and keeps the user's choices alongside them. Totals are worked out on demand from the
 * current choices rather than stored, so any setter change shows in the next getTotal or formatted
 * getter. The choices survive a Parcel round trip together with the offered prices.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvelin.tappal.util.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单附加品: candles, dish sets and a greeting card, with the prices the user's choices add up
 * to. The candle total is the chosen candle's price times the amount times the multiplier; the
 * dish set price is the unit price times the quantity; the card adds its price when selected.
 */
public class Append implements Parcelable {
	/** 蜡烛名称 */
	private ArrayList<String> candleNames = new ArrayList<String>();
	/** 蜡烛单价, in the order of candleNames */
	private float[] candlePrices = new float[0];
	/** 选中的蜡烛, -1 未选 */
	private int candleIndex = -1;
	/** 蜡烛数量 */
	private int amount = 1;
	/** 倍数 */
	private int multiplier = 1;
	/** 餐具单价 */
	private float dishPrice;
	/** 餐具套数 */
	private int quantity;
	/** 贺卡价格 */
	private float cardPrice;
	/** 是否要贺卡 */
	private boolean selected;

	public Append(JSONObject json) {
		if (json != null) {
			JSONArray array = json.optJSONArray("candle");
			if (array != null) {
				int size = array.length();
				// The price array is sized to the whole JSON array and a non-object entry still
				// gets a name, so candleNames and candlePrices stay the same length and share
				// positions.
				candlePrices = new float[size];
				for (int i = 0; i < size; i++) {
					JSONObject obj = array.optJSONObject(i);
					if (obj != null) {
						candleNames.add(obj.optString("name"));
						// A missing price becomes 0 and the double is narrowed to float.
						candlePrices[i] = (float) obj.optDouble("price", 0);
					} else {
						// An empty name with price 0 keeps this position aligned with the price
						// array.
						candleNames.add("");
					}
				}
			}
			// Missing dish or card prices become 0, so they add nothing to the total.
			dishPrice = (float) json.optDouble("dish_price", 0);
			cardPrice = (float) json.optDouble("card_price", 0);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Fields go in the order Append(Parcel) reads them; selected travels as 1 or 0 because it
		// is written as an int.
		dest.writeStringList(candleNames);
		dest.writeFloatArray(candlePrices);
		dest.writeInt(candleIndex);
		dest.writeInt(amount);
		dest.writeInt(multiplier);
		dest.writeFloat(dishPrice);
		dest.writeInt(quantity);
		dest.writeFloat(cardPrice);
		dest.writeInt(selected ? 1 : 0);
	}

	public static final Parcelable.Creator<Append> CREATOR = new AppendCreator();

	public Append(Parcel parcel) {
		// readStringList fills the list already created by the field initializer.
		parcel.readStringList(candleNames);
		candlePrices = parcel.createFloatArray();
		candleIndex = parcel.readInt();
		amount = parcel.readInt();
		multiplier = parcel.readInt();
		dishPrice = parcel.readFloat();
		quantity = parcel.readInt();
		cardPrice = parcel.readFloat();
		selected = parcel.readInt() != 0;
	}

	public String[] getCandleNames() {
		return candleNames.toArray(new String[candleNames.size()]);
	}

	/**
	 * A position outside the candle list leaves no candle chosen.
	 */
	public void selectCandle(int position) {
		// Checked against candlePrices, whose length equals candleNames' size, so later lookups in
		// either stay in range; with three candles, position 3 or -2 clears the choice.
		candleIndex = (position >= 0 && position < candlePrices.length) ? position : -1;
	}

	/**
	 * The chosen candle's name, or null when none is chosen.
	 */
	public String getSelectedCandleName() {
		return candleIndex < 0 ? null : candleNames.get(candleIndex);
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public int getMultiplier() {
		return multiplier;
	}

	public void setMultiplier(int multiplier) {
		this.multiplier = multiplier;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public int getQuantity() {
		return quantity;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	private float getCandleTotal() {
		// Example: price 12.5, amount 2 and multiplier 3 give 75; with no candle chosen the result
		// is 0 whatever the amount.
		return candleIndex < 0 ? 0 : candlePrices[candleIndex] * amount * multiplier;
	}

	private float getQuantityPrice() {
		// quantity starts at 0, so dish sets add nothing until setQuantity is called; e.g. price 5
		// and quantity 2 give 10.
		return dishPrice * quantity;
	}

	public String getFormattedCandleTotal() {
		return CommonUtils.formatDecimal(getCandleTotal());
	}

	public String getFormattedQuantityPrice() {
		return CommonUtils.formatDecimal(getQuantityPrice());
	}

	public String getFormattedCardPrice() {
		return CommonUtils.formatDecimal(cardPrice);
	}

	/**
	 * The sum of the candles, the dish sets and, when selected, the card.
	 */
	public float getTotal() {
		// Example: candles 75 plus dishes 10 plus a selected card of 8 gives 93; the same choices
		// with the card unselected give 85.
		return getCandleTotal() + getQuantityPrice() + (selected ? cardPrice : 0);
	}
}
