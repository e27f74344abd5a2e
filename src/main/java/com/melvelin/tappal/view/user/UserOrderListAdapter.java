/*
 * Binds UserOrder items to order-list rows showing order number, state, brand, product, size,
 * quantity, send date, paid total and image. A holder cached in each row's tag avoids repeated
 * view lookups on recycled rows. Most text comes from format strings fetched through
 * Program.getInstance(), while image loading goes to ImageWorker and the state label to
 * CommonUtils.
 */
package com.melvelin.tappal.view.user;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvelin.tappal.Program;
import com.melvelin.tappal.R;
import com.melvelin.tappal.data.view.UserOrder;
import com.melvelin.tappal.imageloader.ImageWorker;
import com.melvelin.tappal.util.CommonUtils;
import com.melvelin.tappal.view.BaseListAdapter;

public class UserOrderListAdapter extends BaseListAdapter<UserOrder> {

	private LayoutInflater inflater;

	static class OrderViewHolder {
		TextView orderNo;
		TextView state;
		TextView brandName;
		TextView productName;
		TextView size;
		TextView quantity;
		TextView date;
		TextView total;
		ImageView image;
	}

	public UserOrderListAdapter(LayoutInflater inflater) {
		this.inflater = inflater;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderViewHolder holder = null;
		if (convertView == null) {
			holder = new OrderViewHolder();
			// Inflating against the parent without attaching it lets the row's XML layout
			// parameters apply, while the list itself attaches the row.
			convertView = inflater.inflate(R.layout.tp_orderlist_list_celltwo,
					parent, false);
			holder.orderNo = (TextView) convertView
					.findViewById(R.id.tp_user_order_no);
			holder.state = (TextView) convertView
					.findViewById(R.id.tp_user_order_state);
			holder.brandName = (TextView) convertView
					.findViewById(R.id.new_orderlist_brandname_txt);
			holder.productName = (TextView) convertView
					.findViewById(R.id.new_orderlist_productname_txt);
			holder.size = (TextView) convertView
					.findViewById(R.id.new_orderlist_productsize_txt);
			holder.quantity = (TextView) convertView
					.findViewById(R.id.new_orderlist_productnum_txt);
			holder.date = (TextView) convertView
					.findViewById(R.id.new_orderlist_date_txt);
			holder.total = (TextView) convertView
					.findViewById(R.id.new_orderlist_total_txt);
			holder.image = (ImageView) convertView
					.findViewById(R.id.tp_user_order_image);
			convertView.setTag(holder);
		} else {
			holder = (OrderViewHolder) convertView.getTag();
		}
		UserOrder order = getItem(position);
		holder.orderNo.setText(order.getOrderSn());
		holder.brandName.setText(order.getBrandName());
		holder.productName.setText(order.getProductName());
		// Each format string takes one argument: size shows the good name, quantity shows the good
		// number, and date shows the send date.
		holder.size.setText(String.format(
				Program.getInstance().getString(R.string.tp_user_order_size),
				order.getGoodName()));
		holder.quantity.setText(String.format(
				Program.getInstance().getString(R.string.tp_user_order_num),
				order.getGoodNumber()));
		holder.date.setText(String.format(
				Program.getInstance().getString(R.string.tp_user_order_time),
				order.getSendDate()));
		// getString with an argument inserts the text from CommonUtils.formatMoneyString into
		// tp_text_money_flag_1.
		holder.total.setText(Program.getInstance().getString(
				R.string.tp_text_money_flag_1,
				CommonUtils.formatMoneyString(order.getRealPayTotal())));
		ImageWorker.getInstance().display(order.getImage(), holder.image);
		// The state label's text is chosen by CommonUtils from the order's state rather than set
		// directly here.
		CommonUtils.setOrderStateText(order.getState(),holder.state);
		return convertView;
	}
}
