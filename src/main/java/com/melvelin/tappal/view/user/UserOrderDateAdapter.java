/*
 * Binds UserOrder items to rows showing the send date split into date and weekday, along with
 * brand, product name and an image. Row views are cached in a DateViewHolder tag. Each newly
 * inflated image view gets a fixed aspect ratio, computed once in the constructor from the width
 * stored in AppPreferences.
 */
package com.melvelin.tappal.view.user;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvelin.tappal.R;
import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.data.view.UserOrder;
import com.melvelin.tappal.imageloader.ImageWorker;
import com.melvelin.tappal.util.CommonUtils;
import com.melvelin.tappal.view.BaseListAdapter;
import com.melvelin.tappal.view.custom.CustomImageView;

public class UserOrderDateAdapter extends BaseListAdapter<UserOrder> {

	private LayoutInflater inflater;
	static class DateViewHolder {
		TextView date, week;
		TextView productName, brandName;
		CustomImageView image;
	}
	/**
	 * These defaults are replaced in the constructor, where only their 640:352 ratio is reused.
	 */
	private int width = 640;
	private int height = 352;

	public UserOrderDateAdapter(LayoutInflater inflater) {
		this.inflater = inflater;
		this.width = AppPreferences.getInstance().getWidth();
		// Keeps the 640:352 ratio using integer division; for example, width 1080 gives
		// 1080*352/640 = 594.
		this.height = this.width * 352 / 640;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DateViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.tp_user_item, null);
			viewHolder = new DateViewHolder();
			viewHolder.date = ((TextView) convertView
					.findViewById(R.id.tp_user_date));
			viewHolder.week = ((TextView) convertView
					.findViewById(R.id.tp_user_week));
			viewHolder.productName = (TextView) convertView
					.findViewById(R.id.tp_user_product_name);
			viewHolder.brandName = (TextView) convertView
					.findViewById(R.id.tp_user_brand_name);
			viewHolder.image = ((CustomImageView) convertView
					.findViewById(R.id.tp_user_image));
			// Set only when a row is inflated, since recycled rows already carry the ratio.
			viewHolder.image.setAspectRatio(width, height);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (DateViewHolder) convertView.getTag();
		}
		UserOrder userOrder = getItem(position);
		// Index 0 of the result is used as the date and index 1 as the weekday.
		String[] dateWeek = CommonUtils
				.splitDateWeek(userOrder.getSendDate());
		viewHolder.date.setText(dateWeek[0]);
		viewHolder.week.setText(dateWeek[1]);
		viewHolder.brandName.setText(userOrder.getBrandName());
		viewHolder.productName.setText(userOrder.getProductName());
		ImageWorker.getInstance().display(userOrder.getImage(), viewHolder.image);
		return convertView;
	}
}
