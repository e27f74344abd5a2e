/*
 * Binds Favorite products into list rows and reuses views through a holder kept as the row tag.
 * Each image is sized to a third of the screen width less padding, at a 150:123 aspect. Every bind
 * sets the text fields, a struck-through market price, the image load and a badge icon.
 */
package com.melvelin.tappal.view.user;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvelin.tappal.Program;
import com.melvelin.tappal.R;
import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.data.view.Favorite;
import com.melvelin.tappal.imageloader.ImageWorker;
import com.melvelin.tappal.util.CommonUtils;
import com.melvelin.tappal.view.BaseListAdapter;
import com.melvelin.tappal.view.custom.CustomImageView;

public class FavoriteAdapter extends BaseListAdapter<Favorite> {

    private LayoutInflater inflater;
    /**
     * The constructor replaces these defaults of 150 by 123. Their ratio still fixes the height.
     */
    private int imageWidth = 150;
    private int imageHeight = 123;

    public FavoriteAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
        // Example: a 1080 pixel screen with a 30 pixel brand_padding gives a width of (1080 - 60)
        // / 3 = 340. The height is then 340 * 123 / 150 = 278 after integer division.
        imageWidth = (AppPreferences.getInstance().getWidth()
                - Program.getInstance().getApplicationContext().getResources().
                getDimensionPixelSize(R.dimen.brand_padding) * 2) / 3;
        imageHeight = imageWidth * 123 / 150;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        FavoriteViewHolder holder;
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.tp_product_list_item, null);
            holder = new FavoriteViewHolder();
            holder.soldNumText = (TextView) contentView
                    .findViewById(R.id.brand_text_brand_sold_num_1);
            holder.imageView = (CustomImageView) contentView
                    .findViewById(R.id.brand_image_1);
            holder.nameText = (TextView) contentView
                    .findViewById(R.id.brand_text_name_1);
            holder.priceText = (TextView) contentView
                    .findViewById(R.id.brand_text_price_1);
            holder.marketPriceText = (TextView) contentView
                    .findViewById(R.id.brand_text_market_price_1);
            holder.brandText = (TextView) contentView
                    .findViewById(R.id.brand_text_brand_name_1);
            holder.iconView = (ImageView) contentView.findViewById(R.id.product_icon_1);
            // The aspect ratio is set only when the row is created, since every row shares the
            // same size.
            holder.imageView.setAspectRatio(imageWidth, imageHeight);
            contentView.setTag(holder);
        } else {
            holder = (FavoriteViewHolder) contentView.getTag();
        }

        Favorite item = getItem(position);
        holder.soldNumText.setText(CommonUtils.formatStringRes(
                R.string.tp_text_brand_sold_count, item.getSoldCount()));
        holder.nameText.setText(item.getName());
        holder.brandText.setText(item.getBrandName());
        holder.priceText.setText(CommonUtils.formatPriceFlag1(item.getPrice()));
        // The market price shows only when it is non-zero and differs from the price. For example,
        // price 50 with market 80 shows 80 struck through, while 50 and 50 hides it. INVISIBLE
        // keeps its space.
        if (!(item.getMarketPrice() == 0 || item.getMarketPrice() == item.getPrice())) {
            holder.marketPriceText.setVisibility(View.VISIBLE);
            holder.marketPriceText.setText(CommonUtils
                    .formatPriceFlag1(item.getMarketPrice()));
            // The strike flag is ORed into the existing paint flags, so other flags stay set. On a
            // recycled row the flag is already present, and ORing it again changes nothing.
            holder.marketPriceText.getPaint().setFlags(
                    holder.marketPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.marketPriceText.setVisibility(View.INVISIBLE);
        }
        holder.position = position;
        ImageWorker.getInstance().display(item.getImageUrl(), holder.imageView);

        setProductIcon(item.getIconType(), holder.iconView);
        return contentView;
    }

    /**
     * Maps the item's icon type to a badge. Type 0 clears it, and types 1 to 3 pick the sale, hot
     * and new drawables. Any other value leaves whatever image the recycled view already had.
     */
    private void setProductIcon(int typeNum, ImageView productIcon) {
        switch (typeNum) {
            case 0:
                productIcon.setImageDrawable(null);
                break;
            case 1:
                productIcon.setImageResource(R.drawable.tp_product_icon_sale);
                break;
            case 2:
                productIcon.setImageResource(R.drawable.tp_product_icon_hot);
                break;
            case 3:
                productIcon.setImageResource(R.drawable.tp_product_icon_new);
                break;
            default:
                break;
        }
    }

    static class FavoriteViewHolder {

        TextView priceText;
        TextView marketPriceText;
        TextView soldNumText;
        TextView nameText;
        ImageView iconView;
        CustomImageView imageView;
        TextView brandText;
        int position;
    }
}
