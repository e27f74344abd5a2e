package com.melvelin.tappal.view.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melvelin.tappal.R;
import com.melvelin.tappal.inject.SavedState;
import com.melvelin.tappal.inject.ViewInject;
import com.melvelin.tappal.model.JsonModel;
import com.melvelin.tappal.net.NetData;
import com.melvelin.tappal.util.CommonUtils;
import com.melvelin.tappal.view.BaseActionBarActivity;

import java.util.Observable;

/**
 * 积分抵扣输入界面，返回 "bag_consume"
 */
public class BagInputActivity extends BaseActionBarActivity<JsonModel<NetData<? extends Parcelable>>> {
	private static final String EXTRA_MAX_CONSUME = "max_consume";
	@ViewInject(value = R.id.tp_bag_input)
	EditText bagInputView;
	@ViewInject(value = R.id.tp_bag_max)
	private TextView maxView;
	@ViewInject(value = R.id.tp_bag_ok)
	private Button okButton;
	@SavedState
	float maxConsume;

	public static final void startForResult(Activity context, float maxConsume, int requestCode) {
		Intent intent = new Intent(context, BagInputActivity.class);
		intent.putExtra(EXTRA_MAX_CONSUME, maxConsume);
		context.startActivityForResult(intent, requestCode);
		context.overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
	}

	/**
	 * No server request: the limit comes from the order.
	 */
	@Override
	protected JsonModel<NetData<? extends Parcelable>> createPresenter() {
		return null;
	}

	@Override
	public int getLayoutId() {
		return R.layout.tp_bag_input;
	}

	@Override
	public void onRestoreState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			maxConsume = savedInstanceState.getFloat(EXTRA_MAX_CONSUME, 0f);
		}
	}

	@Override
	public void initViews() {
		showBackButton(false);
		setTitleText(getString(R.string.tp_bag_input_title));
		maxView.setText(getString(R.string.tp_order_account_bag_num,
				CommonUtils.formatMoney(maxConsume)));
		okButton.setOnClickListener(new BagInputClickListener(this));
	}

	@Override
	public void onUpdate(int type, Observable observable, Object data) {
	}
}
