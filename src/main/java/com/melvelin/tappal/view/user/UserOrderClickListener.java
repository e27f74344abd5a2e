/*
 * Forwards every click on its view to the order activity's openSearch.
 */
package com.melvelin.tappal.view.user;

import android.view.View;

class UserOrderClickListener implements View.OnClickListener {

	final UserOrderActivity activity;

	UserOrderClickListener(UserOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openSearch();
	}

}
