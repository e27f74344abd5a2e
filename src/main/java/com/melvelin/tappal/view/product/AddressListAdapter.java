/*
 * Builds list rows for addresses, showing name, mobile and address text and an icon that marks the
 * default address. Rows are recycled through a view holder kept in the row's tag.
 */
package com.melvelin.tappal.view.product;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvelin.tappal.R;
import com.melvelin.tappal.data.view.Address;
import com.melvelin.tappal.view.BaseListAdapter;

public class AddressListAdapter extends BaseListAdapter<Address>{
	private LayoutInflater inflater;
	
	public AddressListAdapter(LayoutInflater inflater) {
		this.inflater = inflater;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AddressViewHolder holder;
		// A row is inflated only when no recycled view is passed in. Its child views are looked up
		// once and cached in the holder, so later binds skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.tp_address_item, null);
			holder = new AddressViewHolder();
			
			holder.addressText = (TextView)convertView.findViewById(R.id.tp_address_address);
			holder.nameText = (TextView)convertView.findViewById(R.id.tp_address_name);
			holder.mobileText = (TextView)convertView.findViewById(R.id.tp_address_mobile);
			holder.defaultIcon = (ImageView)convertView.findViewById(R.id.tp_adress_default);
			
			convertView.setTag(holder);
		} else {
			holder = (AddressViewHolder)convertView.getTag();
		}
		
		Address address = getItem(position);
		
		// Only a flag of exactly 1 shows the icon. INVISIBLE rather than GONE keeps the icon's
		// space, so the text lines up the same in every row.
		if (address.getDefaultFlag() == 1) {
			holder.defaultIcon.setVisibility(View.VISIBLE);
		} else {
			holder.defaultIcon.setVisibility(View.INVISIBLE);
		}
		
		holder.nameText.setText(address.getName());
		holder.mobileText.setText(address.getMobile());
		holder.addressText.setText(address.getAddress());
		
		return convertView;
	}
	
	static class AddressViewHolder {
		TextView nameText;
		TextView mobileText;
		TextView addressText;
		ImageView defaultIcon;
	}
}
