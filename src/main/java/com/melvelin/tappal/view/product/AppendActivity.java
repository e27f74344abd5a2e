package com.melvelin.tappal.view.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.melvelin.tappal.R;
import com.melvelin.tappal.data.view.Append;
import com.melvelin.tappal.inject.SavedState;
import com.melvelin.tappal.inject.ViewInject;
import com.melvelin.tappal.model.AppendModel;
import com.melvelin.tappal.util.CommonUtils;
import com.melvelin.tappal.view.AlertDialogFragment;
import com.melvelin.tappal.view.BaseActionBarActivity;

import java.util.Observable;

/**
 * 订单附加品：餐具、蜡烛、贺卡。返回 "append_data" 和 "remark"。
 */
public class AppendActivity extends BaseActionBarActivity<AppendModel> {
	private static final String EXTRA_BRAND_ID = "brand_id";
	private static final String EXTRA_GOOD_ID = "good_id";
	private static final String EXTRA_APPEND = "append_data";
	@ViewInject(value = R.id.tp_dish_info_2)
	private TextView dishInfoView;
	@ViewInject(value = R.id.tp_dish_price)
	TextView quantityPriceView;
	@ViewInject(value = R.id.tp_candle_1)
	private TextView candleView;
	@ViewInject(value = R.id.tp_candle_amount)
	private EditText candleAmountEdit;
	@ViewInject(value = R.id.tp_candle_num)
	private EditText candleNumEdit;
	@ViewInject(value = R.id.tp_candle_price)
	TextView candleTotalView;
	@ViewInject(value = R.id.tp_card)
	private TextView cardView;
	@ViewInject(value = R.id.tp_card_check_1)
	private CheckBox cardCheck;
	@ViewInject(value = R.id.tp_append_remark)
	private EditText remarkEdit;
	@ViewInject(value = R.id.tp_append_total)
	private TextView totalView;
	@ViewInject(value = R.id.tp_append_num_submit)
	private Button submitButton;
	@SavedState
	private String brandId;
	@SavedState
	private String goodId;
	/**
	 * The choice made earlier for this order, or null to load the options.
	 */
	@SavedState
	private Append append;

	public static final void startForResult(Activity context, String brandId, String goodId,
			Append append, int requestCode) {
		Intent intent = new Intent(context, AppendActivity.class);
		intent.putExtra(EXTRA_BRAND_ID, brandId);
		intent.putExtra(EXTRA_GOOD_ID, goodId);
		intent.putExtra(EXTRA_APPEND, append);
		context.startActivityForResult(intent, requestCode);
		context.overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
	}

	@Override
	protected AppendModel createPresenter() {
		return new AppendModel();
	}

	@Override
	public int getLayoutId() {
		return R.layout.tp_append;
	}

	@Override
	public void onRestoreState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			brandId = savedInstanceState.getString(EXTRA_BRAND_ID);
			goodId = savedInstanceState.getString(EXTRA_GOOD_ID);
			append = savedInstanceState.getParcelable(EXTRA_APPEND);
		}
	}

	@Override
	public void initViews() {
		showBackButton(false);
		setTitleText(getString(R.string.tp_append_title));
		AppendClickListener clickListener = new AppendClickListener(this);
		dishInfoView.setTag(R.id.tp_dish_info_2);
		dishInfoView.setOnClickListener(clickListener);
		candleView.setTag(R.id.tp_candle_1);
		candleView.setOnClickListener(clickListener);
		cardView.setTag(R.id.tp_card);
		cardView.setOnClickListener(clickListener);
		cardCheck.setTag(R.id.tp_card_check_1);
		cardCheck.setOnClickListener(clickListener);
		submitButton.setTag(R.id.tp_append_num_submit);
		submitButton.setOnClickListener(clickListener);
		if (append != null) {
			getPresenter().setAppend(append);
			bindAppend(append);
		} else {
			showLoading();
			getPresenter().submitAppend(brandId, goodId);
		}
	}

	/**
	 * Shows every choice, then lets the text fields write back into the append.
	 */
	private void bindAppend(Append append) {
		candleAmountEdit.setText(String.valueOf(append.getAmount()));
		candleNumEdit.setText(String.valueOf(append.getMultiplier()));
		updateDishSetView(append);
		refreshCandles(append);
		cardView.setText(getString(R.string.tp_append_card, append.getFormattedCardPrice()));
		refreshView(900);
		dishInfoView.addTextChangedListener(new AppendDishQuantityWatcher(this));
		candleAmountEdit.addTextChangedListener(new AppendAmountWatcher(this));
		candleNumEdit.addTextChangedListener(new AppendMultiplierWatcher(this));
	}

	/**
	 * Empty text counts as 0.
	 */
	final int parseValue(CharSequence s) {
		if (TextUtils.isEmpty(s)) {
			return 0;
		}
		return Integer.parseInt(s.toString().trim());
	}

	final void updateAppend(Append append) {
		totalView.setText(getString(R.string.tp_text_money_flag_1,
				CommonUtils.formatDecimal(append.getTotal())));
	}

	final void updateDishSetView(Append append) {
		dishInfoView.setText(String.valueOf(append.getQuantity()));
		quantityPriceView.setText(getString(R.string.tp_text_money_flag_1,
				append.getFormattedQuantityPrice()));
		updateAppend(append);
	}

	final void refreshCandles(Append append) {
		String name = append.getSelectedCandleName();
		candleView.setText(TextUtils.isEmpty(name) ? getString(R.string.tp_append_candle_none)
				: name);
		candleTotalView.setText(getString(R.string.tp_text_money_flag_1,
				append.getFormattedCandleTotal()));
	}

	/**
	 * 900 redraws the card choice.
	 */
	final void refreshView(int what) {
		Append append = getPresenter().getAppend();
		if (900 == what && append != null) {
			cardCheck.setChecked(append.isSelected());
			updateAppend(append);
		}
	}

	final void showCandleChoice(int viewId, String[] candles) {
		AlertDialogFragment.newListInstance(getString(R.string.tp_append_candle_title), candles,
				new AppendChoiceDialogListener(this, viewId)).show(getSupportFragmentManager(),
				"append_candle");
	}

	final void showDishSetInput(int viewId) {
		EditText editText = new EditText(this);
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		AlertDialogFragment.newInstanceWithView(getString(R.string.tp_append_dish_title), null,
				editText, getString(R.string.tp_button_ok), getString(R.string.tp_button_cancel),
				new AppendInputDialogListener(this, editText, viewId),
				new DismissDialogListener(this)).show(getSupportFragmentManager(),
				"append_input");
	}

	final void submitForm() {
		Append append = getPresenter().getAppend();
		if (append == null) {
			return;
		}
		Intent data = new Intent();
		data.putExtra("append_data", append);
		data.putExtra("remark", remarkEdit.getText().toString());
		setResult(Activity.RESULT_OK, data);
		finish();
	}

	@Override
	public void onUpdate(int type, Observable observable, Object data) {
		hideLoading();
		if (25 == type && getPresenter().getAppend() != null) {
			bindAppend(getPresenter().getAppend());
		}
	}
}
