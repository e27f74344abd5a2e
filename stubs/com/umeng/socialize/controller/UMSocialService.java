// Stand-in for UMeng social's share service: keeps the content, shares nothing and reports "not shared".
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.MultiStatus;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

public class UMSocialService {

	/** The status a share ends with here: nothing was shared. */
	public static final int ST_CODE_NOT_SHARED = 40000;

	private String title;
	private String content;
	private String targetUrl;
	private String image;

	public void setShareTitle(String title) {
		this.title = title;
	}

	public void setShareContent(String content) {
		this.content = content;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public void setShareImage(String image) {
		this.image = image;
	}

	/** No platform is reached: the listener, if any, hears start and "not shared". */
	public void directShare(Context context, SHARE_MEDIA platform,
			SocializeListeners.MulStatusListener listener) {
		if (listener != null) {
			listener.onStart();
			listener.onComplete(new MultiStatus(), ST_CODE_NOT_SHARED,
					new SocializeEntity());
		}
	}

	/** The sign-in handler waiting for requestCode; no sign-in runs here, so none. */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
