package com.melvelin.tappal.view;

import uk.co.senab.actionbarpulltorefresh.library.c;

/**
 * BaseListFragment reads getAttacher once, in onAttach, from its host activity.
 */
public abstract interface PullToRefreshHost {
	public abstract c getAttacher();
}
