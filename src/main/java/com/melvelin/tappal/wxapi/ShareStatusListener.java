/*
 * Receives start and completion callbacks for a multi-platform share. It is built by the order
 * screen, which passes it only to its Sina share.
 */
package com.melvelin.tappal.wxapi;

import com.umeng.socialize.bean.MultiStatus;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareStatusListener implements SocializeListeners.MulStatusListener{
	final WXPayEntryActivity activity;
	ShareStatusListener(WXPayEntryActivity activity){
		this.activity = activity;
	}
	@Override
	public void onStart() {
		
	}

	@Override
	public void onComplete(MultiStatus multiStatus, int stCode,
			SocializeEntity entity) {
		
	}
}
