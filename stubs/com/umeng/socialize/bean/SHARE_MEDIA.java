// Stand-in for UMeng social's SHARE_MEDIA: the platforms the app shares to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	/**
	 * Three values only; UMeng's SHARE_MEDIA has more, such as QQ and QZONE.
	 */
	SINA, WEIXIN, WEIXIN_CIRCLE
}
