/*
 * Process-wide Handler singleton that fans each handled message out to every registered
 * MessageReceiver. handleMessage sets the pending flag and dispatch consumes it, so a dispatch
 * delivers only when a message has arrived since the last delivery.
 */
package com.melvelin.tappal.view;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

public class MessageDispatcher extends Handler {

	private static MessageDispatcher instance;
	private List<MessageReceiver> observers = new ArrayList<MessageReceiver>();
	boolean pending = false;

	public static MessageDispatcher getInstance() {
		if (instance == null) {
			// The no-argument Handler constructor binds to the Looper of the thread that first
			// calls getInstance, so messages are handled on that thread.
			instance = new MessageDispatcher();
		}
		return instance;
	}

	private MessageDispatcher() {
		super();
	}

	@Override
	public void handleMessage(Message message) {
		markPending();
		dispatch(message);
	}

	public void addObserver(MessageReceiver observer) {
		if (observer == null) {
			throw new NullPointerException("observer == null");
		}
		synchronized (this) {
			if (!observers.contains(observer)) {
				this.observers.add(observer);
			}
		}
	}

	protected void clearPending() {
		pending = false;
	}

	public int observerCount() {
		return observers.size();
	}

	public synchronized void removeObserver(MessageReceiver observer) {
		observers.remove(observer);
	}

	public synchronized void clearObservers() {
		observers.clear();
	}

	/**
	 * Drops receivers but keeps the instance and any queued messages.
	 */
	public static void resetInstance() {
		if (instance != null) {
			instance.clearObservers();
		}
	}

	public boolean isPending() {
		return pending;
	}

	/**
	 * Delivers null only if pending is still set, and handleMessage clears it during its own
	 * dispatch.
	 */
	public void flush() {
		dispatch(null);
	}

	public void dispatch(Message message) {
		MessageReceiver[] receivers;
		// Receivers are copied under the lock and called outside it, so a receiver may add or
		// remove observers while being notified.
		synchronized (this) {
			if (isPending()) {
				clearPending();
				receivers = new MessageReceiver[observers.size()];
				observers.toArray(receivers);
			} else {
				receivers = null;
			}
		}
		if (receivers != null) {
			int count = receivers.length;
			for (int index = 0; index < count; index++) {
				MessageReceiver observer = receivers[index];
				observer.onMessage(message);
			}
		}
	}

	protected void markPending() {
		pending = true;
	}
}
