/*
 * Loads an image into one compound drawable slot of a TextView. The stored position both picks the
 * slot that receives the drawable and the slot searched for the view's running task.
 */
package com.melvelin.tappal.imageloader;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

public class TextViewWorker extends LoadTask<TextView> {

	/**
	 * One of the ImageWorker POSITION_* values, fixed for the task's lifetime.
	 */
	private int position;

	public TextViewWorker(TextView textView, ProgressBar bar, int position) {
		super(textView, bar, -1);
		this.position = position;
	}

	@Override
	protected void setDrawable(TextView target, Drawable drawable) {
		Log.e(url, "setImageDrawable:" + drawable + " state:" + position + "|"
				+ drawable.getMinimumWidth() + " "
				+ drawable.getMinimumHeight());
		ImageWorker.setTextCompoundDrawable(target, drawable, position);
	}

	@Override
	protected LoadTask<TextView> getWorkerFor(TextView target) {
		return ImageWorker.getTextWorker(target, position);
	}

}
