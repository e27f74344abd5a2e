/*
 * A single callback that receives the pay code of each choice.
 */
package com.melvelin.tappal.view.custom;

/**
 * Told by PayTypeList which pay code is chosen.
 */
public interface PayTypeSelectListener {
	void setPayType(int payType);
}
