/*
 * Forwards the guide pager's scroll, scroll-state and selection events to the activity's dotView,
 * skipping each event when that view is null.
 */
package com.melvelin.tappal.view.main;

import android.support.v4.view.ViewPager;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

    final GuideActivity activity;

    GuidePageChangeListener(GuideActivity guideActivity) {
        activity = guideActivity;
    }

    @Override
    public void onPageSelected(int position) {
        if (activity.dotView != null) {
            activity.dotView.onPageSelected(position);
            // Only a page selection asks for a redraw; postInvalidate queues it on the view's UI
            // thread.
            activity.dotView.postInvalidate();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (activity.dotView != null) {
            activity.dotView.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (activity.dotView != null) {
            activity.dotView.onPageScrollStateChanged(state);
        }
    }
}
