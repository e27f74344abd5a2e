/*
 * Fragment that shows one product image at a given aspect ratio. newInstance packs the image,
 * width and height into the arguments. onRestoreState reads the same keys from the bundle it gets,
 * and initViews uses them to size the view, pick a loading background and start the image load. It
 * has no presenter and ignores updates.
 */
package com.melvelin.tappal.view.product;

import android.os.Bundle;
import android.os.Parcelable;

import com.melvelin.tappal.R;
import com.melvelin.tappal.data.view.ProductImage;
import com.melvelin.tappal.imageloader.ImageWorker;
import com.melvelin.tappal.inject.ViewInject;
import com.melvelin.tappal.model.JsonModel;
import com.melvelin.tappal.net.NetData;
import com.melvelin.tappal.view.BaseFragment;
import com.melvelin.tappal.view.custom.CustomImageView;

import java.util.Observable;

public class ProductImageFragment extends BaseFragment<JsonModel<NetData<? extends Parcelable>>> {
	/**
	 * The keys newInstance writes and onRestoreState reads; the two must stay in step.
	 */
	private static final String KEY_PRODUCT_IMAGE = "product_image";
	private static final String KEY_WIDTH = "width";
	private static final String KEY_HEIGHT = "height";

	@ViewInject(value=R.id.tp_product_image)
	private CustomImageView imageView;
	
	@com.melvelin.tappal.inject.SavedState private ProductImage image;
	@com.melvelin.tappal.inject.SavedState private int width;
	@com.melvelin.tappal.inject.SavedState private int height;

	public static final ProductImageFragment newInstance(ProductImage image,int width,int height) {
		ProductImageFragment f = new ProductImageFragment();
		Bundle args = new Bundle();
		args.putParcelable(KEY_PRODUCT_IMAGE, image);
		args.putInt(KEY_WIDTH, width);
		args.putInt(KEY_HEIGHT, height);
		f.setArguments(args);
		return f;
	}

	@Override
	public int getLayoutId() {
		return R.layout.tp_product_image;
	}

	@Override
	protected JsonModel<NetData<? extends Parcelable>> createPresenter() {
		// No presenter: the fragment shows only what its arguments carry.
		return null;
	}

	@Override
	public void onRestoreState(Bundle args) {
		// A null bundle leaves width, height and image as they were.
		if (args != null) {
			width = args.getInt(KEY_WIDTH);
			height = args.getInt(KEY_HEIGHT);
			image = args.getParcelable(KEY_PRODUCT_IMAGE);
		}
	}

	@Override
	public void initViews() {
		// image must already be set by onRestoreState, since its URL is read below.
		imageView.setAspectRatio(width, height);
		// Portrait sizes (width < height, e.g. 300×400) get the first loading background; square
		// or landscape sizes get the second.
		if (width < height) {
			imageView.setBackgroundResource(R.drawable.tp_loading_0);
		} else {
			imageView.setBackgroundResource(R.drawable.tp_loading_1);
		}
		ImageWorker.getInstance().display(image.getUrl(), imageView);
	}

	@Override
	public void onShown() {}
	
	@Override
	public void onUpdate(int code, Observable observable, Object data) {
		
	}
}
