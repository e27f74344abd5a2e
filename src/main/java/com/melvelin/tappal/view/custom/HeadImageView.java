/*
 * Image view that, once setDstBitmap has given it a bitmap that is not recycled, draws its image
 * masked by that bitmap's alpha; otherwise it draws as a plain image view.
 */
package com.melvelin.tappal.view.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

public class HeadImageView extends ImageView {
	private PorterDuffXfermode xfermode = new PorterDuffXfermode(
			PorterDuff.Mode.DST_IN);
	private Paint maskPaint = new Paint();
	private Bitmap dstBitmap = null;
	private Matrix scaleMatrix;

	public HeadImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public HeadImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HeadImageView(Context context) {
		super(context);
	}

	protected void onDraw(Canvas canvas) {
		if ((dstBitmap != null) && (!dstBitmap.isRecycled())) {
			// An offscreen layer the size of the view limits the DST_IN blend to the image drawn
			// here and not to what lies beneath.
			int sc = canvas.saveLayer(0.0F, 0.0F, getWidth(), getHeight(),
					null, Canvas.ALL_SAVE_FLAG);
			super.onDraw(canvas);
			maskPaint.setXfermode(xfermode);
			if (scaleMatrix == null) {
				scaleMatrix = new Matrix();
				// The mask is scaled by the width ratio on both axes and the matrix is cached; for
				// example a 200 px view and a 100 px mask give scale 2.
				float scale = (float) getWidth() / dstBitmap.getWidth();
				scaleMatrix.setScale(scale, scale);
			}
			if (scaleMatrix == null)
				canvas.drawBitmap(dstBitmap, 0.0F, 0.0F, maskPaint);
			else
				canvas.drawBitmap(dstBitmap, scaleMatrix, maskPaint);
			maskPaint.setXfermode(null);

			canvas.restoreToCount(sc);
		} else {
			super.onDraw(canvas);
		}
	}

	public void setDstBitmap(Bitmap bitmap) {
		dstBitmap = bitmap;
		// Clearing the matrix makes the next draw compute the scale for the new bitmap.
		scaleMatrix = null;
	}
}
