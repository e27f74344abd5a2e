// Stand-in for UMeng social's MultiStatus (the result of a share): plain holder of the status code.
package com.umeng.socialize.bean;

public class MultiStatus {

	private final int stCode;

	public MultiStatus(int stCode) {
		this.stCode = stCode;
	}

	public int getStCode() {
		return stCode;
	}
}
