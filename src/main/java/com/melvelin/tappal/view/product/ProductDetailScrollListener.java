/*
 * Shows or hides the sticky bar as the detail page scrolls, but only after product detail has
 * loaded. Once y reaches the anchor view's bottom, the bar shows. With sticky mode on, it is
 * pinned at top 0 there, and near the top of the scroll it also shows, placed at the container's
 * bottom.
 */
package com.melvelin.tappal.view.product;

import android.view.View;
import android.widget.ScrollView;

import com.melvelin.tappal.model.ProductDetailModel;
import com.melvelin.tappal.view.custom.ScrollListener;

/**
 * 商品详情滚动监听器
 * 
 */
class ProductDetailScrollListener implements ScrollListener {
	final ProductDetailActivity activity;

	ProductDetailScrollListener(ProductDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrolled(ScrollView view, int x, int y, int oldx, int oldy) {
		if (activity.getPresenter() == null
				|| ((ProductDetailModel) activity.getPresenter())
						.getProductDetail() == null) {
			return;
		}

		// With sticky mode on there are three zones of y. Up to the sticky offset, the bar sits at
		// container height minus bar height (e.g. 800 − 60 = 740). From the anchor's bottom onward
		// it moves to top 0, and in between it is hidden.
		if (activity.isStickyEnabled() == true) {
			if (y <= activity.getStickyOffset()) {
				activity.stickyBar.setVisibility(View.VISIBLE);
				// setStickyTop is called only when the top differs, so repeated scroll events do
				// not place the bar again.
				if (activity.stickyBar.getTop() != activity.scrollContainer.getHeight()
						- activity.stickyBar.getHeight()) {
					ProductDetailActivity.setStickyTop(activity,activity.scrollContainer.getHeight()
							- activity.stickyBar.getHeight());
				}
			} else if (y >= activity.anchorView.getBottom()) {
				activity.stickyBar.setVisibility(View.VISIBLE);
				if (activity.stickyBar.getTop() > 0) {
					ProductDetailActivity.setStickyTop(activity,0);
				}
			} else {
				activity.stickyBar.setVisibility(View.INVISIBLE);
			}
		} else {
			// With sticky mode off, the bar only shows or hides, and its position is left
			// unchanged.
			if (y >= activity.anchorView.getBottom()) {
				activity.stickyBar.setVisibility(View.VISIBLE);
			} else {
				activity.stickyBar.setVisibility(View.INVISIBLE);
			}
		}

	}

}
