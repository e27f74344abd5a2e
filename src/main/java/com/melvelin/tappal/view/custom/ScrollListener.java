/*
 * A callback that receives the view's new and previous scroll offsets.
 */
package com.melvelin.tappal.view.custom;

import android.widget.ScrollView;

/**
 * Told by ScrollViewExt after each scroll change.
 */
public interface ScrollListener {
	void onScrolled(ScrollView view, int x, int y, int oldx, int oldy);
}
