/*
 * Runnable that marks a NetData as changed and then passes any payload object to its observers.
 */
package com.melvelin.tappal.net;

class DataChangedNotifier implements Runnable {
	final NetData owner;
	final Object payload;

	DataChangedNotifier(NetData owner, Object payload) {
		this.owner = owner;
		this.payload = payload;
	}

	public void run() {
		this.owner.setChanged();
		this.owner.notifyObservers(this.payload);
	}
}
