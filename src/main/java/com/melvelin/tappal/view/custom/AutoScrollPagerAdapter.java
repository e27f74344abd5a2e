/*
 * Pager adapter over a list of views that moves to the next page every five seconds and wraps from
 * the last page to the first. setViewPager installs the adapter on the pager. startAutoScroll
 * posts a delayed message to a handler. Handling that message calls scrollToNext, which moves the
 * pager and posts the next message. Once the adapter is registered as the pager's page change
 * listener, a drag removes the pending message and a return to idle restarts it. onPageSelected
 * keeps currentPage in step with manual swipes.
 */
package com.melvelin.tappal.view.custom;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;

import java.lang.ref.WeakReference;

public class AutoScrollPagerAdapter extends ViewListPagerAdapter implements ViewPager.OnPageChangeListener {

    private static final String TAG = ViewListPagerAdapter.class.getSimpleName();
    private static final int MSG_SCROLL = 1;
    private static final int AUTO_SCROLL_DELAY = 5000;

    private ViewPager viewPager;
    /**
     * Updated by onPageSelected, so auto-advance continues from a page the user swiped to.
     */
    private int currentPage = 0;

    private AutoScrollHandler handler = new AutoScrollHandler();

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        if(viewPager != null) {
            viewPager.setAdapter(this);
        }

    }

    public void scrollToNext() {
        currentPage += 1;
        // Wraps around, e.g. with 3 pages, page 2 plus one gives 3 % 3 = 0, the first page.
        currentPage %= getCount();
        if(viewPager != null) {
            viewPager.setCurrentItem(currentPage,true);
            startAutoScroll();
        }
    }


    public void startAutoScroll() {
        // Removing first keeps at most one scroll message queued, so repeated calls only restart
        // the five-second wait.
        handler.removeMessages(MSG_SCROLL);
        handler.sendEmptyMessageDelayed(MSG_SCROLL, AUTO_SCROLL_DELAY);
        handler.setAdapter(this);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            startAutoScroll();
        } else if (handler.hasMessages(MSG_SCROLL)) {
            handler.removeMessages(MSG_SCROLL);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
    }

    /**
     * Holds the adapter only through a weak reference, so a queued message does not keep it
     * reachable; once it is collected, the message does nothing.
     */
    private static class AutoScrollHandler extends Handler {
        private WeakReference<AutoScrollPagerAdapter> adapterRef = null;

        public void setAdapter(AutoScrollPagerAdapter adapter) {
            adapterRef = new WeakReference<AutoScrollPagerAdapter>(adapter);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SCROLL:
                    if(adapterRef != null && adapterRef.get() != null) {
                        adapterRef.get().scrollToNext();
                    }
                    break;

                default:
                    break;
            }
        }

    }
}
