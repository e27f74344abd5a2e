/*
 * List fragment that borrows its host activity's pull-to-refresh attacher and adds an empty-state
 * view beside its list. onAttach takes the attacher, initViews wires it to the injected
 * PullToRefreshLayout and builds the empty view, and subclasses then drive load-more, refresh
 * completion and empty messages through the protected helpers. The host activity must implement
 * PullToRefreshHost, because initViews and the attacher helpers use the attacher without a null
 * check.
 */
package com.melvelin.tappal.view;

import android.app.Activity;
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

public abstract class BaseListFragment<T extends JsonModel<NetData<? extends Parcelable>>>
		extends BaseFragment<T> implements OnRefreshListener, OnLoadMoreListener {
	private TextView emptyText;
	private Button emptyButton;
	private RelativeLayout emptyLayout;
	@ViewInject(value = R.id.list_view)
	protected ListView listView;
	@ViewInject(value = R.id.ptr_layout)
	private PullToRefreshLayout pullToRefreshLayout;
	/**
	 * Stays null unless the activity is a PullToRefreshHost.
	 */
	private PullToRefreshAttacher attacher;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof PullToRefreshHost) {
			PullToRefreshHost refreshHost = (PullToRefreshHost) activity;
			attacher = refreshHost.getAttacher();
			
		}
	}

	@Override
	public void initViews() {
		// listView and pullToRefreshLayout are already set here, because BaseFragment injects
		// views in onCreateView before onViewCreated calls initViews.
		pullToRefreshLayout
				.setPullToRefreshAttacher(attacher, this, this);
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

	protected void setHasMore(boolean hasMore) {
		attacher.setLoadMoreEnabled(hasMore);
	}

	protected void setRefreshComplete() {
		attacher.setRefreshComplete();
	}

	/**
	 * These helpers only toggle emptyText and emptyButton; the ListView itself shows or hides
	 * emptyLayout as the adapter becomes empty or not.
	 */
	protected void showNoResourceText(boolean isShow) {
		if (isShow) {
			emptyText.setText(R.string.tp_text_noresource);
			emptyText.setVisibility(View.VISIBLE);
		} else
			emptyText.setVisibility(View.GONE);
	}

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

	protected void showEmptyWithButton(boolean isShow, String title,
			String btnTitle, int srcId, View.OnClickListener listener) {
		if (isShow) {
			Drawable drawble = getResources().getDrawable(srcId);
			// setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum
			// size first; the drawable stays on emptyText after hiding, so a later showEmptyText
			// still shows it above the text.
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
		// Inflated with no parent, hidden, then added to the list's parent with that parent's
		// default layout params until the ListView finds the adapter empty.
		emptyLayout = (RelativeLayout) getActivity().getLayoutInflater()
				.inflate(R.layout.no_content_layout, null);
		emptyText = (TextView) emptyLayout
				.findViewById(R.id.no_content_textview);
		emptyButton = (Button) emptyLayout
				.findViewById(R.id.no_content_textview_btn);
		emptyLayout.setVisibility(View.GONE);
		((ViewGroup) listView.getParent()).addView(emptyLayout);
		listView.setEmptyView(emptyLayout);
		// Registered as refreshable too, so the pull gesture still works when the empty view
		// replaces the list.
		attacher.addRefreshableView(emptyLayout, this, this);

	}

}
