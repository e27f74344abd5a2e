/*
 * Shows a placeholder bitmap in a target while a LoadTask runs, and links the target back to that
 * task through a weak reference, so a finished or dropped task can still be garbage collected.
 */
package com.melvelin.tappal.imageloader;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

/**
 * Placeholder a target shows while its image loads. It remembers the running load, so a new
 * request for the same target can find it (see ImageWorker.getWorker).
 */
public class AsyncDrawable extends BitmapDrawable {

	/**
	 * Held weakly so the placeholder does not keep a task alive; getWorker then gives null.
	 */
	private final WeakReference<LoadTask<?>> workerReference;

	public AsyncDrawable(Resources res, Bitmap bitmap, LoadTask<?> worker) {
		super(res, bitmap);
		workerReference = new WeakReference<LoadTask<?>>(worker);
	}

	/**
	 * The load this placeholder stands for, or null once it is gone. Typed for the target the
	 * caller holds.
	 */
	@SuppressWarnings("unchecked")
	public <T> LoadTask<T> getWorker() {
		return (LoadTask<T>) workerReference.get();
	}
}
