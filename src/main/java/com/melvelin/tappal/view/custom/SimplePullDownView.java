/*
 * Pull-to-refresh container that stacks a refresh header bar above a ListView and moves both
 * together. Touches pass through dispatchTouchEvent into a GestureDetector, whose onScroll scales
 * vertical drags and calls moveHeader; moveHeader offsets header and list and lets
 * updateHeaderState switch arrow and text by the header's top. On release the header scrolls
 * either to top 0, where AutoScroller triggers startRefresh and RefreshListener.onRefresh, or back
 * to -headerHeight. A footer in the list offers load-more when hasMore is set. The owner ends
 * either kind of loading with finishLoading. The XML content must start with the ListView, which
 * becomes child 1 after the header added in the constructor.
 */
package com.melvelin.tappal.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.melvelin.tappal.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SimplePullDownView extends FrameLayout implements
		GestureDetector.OnGestureListener, Animation.AnimationListener {

	private Animation rotateDownAnim;
	private Animation rotateUpAnim;

	/**
	 * 上一次触摸的坐标
	 */
	private float lastY, lastX;

	/** 头部视图 */
	private LinearLayout headerLayout;
	/** 箭头和进度圈的容器 */
	private FrameLayout contentFrame;
	/** 文字说明 */
	private TextView titleText;
	/** 按下、上提的箭头 */
	private ImageView arrowView;
	/** 圆圈刷新 */
	private ProgressBar progressBar;
	/**
	 * Set while a header refresh or a footer load-more runs. Either flag blocks both kinds of
	 * start until finishLoading clears them.
	 */
	private boolean refreshing = false;
	private boolean loadingMore = false;

	/**
	 * 头部视图顶点
	 */
	private int headerTop;

	/**
	 * 头部视图高度
	 */
	private int headerHeight = 0;

	private String dropText, releaseText, updatingText, updateTimeText;

	private String lastUpdateTime;
	/**
	 * Values of state. stateUpdating freezes the header look and sends releases to the list.
	 * stateLoading marks an expand in progress. stateRefreshed marks the collapse after a finished
	 * refresh, and -1 is set once that collapse ends.
	 */
	private final int stateUpdating = 1, stateRefreshed = 2, stateLoading = 3;
	/**
	 * Share of a finger drag applied to the header, e.g. a 20px drag moves it 14px.
	 */
	private final double dragFactor = 0.7;
	private final int animDuration = 300;
	private final int bounceDuration = 300;

	/**
	 * 状态
	 */
	private int state = stateUpdating;
	boolean pullEnabled = true;
	boolean hasMore = false;
	boolean headerVisible = true;
	private RefreshListener refreshListener;

	/**
	 * 不响应一次释放
	 */
	private boolean skipNextRelease = false;

	/**
	 * Top the header is being auto-scrolled to: 0 to expand, -headerHeight to collapse. moveHeader
	 * clamps each auto-scroll step to it.
	 */
	private int targetTop;

	private boolean touchLocked = false;

	AbsListView.OnScrollListener scrollListener;

	private ListView listView;

	private LinearLayout footerContainer;
	private RelativeLayout footerView;
	private ProgressBar footerProgress;
	private TextView footerText;

	private View emptyView;
	private int emptyTextResId;

	private LinearLayout headerContainer;

	/**
	 * Whether the children received move events of the current gesture, so that they also get its
	 * release.
	 */
	private boolean forwardedToSuper;

	/**
	 * Header top at the previous update. It is compared against to detect crossing 0, so that an
	 * arrow flip starts only once per crossing.
	 */
	private int lastTop;

	/**
	 * Copy of the last down event, used to build the synthetic cancel.
	 */
	private MotionEvent lastEvent;

	private boolean responseOnLongPress;
	private boolean longPressCancelled = false;

	private LongPressChecker longPressChecker = new LongPressChecker();
	private CancelPressTask cancelPressTask = new CancelPressTask();
	private GestureDetector gestureDetector;
	private AutoScroller autoScroller;

	public SimplePullDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, this);
		autoScroller = new AutoScroller();
		initHeader();
		initViews();
	}

	public SimplePullDownView(Context context) {
		super(context);
		gestureDetector = new GestureDetector(context, this);
		autoScroller = new AutoScroller();
		initHeader();
		initViews();
	}

	/**
	 * Runs after initHeader, so the header is child 0 when the XML children arrive. The arrow and
	 * the progress circle share contentFrame and are swapped by visibility. titleText is looked up
	 * from this view, whose only child at this point is the header.
	 */
	private void initViews() {
		rotateUpAnim = AnimationUtils.loadAnimation(this.getContext(),
				R.anim.rotate_up);
		rotateUpAnim.setAnimationListener(this);
		rotateDownAnim = AnimationUtils.loadAnimation(this.getContext(),
				R.anim.rotate_down);
		rotateDownAnim.setAnimationListener(this);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View headerContentView = inflater.inflate(R.layout.refresh_bar,
				null);
		addView(headerContentView);
		headerLayout = (LinearLayout) headerContentView;

		contentFrame = (FrameLayout) getChildAt(0).findViewById(
				R.id.iv_content);

		arrowView = new ImageView(getContext());
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		arrowView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		arrowView.setLayoutParams(layoutParams);
		arrowView.setImageResource(R.drawable.arrow_down);
		contentFrame.addView(arrowView);
		arrowView.setVisibility(View.GONE);
		int bar_width = getResources().getDimensionPixelSize(
				R.dimen.eighteen_dip);
		FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(
				bar_width, bar_width);
		progressParams.gravity = Gravity.CENTER;
		progressBar = new ProgressBar(getContext(), null,
				android.R.attr.progressBarStyleSmallInverse);
		progressBar.setIndeterminateDrawable(getResources().getDrawable(
				R.drawable.progressbar_style_one_black));
		progressBar.setLayoutParams(progressParams);
		contentFrame.addView(progressBar);
		titleText = (TextView) findViewById(R.id.tv_title);

	}

	/**
	 * The list's own listener is the forwarder set in onFinishInflate, so callers register here.
	 * Setting a listener on the list directly would replace that forwarder.
	 */
	public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
		scrollListener = onScrollListener;
	}

	/**
	 * Runs after the XML children are added, so child 1 is the list. One header container and one
	 * footer container are added to the list here. Later header views, the empty view and the
	 * load-more footer go inside those containers, so the list's header and footer counts stay
	 * fixed.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		listView = (ListView) getChildAt(1);

		footerContainer = (LinearLayout) LayoutInflater.from(getContext())
				.inflate(R.layout.empty_main, null);

		footerView = (RelativeLayout) LayoutInflater.from(getContext())
				.inflate(R.layout.ref, null);
		footerText = ((TextView) footerView.findViewById(R.id.ref));
		footerProgress = (ProgressBar) footerView.findViewById(R.id.refbar);

		headerContainer = (LinearLayout) LayoutInflater.from(getContext())
				.inflate(R.layout.empty_main, null);
		listView.addHeaderView(headerContainer);
		listView.addFooterView(footerContainer);
		listView.setFooterDividersEnabled(false);
		listView.setHeaderDividersEnabled(false);
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
        listView.setOnScrollListener(new android.widget.AbsListView.OnScrollListener() {
            @Override
            public void onScroll(android.widget.AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if(scrollListener != null)
                    scrollListener.onScroll(listView, firstVisibleItem, visibleItemCount, totalItemCount);
            }

            @Override
            public void onScrollStateChanged(android.widget.AbsListView view, int scrollState) {
                if(scrollListener != null) {
                    scrollListener.onScrollStateChanged(listView, scrollState);
                }
            }
        });
		showUpdating();
	}

	/**
	 * Brings a header that sits above 0 back to top 0 and shows the progress circle. From
	 * onFinishInflate it runs before any layout, when the header top is still 0, so the view
	 * starts with the bar fully shown until collapseHeader hides it.
	 */
	public void showUpdating() {
		state = stateUpdating;
		int offsetHeight = (headerLayout.getTop() < 0 ? headerLayout.getTop()
				: 0);
		headerLayout.offsetTopAndBottom(-offsetHeight);
		listView.offsetTopAndBottom(-offsetHeight);
		headerTop = headerLayout.getTop();
		titleText.setText(R.string.tp_updateing);
		progressBar.setVisibility(View.VISIBLE);
		arrowView.setVisibility(View.GONE);
		lastTop = headerLayout.getTop();

		invalidate();
	}

	public void setEmptyHeaderView(View emptyView) {
		this.emptyView = emptyView;
	}

	public void setEmptyHeaderViewText(int emptyText) {
		this.emptyTextResId = emptyText;
	}

	public void setEmptyViewShown(boolean show) {
		if (show) {
			showEmptyView();
		} else {
			hideEmptyView();
		}
	}

	public void addHeaderView(View headerView) {
		headerContainer.addView(headerView);
	}

	/**
	 * Removes the previous empty view first, so only one empty view sits in the header container.
	 */
	public void replaceEmptyView(View emptyView) {
		if (this.emptyView != null) {
			headerContainer.removeView(this.emptyView);
		}
		this.emptyView = emptyView;
		headerContainer.addView(this.emptyView);
	}

	/**
	 * Removing before adding means repeated calls never add the view twice. The default layout is
	 * inflated only on first use. A text id of 0 means none was set, so the default no-resource
	 * string is used.
	 */
	private void showEmptyView() {
		if (emptyView != null) {
			headerContainer.removeView(emptyView);
		}
		if (emptyView == null) {
			emptyView = LayoutInflater.from(getContext()).inflate(
					R.layout.no_content_layout, null);
		}

		TextView tv = ((TextView) emptyView
				.findViewById(R.id.no_content_textview));
		if (emptyTextResId == 0) {
			emptyTextResId = R.string.tp_text_noresource;
		}
		tv.setText(emptyTextResId);
		headerContainer.addView(emptyView);
	}

	private void hideEmptyView() {
		if (headerContainer != null && emptyView != null) {
			headerContainer.removeView(emptyView);
		}
	}

	/**
	 * Runs before initViews and fixes headerHeight from resources, so the header starts hidden at
	 * -headerHeight. The detector's own long press is off because LongPressChecker handles long
	 * presses.
	 */
	private void initHeader() {

		headerHeight = getResources().getDimensionPixelSize(
				R.dimen.updatebar_height);
		this.setDrawingCacheEnabled(false);
		this.setBackgroundDrawable(null);
		setClipChildren(false);

		gestureDetector.setIsLongpressEnabled(false);

		headerTop = -headerHeight;
		lastTop = -headerHeight;

		dropText = getContext().getText(R.string.tp_drop_dowm).toString();
		releaseText = getContext().getText(R.string.tp_release_update)
				.toString();
		updatingText = getContext().getText(R.string.tp_doing_update)
				.toString();
		updateTimeText = getContext().getText(R.string.tp_update_time)
				.toString();

	}

	/**
	 * 移动头部
	 * 
	 * @param d
	 *            移动距离
	 * @param fromAutoScroll
	 *            是否由自动滚动调用
	 * @return 是否处理了这次移动
	 */
	private boolean moveHeader(float d, boolean fromAutoScroll) {
		// d is the upward move in pixels: a positive d moves header and list up. Returning false
		// leaves the gesture to the list.
		boolean handled = false;
		// The header is already fully hidden and the finger moves up, so nothing moves and false
		// lets the list scroll.
		if (d > 0 && headerLayout.getTop() == -headerHeight) {
			headerTop = -headerHeight;
		} else if (fromAutoScroll) {
			// Clamps the step so the auto-scroll stops exactly at targetTop. With headerHeight 60,
			// top 10 and d 75, the top would reach -65, so d becomes 70 and the top lands on -60.
			if (headerLayout.getTop() - d < targetTop) {
				d = headerLayout.getTop() - targetTop;
			}
			headerLayout.offsetTopAndBottom((int) -d);
			listView.offsetTopAndBottom((int) -d);
			headerTop = headerLayout.getTop();
			// An expand that reaches 0 after a release starts the refresh here rather than in
			// handleRelease.
			if (targetTop == 0 && headerLayout.getTop() == 0
					&& state == stateLoading) {
				startRefresh();
			} else if (targetTop == -headerHeight) {
			}

			updateHeaderState();

			invalidate();
			requestLayout();
			handled = true;

		} else {
			// This is the same as state != stateUpdating || d > 0. While updating, only upward
			// moves pass freely.
			if (state != stateUpdating || (state == stateUpdating && d > 0)) {
				headerLayout.offsetTopAndBottom((int) -d);
				listView.offsetTopAndBottom((int) -d);
				headerTop = headerLayout.getTop();
			} else if (state == stateUpdating && d < 0 && headerLayout.getTop() <= 0) {
				// While updating, a downward move is clamped so the header top stops at 0, e.g. top
				// -10, d -25 gives d = -10.
				d = (headerLayout.getTop() - d > 0) ? (headerLayout.getTop())
						: d;
				headerLayout.offsetTopAndBottom((int) -d);
				listView.offsetTopAndBottom((int) -d);
				headerTop = headerLayout.getTop();
			}
			// An upward drag that overshoots the hidden position is pushed back to -headerHeight,
			// and false hands the rest of the drag to the list. Example: top -55 with d 20 gives
			// -75, then an offset of 15 down.
			if (d > 0 && headerLayout.getTop() <= -headerHeight) {
				headerTop = -headerHeight;
				float offsetHeight = -headerHeight - headerLayout.getTop();
				headerLayout.offsetTopAndBottom((int) offsetHeight);
				listView.offsetTopAndBottom((int) offsetHeight);
				headerTop = headerLayout.getTop();
				updateHeaderState();
				invalidate();
			} else {
				updateHeaderState();
				invalidate();
				handled = true;
			}
		}
		return handled;
	}

	/**
	 * 更新头部状态（通过头部top值）
	 */
	private void updateHeaderState() {
		// The last refresh time is appended only after a finished refresh has set it. In
		// stateUpdating the look is left alone, and at a top of exactly 0 the text stays as it
		// was.
		String updateTime = this.lastUpdateTime == null ? ""
				: (updateTimeText + lastUpdateTime);
		if (state != stateUpdating) {
			int top = headerLayout.getTop();

			if (top < 0) {
				progressBar.setVisibility(INVISIBLE);
				arrowView.setVisibility(View.VISIBLE);
				titleText.setText(dropText + updateTime);
				// Skipped while stateRefreshed, so no arrow flip plays during the collapse that
				// follows a finished refresh.
				if (lastTop >= 0 && state != stateRefreshed) {
					arrowView.startAnimation(rotateUpAnim);
				}
			} else if (top > 0) {
				titleText.setText(releaseText + updateTime);
				progressBar.setVisibility(INVISIBLE);
				arrowView.setVisibility(View.VISIBLE);
				if (lastTop <= 0) {
					arrowView.startAnimation(rotateDownAnim);
				}
			}
		}
		// Recorded in every state, so the next crossing of 0 is measured from the real previous
		// position.
		lastTop = headerLayout.getTop();
	}

	/**
	 * 手指离开屏幕操作
	 * 
	 * @return 是否跳过了这次释放
	 */
	private boolean handleRelease() {
		boolean skipped = false;
		if (skipNextRelease) {
			skipNextRelease = false;
			skipped = true;
		} else {
			// A release with the header pulled past its full height (top above 0) expands it for a
			// refresh; any smaller pull collapses it.
			if (headerLayout.getTop() > 0) {
				expandHeader();
			} else {
				collapseHeader();
			}
			invalidate();
		}

		return skipped;
	}

	/**
	 * 收起头部
	 */
	private void collapseHeader() {
		// The distance is always the full height, and moveHeader's clamp stops the scroll at
		// -headerHeight. From top -20 with height 60, the header stops after 40 pixels.
		targetTop = -headerHeight;
		autoScroller.startScroll(headerHeight, bounceDuration);
	}

	/**
	 * 展开头部
	 */
	private void expandHeader() {
		// stateLoading tells moveHeader to start the refresh once the scroll reaches 0. The
		// distance is the current top, e.g. 35 pixels up from top 35.
		state = stateLoading;
		targetTop = 0;
		autoScroller.startScroll(headerLayout.getTop(), bounceDuration);
	}

	private void startRefresh() {
		// Only one refresh or load-more runs at a time, and the flags are cleared only by
		// finishLoading. stateUpdating then keeps the bar's updating look and sends releases to
		// the list.
		if (!refreshing && !loadingMore) {
			refreshing = true;
			state = stateUpdating;

			String updateTime = this.lastUpdateTime == null ? ""
					: (updateTimeText + lastUpdateTime);
			titleText.setText(updatingText + updateTime);
			progressBar.setVisibility(View.VISIBLE);
			arrowView.setVisibility(View.INVISIBLE);

			if (refreshListener != null) {
				refreshListener.onRefresh();
			}
			hideEmptyView();
		}
	}

	public void finishLoading() {
		refreshing = false;
		loadingMore = false;
		// Ends either kind of loading, refreshes the footer and empty state, and collapses the
		// header.
		completeHeaderRefresh(null);
	}

	public void completeHeaderRefresh(String updateTime) {
		// Shown after the update-time label in later header texts, as month-day and 24-hour time
		// in the default locale.
		this.lastUpdateTime = formatCurrentTime();
		// stateRefreshed keeps the header text updating during the collapse. The AutoScroller clears
		// it when the scroll ends.
		state = stateRefreshed;
		arrowView.setImageResource(R.drawable.arrow_down);
		footerProgress.setVisibility(View.GONE);
		checkEmptyState();
		collapseHeader();
	}

	private void checkEmptyState() {
		// getCount includes the header and footer containers, so equality means there are no data
		// rows and the empty view stays.
		if (listView.getCount() != (listView.getHeaderViewsCount() + listView
				.getFooterViewsCount())) {
			hideEmptyView();
		}
		updateFooterVisibility();
	}

	private void updateFooterVisibility() {
		// The footer view is added only when its container is empty, so repeated true calls never
		// add it twice. False removes it only while it is not already gone.
		if (hasMore) {
			listView.setFooterDividersEnabled(true);
			footerText.setText(R.string.tp_pull_down_more);
			footerText.setVisibility(View.VISIBLE);
			footerView.setEnabled(true);
			if (footerContainer.getChildCount() <= 0)
				footerContainer.addView(footerView);
			footerView.setVisibility(View.VISIBLE);
		} else if (footerView.getVisibility() != View.GONE) {
			footerView.setEnabled(false);
			if (footerContainer.getChildCount() > 0)
				footerContainer.removeView(footerView);
			footerView.setVisibility(View.GONE);
		}
	}

	/**
	 * 开始更多刷新
	 * 
	 * 需要手动指定是否有更多数据
	 */
	final void startLoadMore() {
		// Same guard as startRefresh. The footer stays disabled until finishLoading re-runs
		// updateFooterVisibility, so a second click does nothing. stateUpdating leaves the header
		// look unchanged during the load.
		if (!refreshing && !loadingMore) {
			loadingMore = true;
			footerView.setEnabled(false);
			state = stateUpdating;
			footerProgress.setVisibility(View.VISIBLE);
			footerText.setVisibility(View.VISIBLE);
			footerText.setText(R.string.tp_more_doing_update);

			if (refreshListener != null) {
				refreshListener.onLoadMore();
			}
		}
	}

    @Override
	public boolean dispatchTouchEvent(MotionEvent e) {
        if(touchLocked) {
            return false;
        }
		final int action = e.getAction();
		// After CancelPressTask has run, every event except a new down is dropped until the next
		// gesture starts.
		if (responseOnLongPress && action != MotionEvent.ACTION_DOWN) {
			return false;
		} else if (action == MotionEvent.ACTION_DOWN) {
			responseOnLongPress = true;
		}
		// The detector sees every event first, and its result tells whether onScroll moved the
		// header during this event.
		boolean isOnTouch = gestureDetector.onTouchEvent(e);
		boolean isHandle = true;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// A copy, because the framework recycles e after dispatch.
			lastEvent = MotionEvent.obtain(e);
			responseOnLongPress = false;
			forwardedToSuper = false;
			// Fires 100ms after the system long-press timeout, unless a move arrives first. Checks
			// left from the previous gesture are dropped.
			removeCallbacks(longPressChecker);
			removeCallbacks(cancelPressTask);
			postDelayed(longPressChecker, ViewConfiguration.getLongPressTimeout() + 100);
			longPressCancelled = false;
			super.dispatchTouchEvent(e);
			break;
		case MotionEvent.ACTION_UP:
			// A release inside the list's current bounds, with the header hidden and the detector
			// reporting nothing, is an ordinary tap and goes to the children. In stateUpdating
			// every release goes to the children, so the header is not collapsed during a refresh.
			boolean isClick = (listView.getTop() <= e.getY() && e.getY() <= listView.getBottom());
			if ((!isOnTouch && headerLayout.getTop() == -headerHeight && isClick)
					|| (state == stateUpdating)) {
				super.dispatchTouchEvent(e);
			} else {
				handleRelease();
				// Children that got moves of this gesture also get its release.
				if(forwardedToSuper) {
					super.dispatchTouchEvent(e);
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			final float nowY = e.getY(), nowX = e.getX();
			// A positive d means the finger moved up since the previous move, matching the sign
			// moveHeader expects.
			final float d = lastY - nowY, dx = lastX - nowX;

			lastY = nowY;
			lastX = nowX;
			// The first move of a gesture removes the pending long-press check.
			if(!longPressCancelled) {
				removeCallbacks(longPressChecker);
				longPressCancelled = true;
			}
			// The header is hidden and the detector did not move it, so the list gets the move and
			// scrolls itself.
			if (!isOnTouch && headerLayout.getTop() == -headerHeight) {
				try {
					forwardedToSuper = true;
					return super.dispatchTouchEvent(e);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				return isHandle;
			}
			// Mostly horizontal moves also go to the children, e.g. dx 12 against d 5.
			if(Math.abs(dx) > Math.abs(d)) {
				try {
					forwardedToSuper = true;
					return super.dispatchTouchEvent(e);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				return isHandle;
			}
			// When the header is dragged down while the list sits below its usual place, the
			// children get a cancel so they drop their pressed state. The event object itself is
			// changed to a cancel.
			if (isOnTouch && listView.getTop() > 0 && d < 0) {
				e.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(e);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture settles the header the same way a release does.
			handleRelease();
			super.dispatchTouchEvent(e);
			break;
		}

		return isHandle;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// After a flip, the static image is chosen by the header's top: arrow_down below 0,
		// arrow_up above 0, and at exactly 0 by comparing with lastTop.
		int top = headerLayout.getTop();
		if (top < 0) {
			arrowView.setImageResource(R.drawable.arrow_down);
		} else if (top > 0) {
			arrowView.setImageResource(R.drawable.arrow_up);
		} else if (top < lastTop) {
			arrowView.setImageResource(R.drawable.arrow_down);
		} else {
			arrowView.setImageResource(R.drawable.arrow_up);
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		try {
			// The list sits right below the header and keeps the view's full height, so it is
			// pushed past the bottom rather than shrunk. With height 800 and header 60, headerTop
			// 0 lays the list out from 60 to 860, and headerTop -60 gives 0 to 800.
			int width = this.getMeasuredWidth();
			headerLayout.layout(0, headerTop, width, headerTop + headerHeight);
			int height = getMeasuredHeight() + headerTop + headerHeight;
			listView.layout(0, headerTop + headerHeight, width, height);
		} catch (Exception e) {
		}
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// distanceY is the previous position minus the current one, positive for an upward finger
		// move, and is scaled by dragFactor.
		float d = (float) (distanceY * dragFactor);
		boolean listIsAtTop = true;
		if (listView.getCount() == 0) {
			// 没有item的时候也可以下拉
		} else {
			View firstChild = listView.getChildAt(0);
			boolean isFirstItem = listView.getFirstVisiblePosition() == 0;
			boolean isFirstItemAtTop = firstChild != null
					&& firstChild.getTop() == 0;
			listIsAtTop = isFirstItem && isFirstItemAtTop;
		}


		// The header moves when pulling down with the list at its very top, or whenever the header
		// is already partly shown so it can be pushed back up. Otherwise false lets the list
		// scroll.
		if ((d < 0 && listIsAtTop)
				|| getChildAt(0).getTop() > -headerHeight) {
			return moveHeader(d, false);
		} else {
			return false;
		}
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * 设置刷新监听事件
	 */
	public void setRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}
	
	public boolean isPullEnabled() {
		return pullEnabled;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
		updateFooterVisibility();
	}

    /**
     * Empties the footer container and clears hasMore. restoreFooter puts the footer view back,
     * but hasMore stays false until setHasMore is called.
     */
    public void disableLoadMore() {
        this.hasMore = false;
        footerContainer.removeAllViews();
    }

    public void restoreFooter() {
        footerContainer.removeAllViews();
        footerContainer.addView(footerView);
    }

	public interface RefreshListener {
		void onRefresh();
		void onLoadMore();
	}

    public void setFootGone(int visibility) {
        if(footerView != null)
            footerView.setVisibility(visibility);
    }

	/**
	 * Ends the children's current gesture with a synthetic cancel at the last down position, timed
	 * one long-press timeout after it. Setting responseOnLongPress makes dispatchTouchEvent drop
	 * the rest of the gesture.
	 */
	private class CancelPressTask implements Runnable {
		@Override
		public void run() {
			responseOnLongPress = true;
			MotionEvent cancelEvent = MotionEvent.obtain(lastEvent.getDownTime(),
					lastEvent.getEventTime() + ViewConfiguration.getLongPressTimeout(), MotionEvent.ACTION_CANCEL,
					lastEvent.getX(), lastEvent.getY(), lastEvent.getMetaState());
			SimplePullDownView.super.dispatchTouchEvent(cancelEvent);
			cancelEvent.recycle();
		}
	}

	/**
	 * Runs when a press has stayed still past the long-press timeout. It schedules the cancel
	 * 100ms later only if the list has an item long-click listener.
	 */
	private class LongPressChecker implements Runnable {
		@Override
		public void run() {
			if(listView.getOnItemLongClickListener() != null) {
				postDelayed(cancelPressTask, 100);
			}
		}
	}

	/**
	 * Drives header animations. Each run reads the Scroller's position, passes the change since
	 * the last run to moveHeader as an upward move, and reposts itself until the Scroller
	 * finishes.
	 */
	class AutoScroller implements Runnable {
		private Scroller scroller = new Scroller(SimplePullDownView.this.getContext());
		private int lastScrollY;

		public AutoScroller() {
		}

		private void stopScroll() {
			removeCallbacks(this);
		}

		@Override
		public void run() {
			boolean scrolling = scroller.computeScrollOffset();
			int currY = scroller.getCurrY();
			int delta = currY - lastScrollY;
			if(scrolling) {
				moveHeader(delta, true);
				lastScrollY = currY;
				post(this);
			} else {
				removeCallbacks(this);
				// Replacing stateRefreshed with -1, which matches no named state, lets the next
				// pull play arrow flips again.
				if(state == stateRefreshed) {
					state = -1;
				}
			}
		}

		public void startScroll(int distance, int duration) {
			// A zero distance becomes -1, one pixel downward.
			if(distance == 0) {
				distance --;
			}
			// Drops any running scroll and resets the step base, because deltas are measured from
			// the new scroll's start at 0.
			stopScroll();
			lastScrollY = 0;
			scroller.startScroll(0, 0, 0, distance, duration);
			SimplePullDownView.this.post(this);
		}
	}

	private String formatCurrentTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss",
				Locale.getDefault());
		return sdf.format(new Date());
	}
}
