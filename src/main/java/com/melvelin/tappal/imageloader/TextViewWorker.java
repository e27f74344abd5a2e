package com.melvelin.tappal.imageloader;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

public class TextViewWorker extends LoadTask<TextView> {

	/**
	 * The compound drawable slot, one of ImageWorker.POSITION_*.
	 */
	private int state;

	public TextViewWorker(TextView imageView, ProgressBar bar, int state) {
		// -1 fills the animation argument; text targets are set without animation.
		super(imageView, bar, -1);
		this.state = state;
	}

	@Override
	protected void setDrawable(TextView target, Drawable drawable) {
		// Logs with the URL as the tag. Reading the drawable's size requires it to be non-null.
		Log.e(url, "setImageDrawable:" + drawable + " state:" + state + "|"
				+ drawable.getMinimumWidth() + " "
				+ drawable.getMinimumHeight());
		ImageWorker.setTextCompoundDrawable(target, drawable, state);
	}

	@Override
	protected LoadTask<TextView> getWorkerFor(TextView target) {
		return ImageWorker.getTextWorker(target, state);
	}

}
