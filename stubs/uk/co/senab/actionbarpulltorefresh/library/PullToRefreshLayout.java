// Stand-in for ActionBar-PullToRefresh's PullToRefreshLayout: a small working replacement over the support library's SwipeRefreshLayout.
package uk.co.senab.actionbarpulltorefresh.library;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

/**
 * Wraps the list (its first child besides the pull indicator, or a view holding it); pulling down
 * while the list is at its top reports a pull to the attacher. Views added beside the list, such
 * as an empty view, fill the same area.
 */
public class PullToRefreshLayout extends SwipeRefreshLayout implements SwipeRefreshLayout.OnRefreshListener {

	private PullToRefreshAttacher attacher;
	private PullToRefreshAttacher.OnRefreshListener refreshListener;
	private AbsListView list;

	public PullToRefreshLayout(Context context) {
		this(context, null);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// This stub is a SwipeRefreshLayout, so pulls are caught and shown with its own spinner
		// inside the layout, unlike ActionBar-PullToRefresh, whose PullToRefreshLayout is a
		// FrameLayout that shows pull progress in a header over the action bar.
		setOnRefreshListener(this);
	}

	/** Joins this layout and the lists in it to the attacher. */
	public void setPullToRefreshAttacher(PullToRefreshAttacher attacher, PullToRefreshAttacher.OnRefreshListener refreshListener,
			PullToRefreshAttacher.OnLoadMoreListener loadMoreListener) {
		this.attacher = attacher;
		this.refreshListener = refreshListener;
		attacher.addLayout(this);
		list = findList(this);
		if (list != null) {
			attacher.addRefreshableView(list, refreshListener, loadMoreListener);
		}
	}

	/** The list in the group, however deep. */
	private static AbsListView findList(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof AbsListView) {
				return (AbsListView) child;
			}
			if (child instanceof ViewGroup) {
				AbsListView found = findList((ViewGroup) child);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A pull starts only while the list is at its top, also when a view holds the list. */
	@Override
	public boolean canChildScrollUp() {
		return list != null ? ViewCompat.canScrollVertically(list, -1) : super.canChildScrollUp();
	}

	/** The pull reached its trigger distance. */
	@Override
	public void onRefresh() {
		if (attacher != null) {
			attacher.pulled(getContent(), refreshListener);
		} else {
			// With no attacher joined, a completed pull is cancelled at once, so the spinner does
			// not stay shown.
			setRefreshing(false);
		}
	}

	/** The first child that is not the pull indicator. */
	private View getContent() {
		for (int i = 0; i < getChildCount(); i++) {
			if (!(getChildAt(i) instanceof ImageView)) {
				return getChildAt(i);
			}
		}
		return null;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.makeMeasureSpec(
				getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
		int height = MeasureSpec.makeMeasureSpec(
				getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
		View content = getContent();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != content && !(child instanceof ImageView)) {
				child.measure(width, height);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		View content = getContent();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != content && !(child instanceof ImageView)) {
				child.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + child.getMeasuredWidth(),
						getPaddingTop() + child.getMeasuredHeight());
			}
		}
	}
}
