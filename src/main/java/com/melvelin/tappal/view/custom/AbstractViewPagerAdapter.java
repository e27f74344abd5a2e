/*
 * Base PagerAdapter for pages that are views themselves. The page object is the view, so a view
 * matches its page only by identity, and destroying a page removes that view from the pager's
 * container.
 */
package com.melvelin.tappal.view.custom;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base pager adapter whose pages are plain views.
 */
public abstract class AbstractViewPagerAdapter extends PagerAdapter {

    @Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}
