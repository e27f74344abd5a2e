/*
 * Lets the user enter a pickup contact name and mobile, choose a shop from the list passed in, and
 * return that choice to the caller. Choosing a shop takes two list dialogs: first the distinct
 * areas of all shops, then the shops in the chosen area. All three tappable views share one
 * PickupClickListener, which tells them apart by the view id stored as each view's tag. submit
 * validates the form and returns shop_id, name, mobile and address as result extras.
 */
package com.melvelin.tappal.view.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melvelin.tappal.Program;
import com.melvelin.tappal.R;
import com.melvelin.tappal.data.view.Shop;
import com.melvelin.tappal.inject.SavedState;
import com.melvelin.tappal.inject.ViewInject;
import com.melvelin.tappal.model.JsonModel;
import com.melvelin.tappal.net.NetData;
import com.melvelin.tappal.util.CommonUtils;
import com.melvelin.tappal.view.AlertDialogFragment;
import com.melvelin.tappal.view.BaseActionBarActivity;

import java.util.ArrayList;
import java.util.Observable;

/**
 * pickup shops
 */
public class PickupActivity extends BaseActionBarActivity<JsonModel<NetData<? extends Parcelable>>> {
	private static final String EXTRA_SHOPS = "shop";
	private static final String EXTRA_SHOP_ID = "shop_id";
	private static final String EXTRA_SHOP_NAME = "shop_name";
	private static final String EXTRA_SHOP_MOBILE = "shop_mobile";
	@ViewInject(value=R.id.tp_pickup_name)
	private EditText nameEdit;
	@ViewInject(value=R.id.tp_pickup_mobile)
	private EditText mobileEdit;
	@ViewInject(value=R.id.tp_pickup_shop_area)
	private View shopArea;
	@ViewInject(value=R.id.tp_address_area_text)
	TextView areaText;
	@ViewInject(value=R.id.tp_pickup_shop_sel)
	private View shopSel;
	@ViewInject(value=R.id.tp_pickup_shop_sel_text)
	TextView shopSelText;
	@ViewInject(value=R.id.tp_ok)
	private Button okButton;
	@SavedState
	String shopId;
	@SavedState
	private String shopName;
	@SavedState
	private String shopMobile;
	/**
	 * Address of the selected shop, returned with the result; initViews sets it for a preselected
	 * shop.
	 */
	@SavedState
	String address;
	
	/**
	 * Full shop list from the launching intent; when it is null, neither picker shows anything.
	 */
	private ArrayList<Shop> shops;
	/**
	 * Shops listed in the last shop dialog, in the same order as its items.
	 */
	ArrayList<Shop> filteredShops = new ArrayList<Shop>();

	/**
	 * The launch keys differ from the result keys that submit uses, except for shop_id.
	 */
	public static final void startForResult(Activity context, ArrayList<Shop> shops,
			String shopId, String name, String mobile, int requestCode) {
		Intent intent = new Intent(context, PickupActivity.class);
		intent.putParcelableArrayListExtra(EXTRA_SHOPS, shops);
		intent.putExtra(EXTRA_SHOP_ID, shopId);
		intent.putExtra(EXTRA_SHOP_NAME, name);
		intent.putExtra(EXTRA_SHOP_MOBILE, mobile);
		context.startActivityForResult(intent, requestCode);
		context.overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
	}

	/**
	 * This screen has no model, so onUpdate has nothing to handle.
	 */
	@Override
	protected JsonModel<NetData<? extends Parcelable>> createPresenter() {
		return null;
	}

	@Override
	public int getLayoutId() {
		return R.layout.tp_pickup;
	}

	@Override
	public void onRestoreState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			shops = savedInstanceState.getParcelableArrayList(EXTRA_SHOPS);
			shopId = savedInstanceState.getString(EXTRA_SHOP_ID);
			shopName = savedInstanceState.getString(EXTRA_SHOP_NAME);
			shopMobile = savedInstanceState.getString(EXTRA_SHOP_MOBILE);
		}
	}

	private View.OnClickListener clickListener = new PickupClickListener(this);

	@Override
	public void initViews() {
		showBackButton(false);
		setTitleText(getString(R.string.tp_pickup_title));
		if (!TextUtils.isEmpty(shopName)) {
			nameEdit.setText(shopName);
		}
		if (!TextUtils.isEmpty(shopMobile)) {
			mobileEdit.setText(shopMobile);
		}
		// A preselected shop fills in its area, name and address; this loop needs shops to be
		// non-null whenever shopId is set.
		if (!TextUtils.isEmpty(shopId)) {
			for (Shop shop : shops) {
				if (shopId.equals(shop.getId())) {
					areaText.setText(shop.getArea());
					shopSelText.setText(shop.getName());
					address = shop.getAddress();
					break;
				}
			}
		}
		// Each tag holds the view's own id, so the shared listener can tell which view was tapped.
		shopArea.setTag(R.id.tp_pickup_shop_area);
		shopArea.setOnClickListener(clickListener);
		shopSel.setTag(R.id.tp_pickup_shop_sel);
		shopSel.setOnClickListener(clickListener);
		okButton.setTag(R.id.tp_ok);
		okButton.setOnClickListener(clickListener);
	}
	
	final void submit() {
		// Checks run in the order name, mobile, shown area and shop text, then shopId; the first
		// failure shows its toast and stops.
		String name = nameEdit.getText().toString();
		if (TextUtils.isEmpty(name)) {
			Program.showToast(R.string.tp_pickup_name_err);
			return;
		}
		String mobile = mobileEdit.getText().toString();
		if (!CommonUtils.isValidPhone(mobile)) {
			Program.showToast(R.string.tp_pickup_mobile_err);
			return;
		}
		String location = areaText.getText().toString();
		String shop = shopSelText.getText().toString();
		if (TextUtils.isEmpty(location) || TextUtils.isEmpty(shop)) {
			Program.showToast(R.string.tp_pickup_shop_err);
			return;
		}
		if (TextUtils.isEmpty(shopId)) {
			Program.showToast(R.string.tp_pickup_shop_err);
			return;
		}
		// Result keys are plain names, unlike the shop_name and shop_mobile keys used at launch.
		Intent intent = new Intent();
		intent.putExtra("shop_id", shopId);
		intent.putExtra("name", name);
		intent.putExtra("mobile", mobile);
		intent.putExtra("address", address);
		setResult(Activity.RESULT_OK, intent);
		this.finish();
	}
	
	final void showAreaPicker() {
		if (shops != null) {
			// Collects areas in first-seen order without duplicates; shops in areas N, S, N give
			// the list N, S.
			ArrayList<String> areas = new ArrayList<String>();
			for (Shop shop : shops) {
				if (!areas.contains(shop.getArea())) {
					areas.add(shop.getArea());
				}
			}
			String[] areaStrs = new String[areas.size()];
			for (int i = 0, s = areas.size(); i < s; i ++) {
				areaStrs[i] = areas.get(i);
			}
			showPopup(R.id.tp_pickup_shop_area, areaStrs);
		}
	}
	
	void showShopPicker(String area) {
		if (shops != null && !TextUtils.isEmpty(area)) {
			// Rebuilt on every call so that dialog position i matches filteredShops.get(i); each
			// item reads the name, a space, then the address.
			filteredShops.clear();
			for (Shop shop : shops) {
				if (area.equals(shop.getArea())) {
					filteredShops.add(shop);
				}
			}
			String[] shopStrs = new String[filteredShops.size()];
			for (int i = 0, s = filteredShops.size(); i < s; i ++) {
				shopStrs[i] = filteredShops.get(i).getName() + " " + filteredShops.get(i).getAddress();
			}
			showPopup(R.id.tp_pickup_shop_sel, shopStrs);
		}
	}

	private void showPopup(int viewId, String[] items) {
		// viewId tells the listener which picker the chosen item came from.
		AlertDialogFragment dialog = AlertDialogFragment.newListInstance("",
				items, new PickupDialogClickListener(this, viewId, items));
		dialog.show(getSupportFragmentManager(), "pop_view");
	}

	@Override
	public void onShown() {
	}

	@Override
	public void onUpdate(int msgCode, Observable observable, Object data) {
	}
}
