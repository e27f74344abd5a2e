/*
 * Binds Coupon items into list rows and reuses each row's views through a holder stored as the row
 * tag. The price color depends on whether the coupon has state text. The name view is hidden when
 * the name is empty. A divider line shows under every row but the last.
 */
package com.melvelin.tappal.view.user;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvelin.tappal.Program;
import com.melvelin.tappal.R;
import com.melvelin.tappal.data.view.Coupon;
import com.melvelin.tappal.view.BaseListAdapter;

public class CouponAdapter extends BaseListAdapter<Coupon> {

    private LayoutInflater inflater;

    public CouponAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        CouponViewHolder holder;
        // A new row is inflated and its views are looked up once. A recycled row gets its holder
        // back from the tag, so the lookups are not repeated.
        if (contentView == null) {
            holder = new CouponViewHolder();
            contentView = inflater.inflate(R.layout.tp_user_coupon_item, null);
            holder.priceText = (TextView) contentView.findViewById(R.id.tp_coupon_price);
            holder.stateText = (TextView) contentView.findViewById(R.id.tp_coupon_state);
            holder.numberText = (TextView) contentView.findViewById(R.id.tp_coupon_number);
            holder.nameText = (TextView) contentView.findViewById(R.id.tp_coupon_name);
            holder.dateText = (TextView) contentView.findViewById(R.id.tp_coupon_date);
            holder.lineView = contentView.findViewById(R.id.tp_coupon_line);
            contentView.setTag(holder);
        } else {
            holder = (CouponViewHolder) contentView.getTag();
        }

        Coupon item = getItem(position);
        String stateText = item.getStateText();
        // An empty or null state text gives the red price color. Any other state text gives the
        // light color.
        if (TextUtils.isEmpty(stateText)) {
            holder.priceText.setTextColor(Program.getInstance()
                    .getResources().getColor(R.color.tp_com_red_color));
        } else {
            holder.priceText.setTextColor(Program.getInstance()
                    .getResources().getColor(R.color.tp_com_light_color));
        }
        holder.priceText.setText(Program.getInstance().getString(R.string.tp_user_coupon_price,
                item.getPrice()));
        holder.stateText.setText(stateText);
        holder.numberText.setText(item.getNumber());
        // The else branch sets the name view back to visible, because a recycled row may arrive
        // with it gone from an earlier item.
        if (TextUtils.isEmpty(item.getName())) {
            holder.nameText.setVisibility(View.GONE);
        } else {
            holder.nameText.setVisibility(View.VISIBLE);
            holder.nameText.setText(item.getName());
        }
        holder.dateText.setText(Program.getInstance().getString(R.string.tp_user_coupon_date,
                item.getEndTime()));
        // With 4 items, positions 0 to 2 show the line and position 3 hides it. INVISIBLE keeps
        // the row's height unchanged.
        if (position < (getCount() - 1)) {
            holder.lineView.setVisibility(View.VISIBLE);
        } else {
            holder.lineView.setVisibility(View.INVISIBLE);
        }

        return contentView;
    }

    static class CouponViewHolder {
        TextView priceText;
        TextView stateText;
        TextView numberText;
        TextView nameText;
        TextView dateText;
        View lineView;
    }
}
