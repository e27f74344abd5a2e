/*
 * Text view that draws with a font loaded from the app's assets; every constructor ends in the
 * three-argument one, so each instance applies the font.
 */
package com.melvelin.tappal.view.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 自定义的特殊字体的TextView
 */
public class CustomTextview extends TextView {
	public CustomTextview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyDigitalFont();
	}

	public CustomTextview(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomTextview(Context context) {
		this(context, null);
	}

	// 在代码中指定字体时，要到 assets 目录下寻找
	private void applyDigitalFont() {
		// The typeface is read from assets again for each instance and set on the text paint.
		Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(),
				"fonts/ds_digii.ttf");
		getPaint().setTypeface(myTypeface);
	}
}
