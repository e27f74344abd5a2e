/*
 * Vertical index bar that draws the characters from setSectionIndexArray in a centred column and
 * turns touches into section choices for a SectionIndexer2. measureItems runs on the first draw or
 * touch after each new array and caches the row sizes. Touching a row shows its character as a
 * hint and moves to the indexer's position; lifting or leaving the rows clears the hint.
 */
package com.melvelin.tappal.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.melvelin.tappal.R;
import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.util.CommonUtils;

/**
 * A/B/C/D索引列表View
 */
public class SideBar extends View {

	/**
	 * 显示的A/B/C/D数组
	 */
	private char[] sectionIndexes;
	private SectionIndexer2 indexer = null;

	// 画笔
	private Paint textPaint = new Paint();
	// 控件自身宽高
	private int viewWidth = 0, viewHeight = 0;
	private int textHeight = 0;
	// A/B/C每行的position
	private float centerX, startY, itemHeight;
	// 间隔
	private final int padding = 5;

	public SideBar(Context context) {
		this(context, null);
	}

	public SideBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint(context, attrs);
	}

	private void initPaint(Context context, AttributeSet attrs) {
		int mScreenWidth = AppPreferences.getInstance().getWidth();
		// Text size in pixels follows the width from AppPreferences: 1080 and up gives 40, 720
		// gives 30, 480 gives 20, and anything narrower 10.
		if (mScreenWidth >= 1080) {
			textPaint.setTextSize(40);
		} else if (mScreenWidth >= 720) {
			textPaint.setTextSize(30);
		} else if (mScreenWidth >= 480) {
			textPaint.setTextSize(20);
		} else {
			textPaint.setTextSize(10);
		}
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(this.getResources().getColor(
				R.color.tp_com_red_color));
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		textPaint.setAntiAlias(true);
		textHeight = CommonUtils.getTextHeight(textPaint);
	}

	public void setMySectionIndexer(SectionIndexer2 indexer) {
		this.indexer = indexer;
	}

	public void setSectionIndexArray(char[] zoneNameArray) {
		sectionIndexes = zoneNameArray;
		// The rows are measured again for the new number of letters.
		viewHeight = 0;
		postInvalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true while an indexer and letters are set keeps MOVE and UP events coming here.
		boolean ret = true;
		if (indexer == null || sectionIndexes == null || sectionIndexes.length == 0) {
			ret = super.onTouchEvent(event);
		} else {
			// Sizes are measured lazily and cached until a new index array is set; later size
			// changes are not picked up.
			if (viewWidth <= 0 || viewHeight <= 0) {
				measureItems();
			}
			// ACTION_DOWN,ACTION_MOVE,ACTION_UP
			int selectedIndex = (int) Math
					.floor((event.getY() - (startY - textHeight + 2))
							/ itemHeight);
			// The row index counts from a little above the first baseline. Example: startY 72.5,
			// text height 20 and row height 25 give floor((y - 54.5) / 25), so y 60 is row 0.
			if (selectedIndex >= 0 && selectedIndex < sectionIndexes.length) {
				if (event.getAction() == MotionEvent.ACTION_DOWN
						|| event.getAction() == MotionEvent.ACTION_MOVE) {
					indexer.showSectionHint(String.valueOf(sectionIndexes[selectedIndex]));
					// -1 is taken as no position for this section, and the list stays where it is.
					int pos = indexer.getPositionForSection(selectedIndex);
					if (pos != -1) {
						indexer.setPosition(pos);
					}
				} else {
					// Any other action on a row, such as the lift, clears the hint.
					this.indexer.showSectionHint("");
				}
			} else {
				this.indexer.showSectionHint("");
			}
		}
		return ret;
	}

	private void measureItems() {
		viewWidth = getWidth();
		viewHeight = getHeight();
		centerX = viewWidth / 2;
		// Both sizes are ints, so the row height is truncated before it becomes a float. Example:
		// height 800 and 26 characters give 30; with text height 20 the cap is 25 and startY
		// becomes (800 - 650 - 5) / 2 = 72.5, which centres the column.
		itemHeight = viewHeight / sectionIndexes.length;
		startY = itemHeight;
		// 项高度不超过文字高度加间隔
		if (itemHeight > textHeight + padding) {
			itemHeight = textHeight + padding;
			startY = (viewHeight - (sectionIndexes.length * itemHeight)
					- padding);
			startY = startY / 2;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (sectionIndexes != null && sectionIndexes.length > 0) {
			if (viewWidth <= 0 || viewHeight <= 0) {
				measureItems();
			}
			float y = startY;
			for (char c : sectionIndexes) {
				canvas.drawText(String.valueOf(c), centerX, y, textPaint);
				y = y + itemHeight;
			}
		}
		super.onDraw(canvas);
	}
}
