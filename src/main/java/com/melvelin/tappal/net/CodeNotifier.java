/*
 * Runnable that marks a NetData as changed and then sends its observers the int code, boxed as an
 * Integer.
 */
package com.melvelin.tappal.net;

class CodeNotifier implements Runnable {
	final NetData owner;
	final int payload;

	CodeNotifier(NetData owner, int payload) {
		this.owner = owner;
		this.payload = payload;
	}

	public void run() {
		this.owner.setChanged();
		this.owner.notifyObservers(Integer.valueOf(this.payload));
	}
}
