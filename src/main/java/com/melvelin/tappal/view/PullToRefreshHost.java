/*
 * Implemented by activities that lend their pull-to-refresh attacher to hosted list fragments.
 */
package com.melvelin.tappal.view;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshAttacher;

public abstract interface PullToRefreshHost {
	public abstract PullToRefreshAttacher getAttacher();
}
