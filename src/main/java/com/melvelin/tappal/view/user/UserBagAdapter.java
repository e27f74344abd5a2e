/*
 * Binds UserEarnings entries into rows that show the description, the date and the money formatted
 * through a string resource, with a divider between rows. Views are looked up once per new row and
 * kept in a holder stored as the row tag.
 */
package com.melvelin.tappal.view.user;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvelin.tappal.Program;
import com.melvelin.tappal.R;
import com.melvelin.tappal.data.view.UserEarnings;
import com.melvelin.tappal.view.BaseListAdapter;

public class UserBagAdapter extends BaseListAdapter<UserEarnings> {

    private LayoutInflater inflater;

    public UserBagAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        UserBagViewHolder holder;
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.tp_user_bag_list, null);
            holder = new UserBagViewHolder();
            holder.dateText = (TextView) contentView.findViewById(R.id.user_bag_date);
            holder.moneyText = (TextView) contentView.findViewById(R.id.user_bag_money);
            holder.descText = (TextView) contentView.findViewById(R.id.user_bag_desc);
            holder.divider = contentView.findViewById(R.id.tp_line);
            contentView.setTag(holder);
        } else {
            holder = (UserBagViewHolder) contentView.getTag();
        }

        UserEarnings item = getItem(position);
        holder.descText.setText(item.getDesc());
        holder.dateText.setText(item.getDate());
        // The money value is the format argument of tp_text_money_flag_1, so how it looks depends
        // on that resource's format.
        String price = Program.getInstance().getString(R.string.tp_text_money_flag_1, item.getMoney());
        holder.moneyText.setText(price);
        // The divider shows for every row but the last. With 3 entries, rows 0 and 1 show it, and
        // row 2 sets it GONE, which also removes its space.
        if (position < getCount() - 1) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }

        return contentView;
    }

    static class UserBagViewHolder {
        TextView moneyText;
        TextView dateText;
        TextView descText;
        View divider;
    }
}
