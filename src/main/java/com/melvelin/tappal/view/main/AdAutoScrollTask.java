/*
 * Advances the owning banner adapter by one page, wrapping from the last page to the first, and
 * then schedules itself again; with no pages it stops.
 */
package com.melvelin.tappal.view.main;

class AdAutoScrollTask implements Runnable {
    final AdBannerAdapter owner;

    AdAutoScrollTask(AdBannerAdapter adBannerAdapter) {
        owner = adBannerAdapter;
    }

    @Override
    public void run() {
        int count = owner.getCount();
        if (count > 0) {
            // The index wraps around: with 3 pages, page 2 becomes (2 + 1) % 3 = 0.
            owner.currentPage = (owner.currentPage + 1) % count;
            owner.showPage(owner.currentPage);
            owner.startAutoScroll();
        }
    }
}
