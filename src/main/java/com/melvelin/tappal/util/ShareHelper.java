/*
 * Every share sets all the fields it uses on the single UMeng controller and then calls
 * directShare. The controller is shared by every caller of getInstance.
 */
package com.melvelin.tappal.util;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * Shares to Sina Weibo, WeChat and WeChat moments through UMeng social. One service serves the
 * whole app.
 */
public class ShareHelper {

	private static ShareHelper instance;

	/**
	 * getInstance creates one helper and reuses it, so every page works through this one
	 * controller.
	 */
	private final UMSocialService controller = UMServiceFactory.getUMSocialService("com.umeng.share");

	public static ShareHelper getInstance() {
		if (instance == null) {
			instance = new ShareHelper();
		}
		return instance;
	}

	/**
	 * The sign-in handler waiting for this activity result, or null; activities hand their
	 * results to it.
	 */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return controller.getSsoHandler(requestCode);
	}

	/** Weibo takes one text: the title followed by the link. */
	public void shareToSina(Activity activity, String title, String url, String image,
			SocializeListeners.MulStatusListener listener) {
		// Title and link are joined by one space into the content. Weibo is given no separate
		// title or target URL here.
		controller.setShareContent(title + " " + url);
		controller.setShareImage(image);
		// The caller's listener hears the outcome; the Weixin shares pass no listener.
		controller.directShare(activity, SHARE_MEDIA.SINA, listener);
	}

	public void shareToWeixin(Activity activity, String title, String url, String desc, String image) {
		share(activity, SHARE_MEDIA.WEIXIN, title, url, desc, image);
	}

	public void shareToWeixinCircle(Activity activity, String title, String url, String desc, String image) {
		share(activity, SHARE_MEDIA.WEIXIN_CIRCLE, title, url, desc, image);
	}

	/**
	 * Title, description, link and image are all set before each share, since the controller may
	 * still hold the previous share's values.
	 */
	private void share(Activity activity, SHARE_MEDIA platform, String title, String url,
			String desc, String image) {
		controller.setShareTitle(title);
		controller.setShareContent(desc);
		controller.setTargetUrl(url);
		controller.setShareImage(image);
		controller.directShare(activity, platform, null);
	}
}
