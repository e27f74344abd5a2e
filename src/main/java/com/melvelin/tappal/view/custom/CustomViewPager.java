/*
 * View pager whose size comes only from setAspectRatio, which stores two pixel sizes and requests
 * a new layout and redraw.
 */
package com.melvelin.tappal.view.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class CustomViewPager extends ViewPager {
	private int aspectWidth = 0, aspectHeight = 0;

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomViewPager(Context context) {
		super(context);
	}

	public void setAspectRatio(int aspectWidth, int aspectHeight) {
		this.aspectWidth = aspectWidth;
		this.aspectHeight = aspectHeight;
		this.requestLayout();
		this.invalidate();
	}

	/**
	 * Both stored values become EXACTLY specs and the incoming specs are dropped, so the pager
	 * measures 0 by 0 until setAspectRatio is called.
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(MeasureSpec.makeMeasureSpec(aspectWidth,
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(aspectHeight,
				MeasureSpec.EXACTLY));
	}
}
