/*
 * Connects a LoadTask to an ImageView: the finished drawable goes through ImageWorker with the
 * task's animation, and the view's current task is found through its AsyncDrawable placeholder.
 */
package com.melvelin.tappal.imageloader;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.ProgressBar;

public class ImageViewWorker extends LoadTask<ImageView> {

    public ImageViewWorker(ImageView imageView, ProgressBar bar,int anim) {
        super(imageView, bar,anim);
    }

    @Override
    protected void setDrawable(ImageView target, Drawable drawable) {
        ImageWorker.setImageDrawableWithAnimation(target, drawable, animRes);
    }

    @Override
    protected LoadTask<ImageView> getWorkerFor(ImageView target) {
        return ImageWorker.getWorker(target);
    }

}
