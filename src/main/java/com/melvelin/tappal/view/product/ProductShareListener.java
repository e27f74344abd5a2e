/*
 * Share callbacks for the product detail screen. Both onStart and onComplete have empty bodies, so
 * a share's start or result changes nothing on the screen.
 */
package com.melvelin.tappal.view.product;

import com.umeng.socialize.bean.MultiStatus;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * 分享监听器
 * 
 */
class ProductShareListener implements SocializeListeners.MulStatusListener {
	final ProductDetailActivity activity;

	ProductShareListener(ProductDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		
	}

	@Override
	public void onComplete(MultiStatus status, int statusCode, SocializeEntity entity) {
		
	}

}
