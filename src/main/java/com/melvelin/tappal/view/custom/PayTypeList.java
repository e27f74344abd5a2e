/*
 * Each row keeps its pay code as its tag. A click reads the tag back, and select re-checks every
 * row so that only rows whose code matches stay checked, then tells the listener.
 */
package com.melvelin.tappal.view.custom;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.melvelin.tappal.R;

/**
 * Fills the container with one choice row per pay code. The first code is chosen at once, and
 * every choice is reported through PayTypeSelectListener.setPayType.
 */
public class PayTypeList implements View.OnClickListener {
	private final LinearLayout container;
	private final PayTypeSelectListener listener;

	public PayTypeList(int[] payList, LinearLayout container, PayTypeSelectListener listener,
			LayoutInflater inflater) {
		this.container = container;
		this.listener = listener;
		// Old rows are removed first, so building a new list replaces the previous one.
		container.removeAllViews();
		for (int i = 0; i < payList.length; i++) {
			CompoundButton row = (CompoundButton) inflater.inflate(R.layout.tp_pay_type_item,
					container, false);
			row.setText(getPayName(payList[i]));
			row.setTag(payList[i]);
			row.setOnClickListener(this);
			container.addView(row);
		}
		// An empty list adds no rows and reports no choice.
		if (payList.length > 0) {
			select(payList[0]);
		}
	}

	/**
	 * Codes other than 1, 3 and 7 all get the tp_pay_type_other name.
	 */
	private static int getPayName(int payType) {
		switch (payType) {
		case 1:
			return R.string.tp_pay_type_alipay;
		case 3:
			return R.string.tp_pay_type_weixin;
		case 7:
			return R.string.tp_pay_type_ccb;
		default:
			return R.string.tp_pay_type_other;
		}
	}

	@Override
	public void onClick(View v) {
		select((Integer) v.getTag());
	}

	private void select(int payType) {
		for (int i = 0; i < container.getChildCount(); i++) {
			CompoundButton row = (CompoundButton) container.getChildAt(i);
			// If a code appears twice, both of its rows end up checked together.
			row.setChecked(((Integer) row.getTag()) == payType);
		}
		listener.setPayType(payType);
	}
}
