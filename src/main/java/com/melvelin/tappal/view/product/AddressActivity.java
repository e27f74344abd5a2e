package com.melvelin.tappal.view.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ListView;

import com.melvelin.tappal.R;
import com.melvelin.tappal.data.view.Address;
import com.melvelin.tappal.inject.SavedState;
import com.melvelin.tappal.inject.ViewInject;
import com.melvelin.tappal.model.AddressModel;
import com.melvelin.tappal.view.BaseActionBarActivity;

import java.util.ArrayList;
import java.util.Observable;

/**
 * 收货地址列表。点选一项设为默认地址（从个人资料打开时存到服务器）并返回 "address_list"，下单时另返回该地址的 "postage"。
 */
public class AddressActivity extends BaseActionBarActivity<AddressModel> {
	private static final String EXTRA_PRODUCT_ID = "product_id";
	/**
	 * Request codes for EditAddressActivity; 99 is also used by AddressDialogClickListener.
	 */
	final int REQUEST_ADD = 98;
	final int REQUEST_EDIT = 99;
	@ViewInject(value = R.id.tp_address_list)
	private ListView listView;
	@ViewInject(value = R.id.tp_address_add)
	private Button addButton;
	/**
	 * Empty when started from the profile: no postage is asked for.
	 */
	@SavedState
	private String productId;
	private AddressListAdapter adapter;

	public static final void startForResult(Activity context, int requestCode, String productId) {
		Intent intent = new Intent(context, AddressActivity.class);
		intent.putExtra(EXTRA_PRODUCT_ID, productId);
		context.startActivityForResult(intent, requestCode);
		context.overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
	}

	@Override
	protected AddressModel createPresenter() {
		return new AddressModel();
	}

	@Override
	public int getLayoutId() {
		return R.layout.tp_address;
	}

	@Override
	public void onRestoreState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			productId = savedInstanceState.getString(EXTRA_PRODUCT_ID);
		}
	}

	@Override
	public void initViews() {
		showBackButton(false);
		setTitleText(getString(R.string.tp_address_title));
		adapter = new AddressListAdapter(getLayoutInflater());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AddressItemClickListener(this));
		listView.setOnItemLongClickListener(new AddressLongClickListener(this));
		addButton.setOnClickListener(new AddressAddClickListener(this));
		loadAddresses();
	}

	final void loadAddresses() {
		showLoading();
		getPresenter().loadAddresses();
	}

	final void removeAddress(String id) {
		showLoading();
		getPresenter().deleteAddress(id);
	}

	/**
	 * Marks the chosen address as the default (1) and all others as not (2).
	 */
	final void selectAddress(int index) {
		ArrayList<Address> list = getPresenter().getAddressList().getAddresses();
		for (int i = 0; i < list.size(); i++) {
			list.get(i).setDefaultFlag(i == index ? 1 : 2);
		}
		adapter.notifyDataSetChanged();
		showLoading();
		if (TextUtils.isEmpty(productId)) {
			getPresenter().saveDefault(list.get(index));
		} else {
			getPresenter().requestPostage(productId, list.get(index));
		}
	}

	private void finishWithAddresses(float postage) {
		Intent data = new Intent();
		data.putParcelableArrayListExtra("address_list", getPresenter().getAddressList()
				.getAddresses());
		data.putExtra("postage", postage);
		setResult(Activity.RESULT_OK, data);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if ((REQUEST_ADD == requestCode || REQUEST_EDIT == requestCode)
				&& resultCode == Activity.RESULT_OK) {
			loadAddresses();
		}
	}

	/**
	 * 18 list loaded, 19 deleted, 21 default saved, 120 postage of the chosen address.
	 */
	@Override
	public void onUpdate(int type, Observable observable, Object data) {
		hideLoading();
		if (18 == type) {
			adapter.setItems(getPresenter().getAddressList().getAddresses());
		} else if (19 == type) {
			getPresenter().removeAddressIds();
			adapter.setItems(getPresenter().getAddressList().getAddresses());
		} else if (21 == type) {
			finishWithAddresses(-1);
		} else if (120 == type) {
			finishWithAddresses(getPresenter().getPostage());
		}
	}
}
