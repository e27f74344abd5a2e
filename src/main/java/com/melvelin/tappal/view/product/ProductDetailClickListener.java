/*
 * Routes clicks on the product detail screen by the Integer id tag: ordering, commenting and
 * opening the brand story page. Ordering and commenting need a logged-in user. Otherwise the login
 * screen opens, with a separate request code for each of the two actions.
 */
package com.melvelin.tappal.view.product;

import android.text.TextUtils;
import android.view.View;

import com.melvelin.tappal.R;
import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.model.ProductDetailModel;
import com.melvelin.tappal.view.login.LoginActivity;
import com.melvelin.tappal.view.main.WebViewActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 商品详情点击事件监听器
 * 
 */
class ProductDetailClickListener implements View.OnClickListener {
	final ProductDetailActivity activity;

	ProductDetailClickListener(ProductDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch ((Integer) v.getTag()) {
		case R.id.tp_detail_order_btn:
			if (!AppPreferences.getInstance().isLoggedIn()) {
				LoginActivity.startForResult(activity, ProductDetailActivity.REQUEST_LOGIN_ORDER);
			} else {
				activity.startOrder();
			}
			break;
		case R.id.tp_comment:
			if (!AppPreferences.getInstance().isLoggedIn()) {
				LoginActivity.startForResult(activity, ProductDetailActivity.REQUEST_LOGIN_COMMENT);
			} else {
				// Opens the comment screen for this product; the false and 104 arguments are
				// passed as they stand.
				CommentActivity.start(activity,activity.productId,
						false, 104);
			}
			break;
		case R.id.tp_detail_store:
			// The event is logged even when no story page opens.
			MobclickAgent.onEvent(activity, "product_story");
			// The brand story page opens only once a non-empty story URL has loaded.
			if (activity.getPresenter() != null && ((ProductDetailModel)activity.getPresenter()).getProductDetail() != null
					&& ! TextUtils.isEmpty(((ProductDetailModel)activity.getPresenter()).getProductDetail().getStory())) {
				// Opens the story URL with the product story title and an empty last argument.
				WebViewActivity.start(activity, activity.getString(R.string.tp_text_product_store), 
						((ProductDetailModel)activity.getPresenter()).getProductDetail().getStory(), "");
			}
			break;
		}
	}

}
