/*
 * Runnable that marks a NetData as changed and then sends its observers a text message, which may
 * be empty.
 */
package com.melvelin.tappal.net;

class MessageNotifier implements Runnable {
	final NetData owner;
	final String payload;

	MessageNotifier(NetData owner, String payload) {
		this.owner = owner;
		this.payload = payload;
	}

	public void run() {
		this.owner.setChanged();
		this.owner.notifyObservers(this.payload);
	}
}
