/*
 * Scroll view that reports each scroll position change to at most one ScrollListener, set through
 * setScrollViewListener.
 */
package com.melvelin.tappal.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ScrollViewExt extends ScrollView {
	private ScrollListener scrollListener = null;

	public ScrollViewExt(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ScrollViewExt(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollViewExt(Context context) {
		super(context);
	}

	public void setScrollViewListener(ScrollListener scrollViewListener) {
		this.scrollListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		if (scrollListener != null) {
			// The call comes after the superclass has handled the change and passes this view with
			// the new and old x and y.
			scrollListener.onScrolled(this, x, y, oldx, oldy);
		}
	}
}
