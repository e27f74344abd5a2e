package com.melvelin.tappal.view.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.melvelin.tappal.R;
import com.melvelin.tappal.inject.SavedState;
import com.melvelin.tappal.inject.ViewInject;
import com.melvelin.tappal.model.CommentModel;
import com.melvelin.tappal.view.BasePullListViewActivity;

import java.util.Observable;

/**
 * 评论列表: the comments of a product (ci_discuss_list) or of a store (ci_store_comments), page
 * by page; "write" opens EditCommentActivity, whose new comment the shared CommentModel puts on
 * top of the list.
 */
public class CommentActivity extends BasePullListViewActivity<CommentModel> {
	private static final String ID_EXTRA = "id";
	private static final String IS_STORE_EXTRA = "is_store";
	private static final int REQUEST_WRITE = 100;

	@SavedState
	private String id;
	@SavedState
	private boolean isStore;

	@ViewInject(value = R.id.tp_comment_write)
	private Button writeButton;

	private CommentAdapter adapter;

	public static final void start(Activity activity, String id, boolean isStore, int requestCode) {
		Intent intent = new Intent(activity, CommentActivity.class);
		intent.putExtra(ID_EXTRA, id);
		intent.putExtra(IS_STORE_EXTRA, isStore);
		activity.startActivityForResult(intent, requestCode);
		activity.overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
	}

	@Override
	protected CommentModel createPresenter() {
		return CommentModel.getInstance();
	}

	@Override
	public int getLayoutId() {
		return R.layout.tp_comment;
	}

	@Override
	public void onRestoreState(Bundle bundle) {
		if (bundle != null) {
			id = bundle.getString(ID_EXTRA);
			isStore = bundle.getBoolean(IS_STORE_EXTRA, false);
		}
	}

	@Override
	public void initViews() {
		showBackButton(true);
		setTitleText(getString(R.string.tp_comment_title));
		adapter = new CommentAdapter(getLayoutInflater());
		setAdapter(adapter);
		setupPullToRefresh();
		writeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditCommentActivity.startForResult(CommentActivity.this, id, isStore, REQUEST_WRITE);
			}
		});
		showLoading();
		// The model is shared, so the first page clears what another product or store left.
		getPresenter().loadComments(isStore, true, id);
	}

	@Override
	public void onRefreshStarted(View view) {
		getPresenter().loadComments(isStore, true, id);
	}

	@Override
	public void onLoadMored(View view) {
		getPresenter().loadComments(isStore, false, id);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// EditCommentActivity has already put the new comment on top of the model's list.
		if (requestCode == REQUEST_WRITE && resultCode == RESULT_OK) {
			showComments();
		}
	}

	private void showComments() {
		adapter.setItems(getPresenter().getComments(isStore));
		showNoResourceText(adapter.isEmpty());
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onMessage(Message msg) {
		super.onMessage(msg);
		if (msg.what == 26 || msg.what == 115) {
			setHasMore(isStore ? getPresenter().getCommentList().hasMore()
					: getPresenter().getDiscussList().hasMore());
			showComments();
		}
	}

	@Override
	public void onUpdate(int code, Observable observable, Object data) {
		setRefreshComplete();
		hideLoading();
		sendEmptyMessage(code);
	}
}
