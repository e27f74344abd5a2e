/*
 * Activity form of the pull-to-refresh list: it gets its own attacher from
 * PullToRefreshAttacher.get and builds the same empty-state view, plus an extra text view whose
 * click and visibility subclasses set. setupPullToRefresh must run after listView and
 * pullToRefreshLayout are injected and before any empty-state or noUse helper, since those fields
 * are only assigned there. The load-more and refresh-complete helpers check the attacher and do
 * nothing before setup.
 */
package com.melvelin.tappal.view;

import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvelin.tappal.R;
import com.melvelin.tappal.inject.ViewInject;
import com.melvelin.tappal.model.JsonModel;
import com.melvelin.tappal.net.NetData;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshAttacher;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshAttacher.OnLoadMoreListener;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshAttacher.OnRefreshListener;

public abstract class BasePullListViewActivity<T extends JsonModel<NetData<? extends Parcelable>>>
		extends BaseActionBarActivity<T> implements OnRefreshListener, OnLoadMoreListener {
	private TextView emptyText, noUseText;
	private Button emptyButton;
	private RelativeLayout emptyLayout;
	@ViewInject(value = R.id.list_view)
	protected ListView listView;
	@ViewInject(value = R.id.ptr_layout)
	private PullToRefreshLayout pullToRefreshLayout;
	private PullToRefreshAttacher attacher;

	/**
	 * Creates the attacher, wires it to the layout with this activity as both refresh and
	 * load-more listener, then builds the empty view, which also registers with the attacher.
	 */
	protected void setupPullToRefresh() {
		attacher = PullToRefreshAttacher.get(this);
		pullToRefreshLayout.setPullToRefreshAttacher(attacher,
				this, this);
		initEmptyView();
	}

	public void addHeaderView(View view) {
		listView.addHeaderView(view);
	}

	public void setAdapter(ListAdapter adapter) {
		listView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
		listView.setOnItemClickListener(itemClickListener);
	}

	public void setOnItemLongClickListener(
			AdapterView.OnItemLongClickListener itemLongClickListener) {
		listView.setOnItemLongClickListener(itemLongClickListener);
	}

	protected void setHasMore(boolean hasMore) {
		if (attacher != null)
			attacher.setLoadMoreEnabled(hasMore);
	}

	protected void setRefreshComplete() {
		if (attacher != null)
			attacher.setRefreshComplete();
	}

	protected void showNoResourceText(boolean isShow) {
		if (isShow) {
			emptyText.setText(R.string.tp_text_noresource);
			emptyText.setVisibility(View.VISIBLE);
		} else
			emptyText.setVisibility(View.GONE);
	}

	/**
	 * Only emptyText visibility changes here; whether emptyLayout appears is decided by the
	 * ListView from the adapter's item count.
	 */
	protected void showEmptyText(boolean isShow, int srcId) {
		if (isShow) {
			emptyText.setText(srcId);
			emptyText.setVisibility(View.VISIBLE);
		} else
			emptyText.setVisibility(View.GONE);
	}

	protected void showEmptyText(boolean isShow, String text) {
		if (isShow) {
			emptyText.setText(text);
			emptyText.setVisibility(View.VISIBLE);
		} else
			emptyText.setVisibility(View.GONE);
	}

	/**
	 * noUseText sits inside emptyLayout, so it can only be seen while the list is empty.
	 */
	protected void setNoUseClickListener(View.OnClickListener listener) {
		noUseText.setOnClickListener(listener);
	}

	protected void setNoUseVisible(boolean visible) {
		if (visible) {
			noUseText.setVisibility(View.VISIBLE);
		} else {
			noUseText.setVisibility(View.GONE);
		}
	}

	protected void showEmptyWithButton(boolean isShow, String title,
			String btnTitle, int srcId, View.OnClickListener listener) {
		if (isShow) {
			Drawable drawble = getResources().getDrawable(srcId);
			// Bounds are set to the minimum size because setCompoundDrawables does not size the
			// drawable; the top drawable and click listener are left in place when hiding.
			drawble.setBounds(0, 0, drawble.getMinimumWidth(),
					drawble.getMinimumHeight());
			emptyText.setCompoundDrawables(null, drawble, null, null);
			emptyText.setText(title);
			emptyText.setVisibility(View.VISIBLE);
			emptyButton.setVisibility(View.VISIBLE);
			emptyButton.setText(btnTitle);
			emptyButton.setOnClickListener(listener);
		} else {
			emptyText.setVisibility(View.GONE);
			emptyButton.setVisibility(View.GONE);
		}

	}

	private void initEmptyView() {
		// Inflated without a parent, hidden, then added to the list's parent; setEmptyView makes
		// the ListView show it whenever the adapter is empty or missing.
		emptyLayout = (RelativeLayout) getLayoutInflater().inflate(
				R.layout.no_content_layout, null);
		emptyText = (TextView) emptyLayout
				.findViewById(R.id.no_content_textview);
		noUseText = (TextView) emptyLayout
				.findViewById(R.id.tp_user_coupon_nouse);
		emptyButton = (Button) emptyLayout
				.findViewById(R.id.no_content_textview_btn);
		emptyLayout.setVisibility(View.GONE);
		((ViewGroup) listView.getParent()).addView(emptyLayout);
		listView.setEmptyView(emptyLayout);
		// Lets pull to refresh start from the empty view as well as from the list.
		attacher.addRefreshableView(emptyLayout, this, this);

	}

}
