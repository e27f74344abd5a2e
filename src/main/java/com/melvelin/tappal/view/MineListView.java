/*
 * ListView that stretches a header image while the user drags down and animates it back on
 * release. setImageAspect must be called first to supply the image and its base height;
 * onTouchEvent then resizes the image from the drag distance, and startBounce hands off to
 * BounceHandler, which shrinks it frame by frame and clears isBouncing when done.
 */
package com.melvelin.tappal.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.melvelin.tappal.data.AppPreferences;

public class MineListView extends ListView {
	ImageView imageView;
	RelativeLayout.LayoutParams layoutParams;
	@SuppressLint("HandlerLeak")
	Handler bounceHandler;
	int baseHeight = 0;
	int bounceOffset = 0;
	float bounceVelocity = 0;
	static final float bounceDecay = 0.025f;
	boolean isBouncing;
	/**
	 * Zero also means not yet recorded; the bounce resets it to zero when it finishes.
	 */
	float touchStartY = 0;
	private static final double dragRatio = 0.4;
	static final int frameDelayMs = 14;
	static final int bounceWhat = 109;
	static final double bounceRatio = 0.35;

	public MineListView(Context context) {
		super(context);
		isBouncing = false;
		bounceHandler = new BounceHandler(this);
	}

	public MineListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		isBouncing = false;
		bounceHandler = new BounceHandler(this);
	}

	public MineListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		isBouncing = false;
		bounceHandler = new BounceHandler(this);
	}

	public void setImageAspect(ImageView imageView, int imageWidth,
			int imageHeight) {
		this.imageView = imageView;
		// Multiplying before dividing keeps integer precision: width 1080 and a 1000×400 image
		// give 1080*400/1000 = 432; an imageWidth of zero throws ArithmeticException.
		baseHeight = AppPreferences.getInstance().getWidth() * imageHeight
				/ imageWidth;
		layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, baseHeight);
		this.imageView.setLayoutParams(layoutParams);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		// While bouncing, touches do not resize the image but still reach the ListView.
		if (!this.isBouncing) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchStartY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// Takes the first move as the origin when no down was recorded, for example when a
				// bounce ended mid-gesture.
				if (touchStartY == 0) {
					touchStartY = ev.getY();
				}
				applyDrag(ev.getY() - touchStartY);
				break;
			case MotionEvent.ACTION_UP:
				applyDrag(ev.getY() - touchStartY);
				startBounce();
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	private void applyDrag(float distance) {
		// Only downward drags stretch the image: a 200 pixel drag adds 200*0.4 = 80 pixels, and
		// upward drags keep the base height.
		int offset = (int) (distance * dragRatio);
		if (offset >= 0) {
			layoutParams.height = (baseHeight + offset);
		} else {
			layoutParams.height = baseHeight;
		}

		imageView.setLayoutParams(layoutParams);
	}

	private void startBounce() {
		isBouncing = true;
		bounceVelocity = 0.5f;
		bounceOffset = layoutParams.height - baseHeight;
		bounceHandler.sendEmptyMessageDelayed(bounceWhat, frameDelayMs);
	}

	/**
	 * Easing curve used for the bounce-back animation
	 */
	public final float easeCurve(float x) {
		// Rises from 0 at x = 0 to 0.5 at x = 0.5 (easeCurve(0.25) ≈ 0.146) and is symmetric
		// around zero, so steps shrink as velocity nears 0 and grow again once it goes negative.
		return (float) (Math.cos((x + 1) * Math.PI) / 2.0f) + 0.5f;
	}
}
