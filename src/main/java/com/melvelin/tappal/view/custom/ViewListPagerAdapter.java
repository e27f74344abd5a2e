/*
 * PagerAdapter over a list of views kept in the order they were added. Each page object is the
 * view itself: it is added to the pager's container on instantiate and removed on destroy.
 */
package com.melvelin.tappal.view.custom;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ViewListPagerAdapter extends PagerAdapter {

	private ArrayList<View> views = new ArrayList<View>();

	public void addItemView(View view) {
		views.add(view);
	}

	public void clearItems() {
		views.clear();
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if(object instanceof View)
			container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = null;
		// An out-of-range position adds nothing and returns null.
		if(views != null && views.size() != 0 && position >= 0 && position < views.size()) {
			view = views.get(position);
			container.addView(view);
		}
		return view;
	}
}
