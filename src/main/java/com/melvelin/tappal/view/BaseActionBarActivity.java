/*
 * onCreate creates a presenter only if none is set, restores state, then sets the layout, injects
 * views, attaches the presenter and finally calls initViews. Each resume joins the dispatcher,
 * resumes the presenter and calls onShown. A pause ends analytics, pauses the presenter and hides
 * the spinner. Stop and destroy leave the dispatcher, and destroy also detaches the presenter.
 * Observer notifications arrive in update, which maps them onto the subclass's onUpdate.
 */
package com.melvelin.tappal.view;

import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.melvelin.tappal.Program;
import com.melvelin.tappal.R;
import com.melvelin.tappal.inject.SavedState;
import com.melvelin.tappal.inject.ViewInjector;
import com.melvelin.tappal.model.JsonModel;
import com.melvelin.tappal.net.NetData;
import com.melvelin.tappal.view.custom.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.Observable;
import java.util.Observer;

/**
 * Activity counterpart of BaseFragment: builds a presenter, injects views, tracks page analytics
 * and joins MessageDispatcher while shown. Subclasses supply the layout, the presenter and
 * onUpdate.
 */
public abstract class BaseActionBarActivity<T extends JsonModel<NetData<? extends Parcelable>>>
		extends ActionBarActivity implements PageView, MessageReceiver, Observer {
	/**
	 * The simple class name is the analytics page name and the obj of messages sent without data.
	 */
	protected final String tag = getClass().getSimpleName();
	/**
	 * ViewInjector saves and restores this field through the SavedState mark.
	 */
	@SavedState
	private T presenter;
	private LoadingDialog loadingDialog;
	/**
	 * Starts true. onPrepareOptionsMenu applies it to the right-hand button each time the menu is
	 * rebuilt.
	 */
	private boolean rightButtonVisible = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// createPresenter may return null, as LoginActivity's does, so every later use of
		// presenter checks for null.
		if (getPresenter() == null) {
			this.presenter = createPresenter();
		}
		if (savedInstanceState != null) {
			// Restoring passes null, as BaseFragment does.
			onRestoreState(null);
			// Restores the SavedState fields from the bundle written in onSaveInstanceState.
			ViewInjector.restoreState(this, savedInstanceState);
		} else {
			// A fresh start passes the launching intent's extras, which may be null, to the
			// subclass.
			onRestoreState(getIntent().getExtras());
		}
		// The order is layout, injection, attach, then initViews, so a subclass's initViews can
		// use injected views and an attached presenter.
		setContentView(getLayoutId());
		ViewInjector.injectActivity(this);
		if (presenter != null)
			presenter.attach(this);
		initViews();
	}

	@Override
	public void onRestoreState(Bundle savedInstanceState) {
	}

	@Override
	public void onShown() {
	}

	@Override
	public void onMessage(Message message) {
	}

	public T getPresenter() {
		return presenter;
	}

	protected void showLoading() {
		if (loadingDialog == null)
			loadingDialog = LoadingDialog.newInstance();
		// While the dialog is already added this does nothing, so repeated calls leave a single
		// dialog.
		if (!loadingDialog.isAdded()) {
			loadingDialog.showDialog(getSupportFragmentManager(), "dialog");
		}
	}

	protected void hideLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismissDialog();
		}
	}

	public void setTitleText(String title) {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null)
			actionBar.setTitle(title);
		else
			setTitle(title);
	}

	public void showBackButton(boolean visible) {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null)
			actionBar.setDisplayHomeAsUpEnabled(visible);
	}

	/**
	 * Shows or hides the action bar's right-hand button (R.id.tp_action_right).
	 */
	public void setRightButtonVisible(boolean visible) {
		rightButtonVisible = visible;
		// Rebuilding the menu runs onPrepareOptionsMenu, which applies the flag.
		supportInvalidateOptionsMenu();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem right = menu.findItem(R.id.tp_action_right);
		if (right != null)
			right.setVisible(rightButtonVisible);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up button that showBackButton turns on closes the page.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(tag);
		MobclickAgent.onResume(this);
		// The page joins the dispatcher on every resume. onStop and onDestroy both remove it.
		MessageDispatcher.getInstance().addObserver(this);
		if (presenter != null)
			presenter.resume(this);
		onShown();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(tag);
		MobclickAgent.onPause(this);
		if (presenter != null)
			presenter.pause(this);
		// A spinner that is still open is dismissed on pause, even if its request has not
		// finished.
		hideLoading();
	}

	@Override
	protected void onStop() {
		super.onStop();
		MessageDispatcher.getInstance().removeObserver(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MessageDispatcher.getInstance().removeObserver(this);
		if (presenter != null)
			presenter.detach(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		ViewInjector.saveState(this, outState);
	}

	private Message createMessage(int msgId, Object obj) {
		Message msg = Message.obtain();
		msg.what = msgId;
		msg.obj = obj;
		return msg;
	}

	public boolean sendMessage(int msgId, Object data) {
		return MessageDispatcher.getInstance().sendMessage(createMessage(msgId, data));
	}

	public boolean sendEmptyMessage(int msgId) {
		return MessageDispatcher.getInstance().sendMessage(createMessage(msgId, tag));
	}

	public boolean sendMessageDelayed(int msgId, long delayMillis) {
		return MessageDispatcher.getInstance().sendMessageDelayed(
				createMessage(msgId, tag), delayMillis);
	}

	public void removeMessages(int msgId) {
		MessageDispatcher.getInstance().removeMessages(msgId);
	}

	@Override
	public void update(Observable observable, Object data) {
		// Integer data is passed on as the update type. String data is shown to the user and then
		// reported as type -1, and so is any other data.
		if (data instanceof Integer) {
			onUpdate((Integer) data, observable, data);
		} else if (data instanceof String) {
			Program.showMessage((String) data);
			onUpdate(-1, observable, data);
		} else {
			onUpdate(-1, observable, data);
		}
	}

	public abstract void onUpdate(int type, Observable observable, Object data);

	protected abstract T createPresenter();
}
