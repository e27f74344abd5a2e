/*
 * Base fragment for pages that own a presenter of type T and receive app-wide messages.
 * onCreateView creates the presenter if none is set, restores state from the saved bundle or the
 * arguments, inflates and injects views, then attaches the presenter, and initViews runs after
 * that in onViewCreated. From onResume to onStop the fragment is registered with the shared
 * MessageDispatcher, while onResume and onPause bracket analytics page timing and presenter resume
 * and pause. As a java.util.Observer it turns Integer, String and other notifications into
 * onUpdate calls.
 */
package com.melvelin.tappal.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvelin.tappal.Program;
import com.melvelin.tappal.inject.ViewInjector;
import com.melvelin.tappal.model.JsonModel;
import com.melvelin.tappal.net.NetData;
import com.melvelin.tappal.util.CommonUtils;
import com.melvelin.tappal.view.custom.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.Observable;
import java.util.Observer;

public abstract class BaseFragment<T extends JsonModel<NetData<? extends Parcelable>>>
		extends Fragment implements PageView, MessageReceiver, Observer {
	/**
	 * Serves as the analytics page name and as the obj of messages sent without data, so
	 * removeCallbacks(pageName) drops this page's empty, timed and delayed messages.
	 */
	protected final String pageName = getClass().getSimpleName();
	@com.melvelin.tappal.inject.SavedState
	private T presenter;
	/**
	 * Created on the first showLoading and reused; the isAdded check keeps a second call from
	 * adding the same dialog twice.
	 */
	private LoadingDialog loadingDialog;

	protected void showLoading() {
		if (loadingDialog == null)
			loadingDialog = LoadingDialog.newInstance();
		if (!loadingDialog.isAdded()) {
			loadingDialog.showDialog(getFragmentManager(), "dialog");
		}
	}

	protected void hideLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismissDialog();
		}
	}

	public T getPresenter() {
		return presenter;
	}

	@Override
	public void onMessage(Message message) {

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		if (getPresenter() == null) {
			this.presenter = createPresenter();
		}
		// On recreation onRestoreState gets null and the saved bundle goes to ViewInjector
		// instead; on first creation the fragment arguments are passed.
		if (savedInstanceState != null) {
			onRestoreState(null);
			ViewInjector.restoreState(this, savedInstanceState);
		} else {
			onRestoreState(getArguments());
		}
		View view = createView(inflater, container);
		// Injection happens before the presenter is attached and before onViewCreated calls
		// initViews, so both can rely on the injected fields.
		ViewInjector.injectView(this, view);
		if (presenter != null)
			presenter.attach(this);
		return view;
	}

	protected View createView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(getLayoutId(), container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		ViewInjector.saveState(this, outState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registration happens here but removal happens in onStop, so a paused but not yet stopped
		// fragment still receives dispatched messages.
		MobclickAgent.onPageStart(pageName);
		registerDispatcher();
		if (presenter != null)
			presenter.resume(this);
		onShown();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		if (presenter != null)
			presenter.pause(this);
		// Dismisses any loading dialog so it does not stay up while the page is paused.
		hideLoading();
	}

	@Override
	public void onStop() {
		super.onStop();
		unregisterDispatcher();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		CommonUtils.recycleView(getView());
		// Removing a receiver that onStop already removed changes nothing.
		unregisterDispatcher();
		if (presenter != null)
			presenter.detach(this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	private void registerDispatcher() {
		MessageDispatcher.getInstance().addObserver(this);
	}

	private void unregisterDispatcher() {
		MessageDispatcher.getInstance().removeObserver(this);
	}

	private Message createMessage(int msgId) {
		Message msg = Message.obtain();
		msg.what = msgId;
		msg.obj = pageName;
		return msg;
	}

	private Message createMessage(int msgId, Object obj) {
		Message msg = Message.obtain();
		msg.what = msgId;
		msg.obj = obj;
		return msg;
	}

	public boolean sendMessage(int msgId, Object data) {
		return MessageDispatcher.getInstance().sendMessage(
				createMessage(msgId, data));
	}

	public boolean sendEmptyMessage(int msgId) {
		return MessageDispatcher.getInstance().sendMessage(
				createMessage(msgId));
	}

	public boolean sendMessageAtTime(int msgId, long uptimeMillis) {
		return MessageDispatcher.getInstance().sendMessageAtTime(
				createMessage(msgId), uptimeMillis);
	}

	public boolean sendMessageDelayed(int msgId, long delayMillis) {
		return MessageDispatcher.getInstance().sendMessageDelayed(
				createMessage(msgId), delayMillis);
	}

	/**
	 * Removes every queued message with this id from the shared dispatcher, whichever page sent
	 * it.
	 */
	public void removeMessages(int msgId) {
		MessageDispatcher.getInstance().removeMessages(msgId);
	}

	/**
	 * Android removes all queued callbacks and messages when token is null, so passing null clears
	 * the shared queue for every page.
	 */
	public void removeCallbacks(Object token) {
		MessageDispatcher.getInstance().removeCallbacksAndMessages(token);
	}

	@Override
	public void update(Observable observable, Object data) {
		// An Integer becomes the type; a String, for example notifyObservers("load failed"), is
		// passed to Program.showMessage and then reported as type -1 with the string; anything
		// else is type -1.
		if (data instanceof Integer) {
			Integer what = (Integer) data;
			onUpdate(what, observable, data);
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
