// Stand-in for ActionBar-PullToRefresh's attacher in the app's fork with load-more: a small working replacement.
package uk.co.senab.actionbarpulltorefresh.library;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * One attacher per activity. Its PullToRefreshLayouts report a pull; its lists report reaching
 * their end. A refresh or load-more runs until setRefreshComplete() ends it.
 */
public class PullToRefreshAttacher {

	/** Pull-down listener. */
	public interface OnRefreshListener {
		void onRefreshStarted(View view);
	}

	/** End-of-list listener. */
	public interface OnLoadMoreListener {
		void onLoadMored(View view);
	}

	private static final WeakHashMap<Activity, WeakReference<PullToRefreshAttacher>> attachers = new WeakHashMap<Activity, WeakReference<PullToRefreshAttacher>>();

	private final List<PullToRefreshLayout> layouts = new ArrayList<PullToRefreshLayout>();
	private boolean loadMoreEnabled;
	private boolean refreshing;
	private boolean loadingMore;
	/** The item count a load-more last started at, so one end of list starts one load-more. */
	private int loadMoreCount = -1;

	/** The activity's attacher, made on first use. */
	public static PullToRefreshAttacher get(Activity activity) {
		WeakReference<PullToRefreshAttacher> ref = attachers.get(activity);
		PullToRefreshAttacher attacher = ref == null ? null : ref.get();
		if (attacher == null) {
			attacher = new PullToRefreshAttacher();
			attachers.put(activity, new WeakReference<PullToRefreshAttacher>(attacher));
		}
		return attacher;
	}

	/**
	 * Makes the view pullable: views inside a PullToRefreshLayout are pulled with it, and a list
	 * reports reaching its end to loadMoreListener.
	 */
	public void addRefreshableView(View view, OnRefreshListener refreshListener, final OnLoadMoreListener loadMoreListener) {
		// The refreshListener argument is ignored here and only lists are handled, unlike the
		// library, which takes the view's touch events itself so that pulling that view starts a
		// refresh.
		if (view instanceof AbsListView) {
			((AbsListView) view).setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView list, int scrollState) {
				}

				@Override
				public void onScroll(AbsListView list, int firstVisibleItem, int visibleItemCount,
						int totalItemCount) {
					if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
						endReached(list, totalItemCount, loadMoreListener);
					}
				}
			});
		}
	}

	/** Load-more on or off. */
	public void setLoadMoreEnabled(boolean enabled) {
		loadMoreEnabled = enabled;
	}

	/** Ends a running refresh or load-more and hides the pull indicator. */
	public void setRefreshComplete() {
		refreshing = false;
		loadingMore = false;
		for (PullToRefreshLayout layout : layouts) {
			layout.setRefreshing(false);
		}
	}

	void addLayout(PullToRefreshLayout layout) {
		if (!layouts.contains(layout)) {
			layouts.add(layout);
		}
	}

	void pulled(View view, OnRefreshListener listener) {
		if (refreshing || listener == null) {
			return;
		}
		refreshing = true;
		loadMoreCount = -1;
		listener.onRefreshStarted(view);
	}

	private void endReached(View view, int count, OnLoadMoreListener listener) {
		if (!loadMoreEnabled || refreshing || loadingMore || count == loadMoreCount || listener == null) {
			return;
		}
		loadingMore = true;
		loadMoreCount = count;
		listener.onLoadMored(view);
	}
}
