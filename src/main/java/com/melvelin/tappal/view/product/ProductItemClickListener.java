/*
 * Opens the product detail screen for a clicked product row. It reads the row position that
 * ProductListAdapter stores in the view holder tag and passes the saved city code along.
 */
package com.melvelin.tappal.view.product;

import android.view.View;

import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.data.view.Product;

/**
 * 商品项点击事件
 */
class ProductItemClickListener implements View.OnClickListener{
	final ProductListAdapter adapter;
	
	ProductItemClickListener(ProductListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		ProductListAdapter.ProductViewHolder holder = (ProductListAdapter.ProductViewHolder)v.getTag();
		// A position at or past the adapter's current item count is ignored, so a click on a stale
		// row after the list shrinks opens nothing.
		if (holder.position < adapter.items.size()) {
			Product product = adapter.getItem(holder.position);
			ProductDetailActivity.start(adapter.activity,product.getId(),AppPreferences.getInstance().getCityCode());
		}
	}

}
