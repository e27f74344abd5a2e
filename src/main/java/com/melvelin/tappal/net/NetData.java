/*
 * Loads the result of one server request and broadcasts the outcome to Observers. load either
 * starts a request through ApiClient or replays a held response. The pool thread then calls
 * onResponse or onError, which update the LoadState and, unless paused, pass success data to a
 * subclass's onData and post a message or action code through the Handler. Under MODE_ONCE a
 * handled response is dropped, under MODE_REPEAT it is replayed on the next load, and under
 * MODE_KEEP a new request is sent instead.
 */
package com.melvelin.tappal.net;

import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.util.Observable;
import java.util.concurrent.Future;

import org.json.JSONObject;

public class NetData<T extends Parcelable> extends Observable implements
		Parcelable, ResponseListener {

	public static final int MODE_ONCE = 0;
	public static final int MODE_REPEAT = 1;
	public static final int MODE_KEEP = 2;

	private int mode = MODE_ONCE;

	/**
	 * This is volatile because pool threads write it in onResponse and onError while load reads it
	 * on the caller's thread.
	 */
	protected volatile LoadState state = LoadState.idle;

	final String logTag = NetData.class.getSimpleName();
	private RequestParams request;
	private boolean paused = false;
	protected T data;

	protected Future<String> pending;
	protected HttpJsonResponse response;

	/**
	 * Bound to the thread that constructs this object, so that thread needs a Looper and receives
	 * every observer notification.
	 */
	private Handler handler = new Handler();

	public NetData(int mode, int action, String url) {
		this.mode = mode;
		this.request = new RequestParams(action, url, this);
	}

	public NetData(Parcel parcel) {
		// The request and mode are not parceled, so a restored object has no request and keeps
		// MODE_ONCE, and startRequest does nothing.
		this.paused = parcel.readInt() == 0;
		this.response = parcel.readParcelable(HttpJsonResponse.class.getClassLoader());
		this.data = parcel.readParcelable(NetData.class.getClassLoader());
	}

	public NetData<? extends Parcelable> addFile(String name, File file) {
		this.request.addFile(name, file);
		return this;
	}

	public NetData<? extends Parcelable> addParam(String name, String value) {
		this.request.addParam(name, value);
		return this;
	}

	public void clearParams() {
		this.request.clearParams();
	}

	protected void setTag(String tag) {
		this.request.setTag(tag);
	}

	/**
	 * ApiClient.send submits the request. A null Future marks the load failed right away.
	 */
	protected void startRequest() {
		if (this.request != null) {

			this.pending = ApiClient.getInstance().send(this.request);
			if (this.pending == null) {

				setState(LoadState.failed);
			} else {
				setState(LoadState.loading);
			}
		}
	}

	/**
	 * Does nothing while paused or when no response is held, so the response waits for resume or
	 * the next load. onDataWithTag runs only for a fresh response (state loaded), and its data is
	 * cleared afterwards. A replay therefore just re-posts the code, and exceptions from subclass
	 * parsing are printed without stopping the state change.
	 */
	protected synchronized void handleResponse() {
		if ((!this.paused) && (this.response != null)) {

			if (this.response.isSuccess()) {

				if (this.state == LoadState.loaded) {
					try {

						onDataWithTag(this.response.getData(),
								this.response.getTag());
					} catch (Exception e) {
						e.printStackTrace();
					}
					this.response.clearData();
				}
				setState(LoadState.load_success);

				applyResponseCode();

				if (this.mode == MODE_ONCE) {

					this.response = null;
				}
			} else {

				setState(LoadState.failed);

				notifyMessage(this.response.getError());

				this.response = null;
			}
		}
	}

	/**
	 * Action 49 with a code above 1 posts the error text. Action 14 with code 3 posts code 15.
	 * Otherwise a positive action posts itself, so action 7 posts 7, and an action of 0 or below
	 * posts nothing.
	 */
	private void applyResponseCode() {
		int action = this.response.getAction();
		switch (action) {
		case 49:
			if (this.response.getCode() > 1) {
				notifyMessage(this.response.getError());

				return;
			}
			break;
		case 14:
			if (this.response.getCode() == 3) {
				notifyCode(15);

				return;
			}
			break;
		default:
			break;
		}
		if (action > 0) {
			notifyCode(action);
		}
	}

	protected void onDataWithTag(JSONObject json, String tag) {
		onData(json);
	}

	protected void onData(JSONObject json) {
	}

	protected void setState(LoadState state) {
		// Moving to idle cancels any request in flight; every other state just replaces the field.
		switch (state) {
		case idle:
			cancelRequest();
			break;
		default:
			break;
		}
		this.state = state;
	}

	protected void cancelRequest() {
		if (this.pending != null) {
			this.pending.cancel(true);
			this.pending = null;
		}
	}

	public void resume() {
		if (this.paused) {
			this.paused = false;
			// Under MODE_ONCE a handled response was already discarded, so only one that arrived
			// while paused (still loaded) is handled.
			if (this.mode != MODE_ONCE || this.state == LoadState.loaded)
				handleResponse();
		}
	}

	public void pause() {
		this.paused = true;
	}

	public void onStop() {
	}

	private String describe() {
		return this.request == null ? "# " + getClass().getSimpleName()
				: this.request.getUrl();
	}

	/**
	 * force resets the state to idle, which cancels any pending request. From idle, a request
	 * starts. From loaded or load_success, a held response is replayed, unless none is held or the
	 * mode is MODE_KEEP, in which case a new request starts. From failed, the state only resets to
	 * idle, so retrying needs another load call. Any other state, such as loading, does nothing.
	 */
	public void load(boolean force) {
		if (force) {
			setState(LoadState.idle);
		}
		switch (this.state) {
		case idle:
			startRequest();
			break;
		case loaded:
		case load_success:
			if ((this.response != null) && (this.mode != MODE_KEEP)) {
				handleResponse();
			} else {
				setState(LoadState.idle);
				startRequest();
			}
			break;
		case failed:
			setState(LoadState.idle);
		}
	}

	/**
	 * Called on a pool thread; the lock makes storing and handling the response one step with
	 * respect to other synchronized callers.
	 */
	public synchronized void onResponse(int action, JSONObject json, String tag) {
		this.response = new HttpJsonResponse(action, json, tag);

		setState(LoadState.loaded);

		handleResponse();
	}

	/**
	 * Ignores both arguments and posts an empty message, so observers get "" for every transport
	 * or parse failure.
	 */
	public void onError(int action, int errorCode) {
		setState(LoadState.failed);
		notifyMessage("");
	}

	public void notifyChanged(Object msg) {
		this.handler.post(new DataChangedNotifier(this, msg));
	}

	public void notifyMessage(String msg) {
		this.handler.post(new MessageNotifier(this, msg));
	}

	public void notifyCode(int code) {
		this.handler.post(new CodeNotifier(this, code));
	}

	// Re-declared so the notifier runnables in this package can call it.
	@Override
	protected synchronized void setChanged() {
		super.setChanged();
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel outParcel, int flags) {
		// Stored inverted, with 0 meaning paused, to match the Parcel constructor.
		outParcel.writeInt(this.paused ? 0 : 1);
		outParcel.writeParcelable(this.response, flags);
		outParcel.writeParcelable(this.data, flags);
	}

	public static final Parcelable.Creator<NetData<Parcelable>> CREATOR = new NetDataCreator();

	public void setData(T data) {
		this.data = data;
	}

}
