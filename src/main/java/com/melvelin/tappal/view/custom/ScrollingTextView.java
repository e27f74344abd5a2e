/*
 * Text view that always reports itself as focused, so TextView behaviour that depends on focus,
 * such as marquee scrolling, acts as though it had focus.
 */
package com.melvelin.tappal.view.custom;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class ScrollingTextView extends TextView {

	public ScrollingTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ScrollingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollingTextView(Context context) {
		super(context);
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		// A loss of focus, here and for the window below, never reaches the superclass; only gains
		// are passed on.
		if (gainFocus) {
			super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean focused) {
		if (focused) {
			super.onWindowFocusChanged(focused);
		}
	}

	@Override
	public boolean isFocused() {
		return true; // 始终视为已获取焦点
	}
}
