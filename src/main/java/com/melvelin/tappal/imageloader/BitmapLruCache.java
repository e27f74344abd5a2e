package com.melvelin.tappal.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.LruCache;

import com.melvelin.tappal.util.CommonUtils;

import java.lang.ref.SoftReference;

/**
 * Memory cache weighed in kilobytes. Entries that leave it are handed back to the owning
 * ImageCache.
 */
class BitmapLruCache extends LruCache<String, BitmapDrawable> {

    final ImageCache cache;

    BitmapLruCache(ImageCache imageCache, int maxMemSize) {
        super(maxMemSize);
        cache = imageCache;
    }

    @Override
    protected void entryRemoved(boolean evicted, String key, BitmapDrawable oldValue,
            BitmapDrawable newValue) {
        onBitmapEvicted(evicted, key, oldValue, newValue);
    }

    @Override
    protected int sizeOf(String key, BitmapDrawable value) {
        return sizeOfBitmap(key, value);
    }

    /**
     * Notify the removed entry that is no longer being cached
     * 
     * @param evicted
     *            true if the entry is being removed to make space
     * @param key
     * @param oldValue
     * @param newValue
     */
    protected void onBitmapEvicted(boolean evicted, String key, BitmapDrawable oldValue,
            BitmapDrawable newValue) {

        // A counting drawable only has its cache count lowered. Other bitmaps go to the reuse
        // pool, which exists only from API 11 on.
        if (CountingBitmapDrawable.class.isInstance(oldValue)) {
            // The removed entry is a counting drawable, so informing it
            // that it is being evicted from a cache
            ((CountingBitmapDrawable) oldValue).updateCacheCount(false);
        } else if (CommonUtils.isSdkAtLeast11()) {
            // Add to reusable Bitmaps
            cache.reusableBitmaps.add(new SoftReference<Bitmap>(oldValue.getBitmap()));
        }

    }

    /**
     * Measures size of a bitmap (in kb)
     * 
     * @param key
     *            Image key
     * @param value
     *            the Bitmap Drawable value
     * @return Size (in kb)
     */
    protected int sizeOfBitmap(String key, BitmapDrawable value) {
        // Integer division rounds down, so 2047 gives 1 and 500 gives 0. A result of 0 is raised
        // to 1 so that every entry counts toward the limit.
        final int size = CommonUtils.getBitmapSize(value) / 1024;
        return (size == 0) ? 1 : size;
    }
}
