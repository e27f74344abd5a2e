/*
 * Page indicator that draws count unselected bitmaps in a centred row and one selected bitmap over
 * them. As a ViewPager listener it takes the page and scroll offset from onPageScrolled, so the
 * selected dot slides while the user swipes. updateLayout turns count, dot width, spacing and
 * current index into pixel positions, and onDraw calls it again while the width was still unknown.
 */
package com.melvelin.tappal.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.melvelin.tappal.R;

/**
 * 点
 * 
 */
public class DotView extends View implements ViewPager.OnPageChangeListener {

	// 设置默认分隔距离
	private final int defaultDotSpacing = 20;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	// 点分割象素,点的长度
	private int dotSpacing, dotWidth;
	// 未选中位图,当前位图
	private Bitmap normalBitmap, selectedBitmap;
	// 总数，开始下标
	private int count, currentIndex;
	// 记录组件的开始位置
	private float startX = -1f, startY = 0, selectedX = 0;
	/**
	 * Multiplies the scroll offset in onDraw; 1 moves the selected dot toward the next position.
	 */
	private int scrollDirection = 1;
	// 移动距离
	private float positionOffset;
	// low和high调节移动时机
	private final float lowThreshold = 0.3f, highThreshold = 0.7f;

	public DotView(Context context) {
		this(context, null);
	}

	public DotView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DotView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.dot_view);
		try {
			// 初始化个数为0
			count = a.getInt(R.styleable.dot_view_dot_total, 0);
			// 点分割象素
			dotSpacing = (int) a.getDimension(R.styleable.dot_view_dot_spacing, defaultDotSpacing);
			// 未选中位图
			int defaultNormalBitmapId = R.drawable.tp_point_gray;
			normalBitmap = BitmapFactory.decodeResource(getResources(),
					a.getResourceId(R.styleable.dot_view_dot_normal, defaultNormalBitmapId));
			// 选中位图
			int defaultSelectedBitmapId = R.drawable.tp_point_red;
			selectedBitmap = BitmapFactory.decodeResource(getResources(),
					a.getResourceId(R.styleable.dot_view_dot_selected, defaultSelectedBitmapId));
			// 点的长度
			dotWidth = selectedBitmap.getWidth();
		} catch (Exception e) {
			// If reading fails, the fields keep the values set so far and construction goes on.
			e.printStackTrace();
		}
		a.recycle();
		currentIndex = 0;
		updateLayout();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float current;
		if (count > 0) {
			// startX stays -1 until updateLayout has seen a non-zero width, which the constructor
			// call before layout does not.
			if (startX < 0) {
				updateLayout();
			}
			// 设置起始位置
			current = startX;
			for (int i = 0; i < count; i++) {
				canvas.drawBitmap(normalBitmap, current, startY, paint);
				current += (dotWidth + dotSpacing);
			}
			// The selected dot is shifted by the offset times one step. Example: selectedX 140,
			// offset 0.5, dot 20 and spacing 20 give 140 + 0.5 * 40 = 160, halfway to the next
			// dot.
			canvas.drawBitmap(selectedBitmap, selectedX + scrollDirection
					* positionOffset * (dotWidth + dotSpacing), startY, paint);
		}
	}

	private void updateLayout() {
		int width = getWidth();
		// At width 0 the positions are left as they were. Example: width 300 and three dots of 20
		// with spacing 20 make a row of 100, so startX is 100 and index 1 gets selectedX 140; the
		// centring sum is done in int, so a half pixel is dropped.
		if (width > 0) {
			// 每个点左上角,本来打印dots的位置
			startX = (width - ((dotWidth + dotSpacing) * count - dotSpacing)) / 2;
			startY = 0;
			selectedX = startX + currentIndex * (dotWidth + dotSpacing);
		}
	}

	public void setCount(int count) {
		this.count = count;
		updateLayout();
	}

	public void setDotOffset(int dotOffset) {
		this.dotSpacing = dotOffset;
	}

	public void setCurrentItem(int current) {
		currentIndex = current;
		updateLayout();
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// The direction stays forward (1): the pager counts the offset from position toward the
		// next page whichever way the swipe goes, and position follows a backward swipe.
		if (scrollDirection == 0) {
			if (positionOffset < lowThreshold) {
				scrollDirection = 1;
			} else if (positionOffset > highThreshold) {
				scrollDirection = -1;
			}
		}
		this.positionOffset = positionOffset;
		// A new position moves selectedX to that dot, and the offset then runs from there.
		if (currentIndex != position) {
			currentIndex = position;
			updateLayout();
		}
		postInvalidate();
	}

	@Override
	public void onPageSelected(int position) {

	}

}
