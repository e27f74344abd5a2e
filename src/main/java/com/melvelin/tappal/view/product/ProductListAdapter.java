/*
 * Builds product cells with image, name, brand, price, sold count, an optional struck-through
 * market price and a type icon. The constructor sizes each image cell from the screen width. Each
 * bind records the row's position in its view holder, and one shared ProductItemClickListener
 * reads that position back to open the clicked product.
 */
package com.melvelin.tappal.view.product;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvelin.tappal.Program;
import com.melvelin.tappal.R;
import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.data.view.Product;
import com.melvelin.tappal.imageloader.ImageWorker;
import com.melvelin.tappal.util.CommonUtils;
import com.melvelin.tappal.view.BaseListAdapter;
import com.melvelin.tappal.view.custom.CustomImageView;

public class ProductListAdapter extends BaseListAdapter<Product>{
	private LayoutInflater inflater;
	/**
	 * These defaults are replaced in the constructor; they match the 150:123 ratio used there.
	 */
	private int itemWidth = 150;
	private int itemHeight = 123;
	private View.OnClickListener itemClickListener = new ProductItemClickListener(this);
	Activity activity;
	
	public ProductListAdapter(Activity activity,LayoutInflater inflater) {
		this.inflater = inflater;
		this.activity = activity;
		
		// Three cells share the screen width less padding on both sides. For example, width 1080
		// with padding 30 gives (1080 − 60) / 3 = 340 px; integer division drops any remainder.
		itemWidth = (AppPreferences.getInstance().getWidth() - 2 * Program.getInstance().getApplicationContext().getResources().getDimensionPixelSize(R.dimen.brand_padding))/3;
		// Keeps the 150:123 shape: 340 * 123 / 150 = 41820 / 150 = 278, rounded down.
		itemHeight = itemWidth * 123 / 150; //Width : Height = 150 :123
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProductViewHolder holder;
		if (convertView == null) {
			holder = new ProductViewHolder();
			convertView = inflater.inflate(R.layout.tp_product_list_item,null);
			
			holder.soldNumText = (TextView)convertView.findViewById(R.id.brand_text_brand_sold_num_1);
			holder.image = (CustomImageView)convertView.findViewById(R.id.brand_image_1);
			holder.nameText = (TextView)convertView.findViewById(R.id.brand_text_name_1);
			holder.priceText = (TextView)convertView.findViewById(R.id.brand_text_price_1);
			holder.marketPriceText = (TextView)convertView.findViewById(R.id.brand_text_market_price_1);
			holder.brandNameText = (TextView)convertView.findViewById(R.id.brand_text_brand_name_1);
			holder.iconView = (ImageView)convertView.findViewById(R.id.product_icon_1);
			
			// The aspect ratio is set only when a row is created, since every cell has the same
			// size.
			holder.image.setAspectRatio(itemWidth, itemHeight);
			convertView.setTag(holder);
		} else {
			holder = (ProductViewHolder)convertView.getTag();
		}
		
		Product product = getItem(position);
		holder.soldNumText.setText(CommonUtils.formatStringRes(R.string.tp_text_brand_sold_count, product.getSoldCount()));
		holder.nameText.setText(product.getName());
		holder.brandNameText.setText(product.getBrandName());
		holder.priceText.setText(CommonUtils.formatPriceFlag1(product.getPrice()));
		
		// The market price shows only when it is non-zero and differs from the price. With price
		// 99, for example, a market price of 129 shows struck through, while 99 or 0 hides it.
		if (product.getMarketPrice() != 0 && product.getMarketPrice() != product.getPrice()) {
			holder.marketPriceText.setVisibility(View.VISIBLE);
			holder.marketPriceText.setText(CommonUtils.formatPriceFlag1(product.getMarketPrice()));
			// The strike flag is ORed into the existing paint flags, so flags already set stay on.
			holder.marketPriceText.getPaint().setFlags(holder.marketPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			// INVISIBLE keeps the space the text would take, so row heights stay equal.
			holder.marketPriceText.setVisibility(View.INVISIBLE);
		}
		
		// Must be set on every bind: a recycled row's holder still carries the position it last
		// showed, and the click listener reads this value.
		holder.position = position;
		
		// Every row shares the same listener instance, which tells rows apart by the holder's
		// position.
		convertView.setOnClickListener(itemClickListener);
		
		ImageWorker.getInstance().display(product.getImageUrl(),holder.image);
		
		setIconByType(product.getIconType(),holder.iconView);
		
		return convertView;
	}
	
	private void setIconByType(int type,ImageView iconView) {
		switch (type) {
		// Type 0 clears the icon and 1 to 3 each set one drawable. Any other value leaves whatever
		// icon the recycled row already showed.
		case 0:
			iconView.setImageDrawable(null);
			break;
		case 1:
			iconView.setImageResource(R.drawable.tp_product_icon_sale);
			break;
		case 2:
			iconView.setImageResource(R.drawable.tp_product_icon_hot);
			break;
		case 3:
			iconView.setImageResource(R.drawable.tp_product_icon_new);
			break;
		default:
			break;
		}
	}
	
	static class ProductViewHolder {
		TextView nameText;
		TextView priceText;
		TextView marketPriceText;
		TextView soldNumText;
		CustomImageView image;
		TextView brandNameText;
		ImageView iconView;
		/**
		 * Position of the item last bound to this row, read back on click.
		 */
		int position;
	}
}
