/*
 * Binds Msg items to notice rows and reuses recycled rows through a view holder kept in each row's
 * tag. Each bind sets the content and date text, colors the content by message state, and forces
 * the divider, date and content to be visible.
 */
package com.melvelin.tappal.view.user;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvelin.tappal.R;
import com.melvelin.tappal.data.view.Msg;
import com.melvelin.tappal.view.BaseListAdapter;

public class UserNoticeAdapter extends BaseListAdapter<Msg> {

	private LayoutInflater inflater;

	/**
	 * Caches a row's child views so findViewById runs only when the row is first inflated.
	 */
	static class NoticeViewHolder {
		View divider;
		TextView date;
		TextView content;
	}

	private boolean selected = false;

	public void setSelected(boolean isSelected) {
		this.selected = isSelected;
	}

	public boolean isSelected() {
		return selected;
	}

	public UserNoticeAdapter(LayoutInflater inflater) {
		this.inflater = inflater;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NoticeViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.new_user_notice_item, null);
			viewHolder = new NoticeViewHolder();
			viewHolder.date = ((TextView) convertView
					.findViewById(R.id.user_date));
			viewHolder.divider =  convertView
					.findViewById(R.id.User_line);
			viewHolder.content = (TextView) convertView
					.findViewById(R.id.user_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (NoticeViewHolder) convertView.getTag();
		}
		Msg msg = getItem(position);
		// State "2" gets the darker opaque gray 0xff6e6e6e, and every other state gets the lighter
		// 0xffaaaaaa.
		if (msg.getState().equals("2")) {
			viewHolder.content.setTextColor(0xff6e6e6e);
		} else {
			viewHolder.content.setTextColor(0xffaaaaaa);
		}
		viewHolder.content.setText(msg.getContent());
		viewHolder.date.setText(msg.getCreateDate());
		// Visibility is reset on every bind so that a recycled row shows all three views.
		viewHolder.content.setVisibility(View.VISIBLE);
		viewHolder.divider.setVisibility(View.VISIBLE);
		viewHolder.date.setVisibility(View.VISIBLE);
		return convertView;
	}
}
