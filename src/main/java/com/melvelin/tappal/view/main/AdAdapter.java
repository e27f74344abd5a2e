/*
 * Renders a scrolling list of ads, each row showing a name, an image whose height is derived from
 * the screen width, and a spacer below every row except the last. Row views are reused: the first
 * inflation stores an AdViewHolder in the view's tag, and later calls read it back instead of
 * calling findViewById again. Images are handed to the ImageWorker singleton, which fills the
 * row's image view.
 */
package com.melvelin.tappal.view.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvelin.tappal.R;
import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.data.view.AD;
import com.melvelin.tappal.imageloader.ImageWorker;
import com.melvelin.tappal.view.BaseListAdapter;
import com.melvelin.tappal.view.custom.CustomImageView;

public class AdAdapter extends BaseListAdapter<AD> {

    private LayoutInflater inflater;
    private int screenWidth;
    private int imageHeight;

    public AdAdapter(LayoutInflater inflater) {
        super();
        this.inflater = inflater;
        this.screenWidth = AppPreferences.getInstance().getWidth();
        // Multiplying before dividing keeps integer precision: a width of 720 gives 371, and a
        // width of 1080 gives 400680 / 720 = 556 after truncation.
        imageHeight = screenWidth * 371 / 720;
    }

    static class AdViewHolder {
        View space;
        CustomImageView image;
        TextView name;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new AdViewHolder();
            convertView = inflater.inflate(R.layout.tp_ad_item, null);
            viewHolder.space = convertView.findViewById(R.id.ad_space);
            viewHolder.image = (CustomImageView) convertView.findViewById(R.id.ad_image);
            viewHolder.name = (TextView) convertView.findViewById(R.id.ad_name);
            // The ratio is the same for every row, so it is applied only once, when the view is
            // first inflated.
            viewHolder.image.setAspectRatio(screenWidth, imageHeight);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AdViewHolder) convertView.getTag();
        }
        AD viewData = getItem(position);
        viewHolder.name.setText(viewData.getName());

        // Both branches must set the visibility because a reused view may carry the state of
        // another position. For a list of 3 rows, positions 0 and 1 show the spacer and position 2
        // hides it.
        if (position < getCount() - 1) {
            viewHolder.space.setVisibility(View.VISIBLE);
        } else {
            viewHolder.space.setVisibility(View.GONE);
        }

        ImageWorker.getInstance().display(viewData.getImageUrl(), viewHolder.image);
        return convertView;
    }
}
