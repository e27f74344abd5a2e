/*
 * Shared image loader on top of one ImageCache. Each display call first checks the memory cache;
 * on a miss it places an AsyncDrawable placeholder that holds a new worker task on the view, then
 * runs the task on TaskExecutor.THREAD_POOL. Because the placeholder carries the task, a later
 * call for the same view either keeps that task when the URL matches or cancels it. decodeAndCache
 * writes bytes to disk only after they decode, and getInstance and release create and discard the
 * single shared instance.
 */
package com.melvelin.tappal.imageloader;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melvelin.tappal.Program;
import com.melvelin.tappal.util.CommonUtils;
import com.melvelin.tappal.util.InputViews;

/***
 * Image downloading System , Caching, Loading
 * 
 */
public class ImageWorker {

    /**
     * getTextWorker returns null for this value instead of reading a slot.
     */
    public static final int NO_POSITION = -1;

    /**
     * Indices into the array from TextView.getCompoundDrawables, which is ordered left, top,
     * right, bottom.
     */
    public static final int POSITION_LEFT = 0;
    public static final int POSITION_TOP = 1;
    public static final int POSITION_RIGHT = 2;
    public static final int POSITION_BOTTOM = 3;

    private static final String LOG_TAG = "ImageWorker";

    /**
     * Created lazily by getInstance and set back to null by release.
     */
    private static ImageWorker instance = null;

    protected Resources resources;

    private ImageCache imageCache;

    /**
     * Needs Program.getInstance() to already return a context.
     */
    public ImageWorker() {
        resources = Program.getInstance().getBaseContext().getResources();
        imageCache = new ImageCache(Program.getInstance().getBaseContext());
    }

    public void clearCache() {
        if (imageCache != null) {
            imageCache.clearCache();
        }
    }

    /**
     * Below SDK 11 the counting drawable recycles its bitmap once it is neither displayed nor
     * cached; from SDK 11 a plain drawable is used and its bitmap goes to the reuse pool when
     * removed from memory.
     */
    protected BitmapDrawable wrapBitmap(Bitmap bitmap) {
        BitmapDrawable d = null;
        if (CommonUtils.isSdkAtLeast11()) {
            d = new BitmapDrawable(resources, bitmap);
        } else {
            d = new CountingBitmapDrawable(resources, bitmap);
        }
        return d;
    }

    /**
     * Reads only from disk, decoding the stored file; null if absent.
     */
    protected Bitmap getFromCache(String url) {
        Bitmap bitmap = null;
        if (imageCache != null) {
            bitmap = imageCache.loadFromDisk(url);
        }
        return bitmap;
    }

    /**
     * Stores in memory only; nothing is written to disk here.
     */
    protected void putInCache(String url, BitmapDrawable drawable) {
        if (imageCache != null) {
            imageCache.putInMemory(url, drawable);
        }
    }

    public static ImageWorker getInstance() {
        if (instance == null) {
            instance = new ImageWorker();
        }
        return instance;
    }

    /**
     * After this, the next getInstance builds a fresh worker and an empty cache.
     */
    public static void release() {
        if (instance != null) {
            instance.imageCache.clearCache();
            instance.resources = null;
            instance = null;
        }
    }

    /**
     * position is the compound drawable slot, one of the POSITION_* values.
     */
    public void displayInText(String url, TextView text, int position) {
        // An empty URL returns without touching the view.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Return drawable in cache
        BitmapDrawable cachedBitmapDrawable = null;
        if (imageCache != null) {
            cachedBitmapDrawable = imageCache.getFromMemory(url);
        }

        if (cachedBitmapDrawable != null) {
            setTextCompoundDrawable(text, cachedBitmapDrawable, position);
        } else if (shouldLoad(getTextWorker(text, position), url,null,0)) {
            TextViewWorker w = new TextViewWorker(text, null,position);
            setTextCompoundDrawable(text, new AsyncDrawable(resources, null, w), position);
            // The placeholder is set before execution, so a following call for the same slot finds
            // this task.
            w.execute(TaskExecutor.THREAD_POOL, url);
        }
    }

    public void display(String url, ImageView image) {
        displayWithPlaceholders(url, image, 0,0);
    }

    public void displayWithPlaceholders(String url, ImageView image,int animRes, int bgRes) {
        displayWithProgress(url, image, null, animRes,bgRes);
    }

    public void displayWithProgress(String url, ImageView image, ProgressBar p,int animRes,
            int bgRes) {
        // The literal string "null" is skipped like an empty URL.
        if (TextUtils.isEmpty(url) || url.equals("null")) {
            return;
        }
        // Return drawable in cache
        BitmapDrawable cachedBitmapDrawable = null;
        if (imageCache != null) {
            cachedBitmapDrawable = imageCache.getFromMemory(url);
        }
        // Set background drawable
        if (bgRes != 0 && image != null) {
            BitmapDrawable bgDrawable = getDrawableById(bgRes);
            Log.i(LOG_TAG, "background:" + bgDrawable);
            image.setBackgroundDrawable(bgDrawable);
        }

        if (cachedBitmapDrawable != null) {
            // Cache hits are shown without animation.
            setImageDrawableWithAnimation(image, cachedBitmapDrawable, 0);
        } else if (shouldLoad(getWorker(image), url, p, animRes)) {
            ImageViewWorker w = new ImageViewWorker(image, p, animRes);
            w.animRes = animRes;
            // The placeholder holds the task, so getWorker can find it on the next call for this
            // view.
            setImageDrawableWithAnimation(image, new AsyncDrawable(resources, null, w), 0);
            w.execute(TaskExecutor.THREAD_POOL, url);
        }
    }

    /**
     * With a null view the memory check and task start still run, while every view update is
     * skipped because each helper checks for null.
     */
    public void preload(String url) {
        if (!TextUtils.isEmpty(url)) {
            display(url, null);
        }
    }

    /**
     * An id of 0 means no drawable and returns null.
     */
    public BitmapDrawable getDrawableById(int id) {
        BitmapDrawable d = null;
        if (id != 0 && imageCache != null) {
            d = imageCache.getBackgroundDrawable(id);
        }
        return d;
    }

    /**
     * Tries memory first and then disk; a disk result is not put back in memory.
     */
    public Bitmap getBitmap(String url) {
        Bitmap result = null;
        if (imageCache != null) {
            BitmapDrawable bd = imageCache.getFromMemory(url);
            if (bd != null) {
                result = bd.getBitmap();
            } else {
                result = imageCache.loadFromDisk(url);
            }

        }
        return result;
    }

    /**
     * The bytes are written to disk only if they decode; otherwise null is returned and nothing is
     * saved.
     */
    public Bitmap decodeAndCache(String url, byte[] data) {
        Bitmap bitmap = ImageCache.decodeSampledByteArray(data, imageCache);
        if (bitmap != null) {
            imageCache.saveToDisk(url, data);
        }
        return bitmap;
    }

    /**
     * Set the image drawable to the current/new view
     * 
     * @param target
     * @param drawable
     */
    protected static void setImageDrawableWithAnimation(ImageView target, Drawable drawable,int anim) {
        // A null target does nothing; a nonzero animation starts before the drawable is swapped
        // in.
        if (target != null) {
            if(anim != 0){
                InputViews.shakeView(Program.getInstance(), target, anim);        
            }
            target.setImageDrawable(drawable);
        }
    }

    /**
     * setBounds is needed because setCompoundDrawables draws with the drawable's own bounds. Every
     * call replaces all four slots, so other slots are cleared, and an unknown position clears
     * them all.
     */
    protected static void setTextCompoundDrawable(TextView target, Drawable drawable, int position) {

        if (target != null) {
            if (drawable == null) {
                target.setCompoundDrawables(null, null, null, null);
            } else {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                switch (position) {
                    case POSITION_LEFT:
                        target.setCompoundDrawables(drawable, null, null, null);
                        break;
                    case POSITION_TOP:
                        target.setCompoundDrawables(null, drawable, null, null);
                        break;
                    case POSITION_RIGHT:
                        target.setCompoundDrawables(null, null, drawable, null);
                        break;
                    case POSITION_BOTTOM:
                        target.setCompoundDrawables(null, null, null, drawable);
                        break;
                    default:
                        target.setCompoundDrawables(null, null, null, null);
                        break;
                }
            }
        }
    }

    /**
     * Checks whether the passed {@link LoadTask} already loads the key
     * 
     * @param worker
     * @param key
     * @param progressBar
     * @return true if load is required, false if there is already task
     *         associated with it
     */
    private static final boolean shouldLoad(LoadTask<?> worker, String key, ProgressBar progressBar
            ,int animRes) {
        // A task already loading this URL gets the new progress bar and animation instead of being
        // replaced; a task for another URL is cancelled with interruption.
        if (worker != null) {
            if (worker.url != null && worker.url.equals(key)) {
                worker.updateProgress(progressBar,animRes);
                return false;
            } else {
                // The worker url doesn't match the new url
                // Cancelling this worker task
                worker.cancel(true);
            }
        }
        return true;
    }

    /**
     * Returns null unless the view's current drawable is an AsyncDrawable placeholder.
     */
    protected static LoadTask<ImageView> getWorker(ImageView imageView) {
        if (imageView != null) {
            final Drawable d = imageView.getDrawable();
            if (d instanceof AsyncDrawable) {
                return ((AsyncDrawable) d).getWorker();
            }
        }
        return null;
    }

    /**
     * Reads only the slot given by position, so a placeholder in another slot is not found.
     */
    protected static LoadTask<TextView> getTextWorker(TextView tv, int position) {
        if (tv != null && position != NO_POSITION) {
            Drawable[] drawables = tv.getCompoundDrawables();
            if (drawables != null && drawables[position] instanceof AsyncDrawable) {
                return ((AsyncDrawable) drawables[position]).getWorker();
            }
        }
        return null;
    }
}
