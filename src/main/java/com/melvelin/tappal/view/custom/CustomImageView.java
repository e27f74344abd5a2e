/*
 * Image view whose size is set only by setAspectRatio: the two stored values are passed to the
 * superclass as EXACTLY specs, so the parent's width and height specs are ignored.
 */
package com.melvelin.tappal.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomImageView extends ImageView {
	private int aspectWidth = 0, aspectHeight = 0;

	public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomImageView(Context context) {
		super(context);
	}

	public void setAspectRatio(int aspectWidth, int aspectHeight) {
		this.aspectWidth = aspectWidth;
		this.aspectHeight = aspectHeight;
		this.requestLayout();
		this.invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	/**
	 * Both values act as pixel sizes, not as a ratio; with the defaults of 0 the view measures 0
	 * by 0 until setAspectRatio stores sizes and requests a new layout.
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(MeasureSpec.makeMeasureSpec(aspectWidth,
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(aspectHeight,
				MeasureSpec.EXACTLY));
	}

}
