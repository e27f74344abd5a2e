/*
 * Supplies a ViewPager with one full-size ImageView per ad and also acts as the pager's
 * page-change listener, passing scroll and selection events to the DotView indicator.
 * Auto-scrolling posts an AdAutoScrollTask on the DotView's message queue. When it runs, the task
 * advances the shared currentPage, calls showPage, and calls startAutoScroll to schedule the next
 * step. setPages replaces the data and restarts that timer, and stopAutoScroll and
 * resumeAutoScroll let the owner pause it.
 */
package com.melvelin.tappal.view.main;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melvelin.tappal.data.view.AD;
import com.melvelin.tappal.imageloader.ImageWorker;
import com.melvelin.tappal.view.custom.AbstractViewPagerAdapter;
import com.melvelin.tappal.view.custom.DotView;

import java.util.ArrayList;

public class AdBannerAdapter extends AbstractViewPagerAdapter implements ViewPager.OnPageChangeListener {

    private Context context;
    private ArrayList<AD> pages;
    private View.OnClickListener clickListener;
    private ViewPager viewPager;

    private DotView dotView;
    /**
     * Package-visible so AdAutoScrollTask can read and advance it; it starts at 0.
     */
    int currentPage;

    private int intervalMillis;
    private Runnable autoScrollTask;

    public AdBannerAdapter(Context context, ViewPager viewPager, DotView dotView,
            View.OnClickListener clickListener) {
        this.currentPage = 0;
        // Delay in milliseconds between automatic page changes.
        this.intervalMillis = 5000;
        this.autoScrollTask = new AdAutoScrollTask(this);
        this.pages = new ArrayList<AD>();
        this.context = context;
        this.dotView = dotView;
        this.viewPager = viewPager;
        this.clickListener = clickListener;
        // The listener is registered only when a pager is given.
        if (this.viewPager != null) {
            this.viewPager.setOnPageChangeListener(this);
        }
    }

    @Override
    public int getCount() {
        return this.pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        AD page = this.pages.get(position);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The ad object is stored as the view's tag so the shared click listener can tell which ad
        // was tapped.
        imageView.setTag(page);
        imageView.setOnClickListener(this.clickListener);
        ImageWorker.getInstance().display(page.getImageUrl(), imageView);
        container.addView(imageView);
        return imageView;
    }

    public void setPages(ArrayList<AD> datas) {
        if (datas == null) {
            this.pages.clear();
        } else {
            // The caller's list becomes the backing list, so later changes to it show up here. A
            // null argument instead empties the current list.
            this.pages = datas;
        }
        // setPages does not notify the pager itself; clear() adds notifyDataSetChanged after it.
        this.dotView.setCount(this.pages.size());
        this.dotView.postInvalidate();
        // The timer restarts even when the list is empty; the task then finds a count of 0 and
        // does not reschedule itself.
        startAutoScroll();
    }

    // Always report the page as changed so the pager rebuilds its views
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public void clear() {
        this.setPages(null);
        notifyDataSetChanged();
    }

    void startAutoScroll() {
        // Removing any pending task before posting keeps at most one task queued, so repeated
        // calls reset the delay instead of stacking extra page turns.
        this.dotView.removeCallbacks(this.autoScrollTask);
        this.dotView.postDelayed(this.autoScrollTask, this.intervalMillis);
    }

    public void resumeAutoScroll() {
        this.startAutoScroll();
    }

    public void stopAutoScroll() {
        this.dotView.removeCallbacks(this.autoScrollTask);
    }

    final void showPage(int page) {
        // Any exception from the pager or the indicator is printed and swallowed, so a failed page
        // turn does not stop the caller.
        try {
            this.currentPage = page;
            this.viewPager.setCurrentItem(currentPage);
            this.dotView.setCurrentItem(page);
            this.dotView.postInvalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The switch has only a default branch, so every scroll state is passed to the indicator.
        switch (state) {
            default:
                if (this.dotView != null) {
                    this.dotView.onPageScrollStateChanged(state);
                }
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (this.dotView != null) {
            this.dotView.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

    }

    @Override
    public void onPageSelected(int position) {
        if (this.dotView != null) {
            this.dotView.onPageSelected(position);
        }
    }

}
