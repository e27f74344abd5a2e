package com.melvelin.tappal.imageloader;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A {@link BitmapDrawable} that keeps track of whether it is being displayed or
 * cached. When the drawable is no longer being displayed or cached,
 * {@link Bitmap#recycle()} will be called on this drawable's bitmap.
 */

public class CountingBitmapDrawable extends BitmapDrawable {

	static final String TAG = "CountingBitmapDrawable";

	private int cacheRefCount = 0;
	private int displayRefCount = 0;
	/**
	 * Stays false until the drawable is shown once, so a bitmap that was only ever cached is not
	 * recycled when it leaves the cache.
	 */
	private boolean displayed;

	public CountingBitmapDrawable(Resources res, Bitmap bitmap) {
		super(res, bitmap);
	}

	/**
	 * Updates the counter to indicate whether this drawable is being displayed
	 * 
	 * @param isDisplayed
	 *            If it is being displayed
	 */
	public void updateDisplayCount(boolean isDisplayed) {
		synchronized (this) {

			if (isDisplayed) {
				displayRefCount++;
				displayed = true;
			} else {
				displayRefCount--;
			}
		}
		// The check runs after the counter lock is released; recycleIfUnused takes its own lock.
		recycleIfUnused();
	}

	/**
	 * Updates the counter to indicate whether this drawable is being cached
	 * 
	 * @param isCached
	 *            If it is being cached
	 */
	public void updateCacheCount(boolean isCached) {
		synchronized (this) {
			if (isCached) {
				cacheRefCount++;
			} else {
				cacheRefCount--;
			}
		}
		recycleIfUnused();
	}

	private synchronized void recycleIfUnused() {
		// Recycles only when both counts are at or below zero, the drawable has been shown, and
		// the bitmap is not already recycled.
		if (cacheRefCount <= 0 && displayRefCount <= 0 && displayed
				&& isBitmapValid()) {
			getBitmap().recycle();
		}
	}

	private synchronized boolean isBitmapValid() {
		Bitmap bitmap = getBitmap();
		return bitmap != null && !bitmap.isRecycled();
	}
}
