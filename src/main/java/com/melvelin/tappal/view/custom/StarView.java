/*
 * Draws a five-star rating from three bitmaps: full, half and empty stars, taken from XML
 * attributes or default drawables. setScore splits the score into whole stars and a remainder.
 * onDraw draws the full stars, then one half star if there is any remainder, then empty stars up
 * to five. computeStartX aligns the row by the gravity attribute once the view has a width, and
 * onDraw retries it while startX is still -1.
 */
package com.melvelin.tappal.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.melvelin.tappal.R;

public class StarView extends View {

    private float totalWidth = 0;
    private double score;

    /**
     * -1 means not yet computed; onDraw computes it once the view has a width.
     */
    private float startX = -1;
    private float startY = 0;

    private float spacing = 0;
    private int starWidth;

    private int fullStarCount = 0;
    private double fraction = 0;

    private Bitmap fullStar;
    private Bitmap halfStar;
    private Bitmap emptyStar;

    private int gravity = 0;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StarView(Context context) {
        this(context, null);
    }

    public StarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.star_view);
        try {
            // These defaults are used when star_full, star_half or star_none is absent.
            int full_star_resId = R.drawable.tp_star_1;
            int half_star_resId = R.drawable.tp_star_2;
            int empty_star_resId = R.drawable.tp_star_3;
            full_star_resId =typedArray.getResourceId(R.styleable.star_view_star_full,full_star_resId);

            half_star_resId =typedArray.getResourceId(R.styleable.star_view_star_half,half_star_resId);
            empty_star_resId =typedArray.getResourceId(R.styleable.star_view_star_none,empty_star_resId);
            spacing =typedArray.getDimension(R.styleable.star_view_star_spacing, spacing);
            gravity =typedArray.getInt(R.styleable.star_view_star_x_gravity, gravity);
            fullStar = BitmapFactory.decodeResource(getResources(), full_star_resId);
            halfStar = BitmapFactory.decodeResource(getResources(), half_star_resId);
            emptyStar = BitmapFactory.decodeResource(getResources(), empty_star_resId);
            // The full star's width sets the step between all stars, and its height sets the
            // view's minimum height.
            starWidth = fullStar.getWidth();
            startX = -1;
            startY = 0;
            setMinimumHeight(fullStar.getHeight());
            computeStartX();
        } catch (Exception e) {
            e.printStackTrace();
        }
        typedArray.recycle();
    }

    private void computeStartX() {
        int width = getWidth();
        if (width > 0) {
            // e.g. star width 20, spacing 4 gives 5 * 24 - 4 = 116. Gravity 1 aligns right,
            // gravity 2 centers, and any other gravity (0, left) starts at 0.
            totalWidth = (spacing + starWidth) * 5.0f - spacing;
            switch (gravity) {
                case 1:
                    startX = width - totalWidth;
                    break;
                case 2:
                    startX = (width - totalWidth) / 2.0f;
                    break;
                default:
                    startX = 0;
                    break;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(startX < 0) {
            computeStartX();
        }
        float currentX = startX;
        int fullStarCount = this.fullStarCount;
        for (int i = 0; i < fullStarCount; i++) {
            canvas.drawBitmap(fullStar, currentX, startY, paint);
            currentX += spacing + starWidth;
        }
        // Any nonzero remainder, however small, draws one half star and counts it toward the five.
        if (fraction != 0) {
            canvas.drawBitmap(halfStar, currentX, startY, paint);
            currentX += spacing + starWidth;
            fullStarCount += 1;
        }

        // Empty stars fill the row up to five positions.
        for (int i = fullStarCount; i < 5; i++) {
            canvas.drawBitmap(emptyStar, currentX, startY, paint);
            currentX += spacing + starWidth;
        }
    }

    public float getTotalWidth() {
        return totalWidth;
    }

    public float getStartX() {
        return startX;
    }

    /**
     * @param score whole part gives the full stars, any remainder one half star.
     */
    public void setScore(double score) {
        this.score = score;
        // Whole stars come from truncation. For example, 3.5 gives 35000 / 10000 = 3 full stars
        // with fraction 0.5, drawn as one half star and one empty star. Likewise 2.99999 gives 2
        // full stars with fraction 0.99999, still shown as one half star.
        fullStarCount = (int) (this.score * 10000) / 10000;
        fraction = this.score - fullStarCount;

        // Recomputed here because the view may have been laid out since construction.
        computeStartX();
        postInvalidate();
    }
}
