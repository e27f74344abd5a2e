// Stand-in for the old WeChat SDK's IWXAPI: the app's handle on WeChat.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Four methods only; the SDK's IWXAPI has more, such as isWXAppInstalled.
 */
public interface IWXAPI {
	boolean registerApp(String appId);

	void unregisterApp();

	/** Hands WeChat's answer carried by the intent to the handler; false when it carries none. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

	boolean sendReq(BaseReq req);
}
