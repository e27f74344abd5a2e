/*
 * Keeps decoded images in a memory LRU cache and raw image bytes in files, and decodes files or
 * byte arrays. The memory cache is a BitmapLruCache sized to a quarter of the heap, measured in
 * kilobytes. On SDK 11 and later, a synchronized set of soft references collects bitmaps of plain
 * drawables removed from that cache, and the decode helpers take a matching one to decode into
 * through inBitmap. The disk directory is resolved lazily before every save or load, and each file
 * is named by the md5 of its URI.
 */
package com.melvelin.tappal.imageloader;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.util.LruCache;

import com.melvelin.tappal.Program;
import com.melvelin.tappal.util.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Cache Framework (Disk and memory)
 * 
 */
public class ImageCache {

    static final String LOG_TAG = "ImageCache";

    public static final String BACKGROUND_URI_PREFIX = "image://background/";

    private static final String IMAGES_DIR = "images";

    /**
     * Entry sizes come from BitmapLruCache.sizeOfBitmap, so the limit passed in is a count of
     * kilobytes, not of entries.
     */
    private LruCache<String, BitmapDrawable> memoryCache;

    /**
     * Package-private so BitmapLruCache can add to it; null below SDK 11, which every reader
     * checks before use.
     */
    Set<SoftReference<Bitmap>> reusableBitmaps;
    /**
     * Stays null until initDiskCache first runs.
     */
    private File cacheDir;

    /**
     * For example, a maxMemory of 64 MB is 67108864 bytes, which gives 65536 KB and a cache limit
     * of 16384 KB.
     */
    public ImageCache(Context context) {
        // Bitmaps are only kept for reuse where they can be decoded into
        if (CommonUtils.isSdkAtLeast11()) {
            reusableBitmaps = Collections.synchronizedSet(new HashSet<SoftReference<Bitmap>>());
        }
        // A quarter of the available memory, in kilobytes
        int memCacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024L) / 4;
        // Creating memory cache with configuration
        memoryCache = new BitmapLruCache(this, memCacheSize);
    }

    /**
     * Returns null on a miss; a hit also marks the entry as most recently used in the LRU order.
     */
    public BitmapDrawable getFromMemory(String key) {
        BitmapDrawable d = null;
        if (memoryCache != null) {
            d = memoryCache.get(key);
        }
        return d;
    }

    /**
     * Decodes in two passes: the bounds-only pass fills outWidth and outHeight without allocating
     * pixels, so a reusable bitmap can be matched to the size before the real decode.
     */
    public static Bitmap decodeSampledByteArray(byte[] data, ImageCache cache) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);

        if (CommonUtils.isSdkAtLeast11()) {
            setupReusableBitmap(options, cache);
        }
        // Must be reset, or the second decode would again fill only the bounds and return no
        // bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /**
     * Same two-pass decode as decodeSampledByteArray, reading a file path instead of a byte array.
     */
    public static Bitmap decodeSampledFile(String path, ImageCache cache) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (CommonUtils.isSdkAtLeast11()) {
            setupReusableBitmap(options, cache);
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Null key, null drawable or missing cache are ignored. A counting drawable's cache count is
     * raised before the put so the decrement in BitmapLruCache.onBitmapEvicted, when the entry
     * later leaves, balances it.
     */
    public void putInMemory(String key, BitmapDrawable drawable) {
        if (key == null || drawable == null || memoryCache == null) {
            return;
        }
        if (CountingBitmapDrawable.class.isInstance(drawable)) {
            ((CountingBitmapDrawable) drawable).updateCacheCount(true);
        }
        memoryCache.put(key, drawable);
    }

    /**
     * For example, 2000x1500 with a 500x500 request gives halves of 1000x750; 1000/1 > 500 and
     * 750/1 > 500 doubles to 2, then 1000/2 is not above 500, so 2 is returned.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
            int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // An image already within both bounds keeps a sample size of 1.
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2
            // and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * inMutable is set even without a match, because getReusableBitmap only hands out mutable
     * bitmaps, so bitmaps decoded here can be reused later.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static void setupReusableBitmap(BitmapFactory.Options options, ImageCache cache) {
        options.inMutable = true;
        if (cache != null) {
            Bitmap bitmap = cache.getReusableBitmap(options);
            if (bitmap != null) {
                options.inBitmap = bitmap;
            }
        }
    }

    /**
     * Walks the pool, dropping cleared or immutable references, and removes and returns the first
     * bitmap that canReuseBitmap accepts; returns null if none fits.
     */
    protected Bitmap getReusableBitmap(BitmapFactory.Options options) {
        Bitmap bitmap = null;

        if (reusableBitmaps == null || reusableBitmaps.isEmpty()) {
            return null;
        }

        // Iterating a synchronizedSet needs a manual lock on the set itself, since eviction may
        // add to it from another thread.
        synchronized (reusableBitmaps) {
            final Iterator<SoftReference<Bitmap>> iterator = reusableBitmaps.iterator();
            Bitmap bitmapItem;

            while (iterator.hasNext()) {
                bitmapItem = iterator.next().get();

                if (null != bitmapItem && bitmapItem.isMutable()) {
                    if (canReuseBitmap(bitmapItem, options)) {
                        bitmap = bitmapItem;
                        iterator.remove();
                        break;
                    }
                } else {
                    iterator.remove();
                }
            }
        }

        return bitmap;
    }

    /**
     * From KitKat on, a candidate fits when its allocation holds the sampled size: 800x600 with
     * inSampleSize 2 in ARGB_8888 needs 400*300*4 = 480000 bytes. Otherwise the dimensions must
     * match exactly and the sample size must be 1.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static boolean canReuseBitmap(Bitmap candidate, BitmapFactory.Options targetOptions) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && targetOptions.inSampleSize != 0) {
            // From Android 4.4 (KitKat) onward we can re-use if the byte size of
            // the new bitmap
            // is smaller than the reusable bitmap candidate allocation byte
            // count.
            int width = targetOptions.outWidth / targetOptions.inSampleSize;
            int height = targetOptions.outHeight / targetOptions.inSampleSize;
            int byteCount = width * height * getBytesPerPixel(candidate.getConfig());
            return byteCount <= candidate.getAllocationByteCount();
        }
        return candidate.getWidth() == targetOptions.outWidth
                && candidate.getHeight() == targetOptions.outHeight && targetOptions.inSampleSize == 1;
    }

    /**
     * A helper function to return the byte usage per pixel of a bitmap based on
     * its configuration.
     */
    static int getBytesPerPixel(Config config) {
        if (config == Config.ARGB_8888) {
            return 4;
        } else if (config == Config.RGB_565) {
            return 2;
        } else if (config == Config.ARGB_4444) {
            return 2;
        } else if (config == Config.ALPHA_8) {
            return 1;
        }
        // Any other or null config is counted as one byte per pixel.
        return 1;
    }

    /**
     * evictAll runs entryRemoved for every entry, which may feed the reuse pool and lower counting
     * drawables' cache counts; clearing the pool afterwards also drops those newly added bitmaps.
     */
    public void clearCache() {
        if (memoryCache != null) {
            memoryCache.evictAll();
        }

        if (reusableBitmaps != null) {
            reusableBitmaps.clear();
        }
    }

    /**
     * Called before each disk read or write, so a deleted directory is recreated on demand.
     */
    private void initDiskCache() {
        // Set up disk cache
        if (cacheDir == null) {
            cacheDir = CommonUtils.getCacheFile(Program.getInstance().getBaseContext(), IMAGES_DIR);
        }

        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    /**
     * Overwrites any earlier file for the same URI; write errors are printed and swallowed, and
     * the stream is closed in finally either way.
     */
    public void saveToDisk(String uri, byte[] data) {
        initDiskCache();
        final File f = new File(cacheDir, CommonUtils.md5(uri));
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(f);
            fos.write(data);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Returns null when no file exists; a loaded bitmap is not added to the memory cache.
     */
    public Bitmap loadFromDisk(String uri) {
        initDiskCache();
        final File f = new File(cacheDir, CommonUtils.md5(uri));
        return (f.exists()) ? decodeSampledFile(f.getPath(), this) : null;
    }

    /**
     * On a miss the resource is loaded and cast to BitmapDrawable, so resId must name a bitmap
     * resource; the result is cached as a plain drawable, not a counting one.
     */
    public BitmapDrawable getBackgroundDrawable(int resId) {
        final String cacheKey = BACKGROUND_URI_PREFIX + resId;
        BitmapDrawable d = null;
        if (memoryCache != null) {
            d = memoryCache.get(cacheKey);
        }
        if (d == null) {
            d = (BitmapDrawable) Program.getInstance().getBaseContext().getResources().getDrawable(resId);
            if (memoryCache != null) {
                memoryCache.put(cacheKey, d);
            }
        }
        return d;
    }

}
