/*
 * Collects a gift card number and password, sends them to the GiftCardModel presenter, and reacts
 * when the model reports back. Two modes share the screen, chosen by queryBalance. Query mode
 * shows the card's value in a dialog. Use mode hands the number, password and balance back to the
 * calling activity through setResult. Model results arrive in onUpdate, which hides the loading
 * view and re-posts the code as a message, and onMessage then picks the outcome; the entered
 * fields and the order product are kept as saved state so they outlive recreation.
 */
package com.melvelin.tappal.view.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.melvelin.tappal.Program;
import com.melvelin.tappal.R;
import com.melvelin.tappal.data.view.OrderProduct;
import com.melvelin.tappal.inject.SavedState;
import com.melvelin.tappal.inject.ViewInject;
import com.melvelin.tappal.model.GiftCardModel;
import com.melvelin.tappal.model.JsonModel;
import com.melvelin.tappal.util.CommonUtils;
import com.melvelin.tappal.view.AlertDialogFragment;
import com.melvelin.tappal.view.BaseActionBarActivity;

import java.util.Observable;

public class GiftCardActivity extends BaseActionBarActivity

{
  /**
   * A request code callers can pass to start; start itself uses whichever code it is given.
   */
  public static final int REQUEST_CODE = 5000;

  public static final String QUERY_BALANCE_KEY = "query_balance";

  public static final String PRODUCT_KEY = "product";

  @ViewInject(value = R.id.tp_gift_card_btn)

  private Button submitButton;

  @ViewInject(value = R.id.tp_gift_cadr_hint_no)

  private EditText cardNoEdit;

  @ViewInject(value = R.id.tp_gift_cadr_hint_pass)

  private EditText cardPassEdit;

  /**
   * True for balance query mode, false for the mode that returns the card to the caller; read
   * under the same key that start writes into the intent.
   */
  @SavedState

  private boolean queryBalance;

  /**
   * Filled only after both fields pass validation, and returned as an extra by finishWithResult.
   */
  @SavedState

  private String cardNo;

  @SavedState

  private String cardPassword;

  @SavedState

  private OrderProduct orderProduct;

  /**
   * Opens the screen for a result, so the caller's onActivityResult receives the extras that
   * finishWithResult adds under gift_card_no, gift_card_pass and gift_card_balance.
   */
  public static final void start(Activity activity, int requestCode,
      boolean queryBalance, OrderProduct product)
  {
    Intent intent = new Intent(activity, GiftCardActivity.class);
    intent.putExtra(QUERY_BALANCE_KEY, queryBalance);
    intent.putExtra(PRODUCT_KEY, product);
    activity.startActivityForResult(intent, requestCode);
    activity.overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
  }

  @Override
  public int getLayoutId()
  {
    return R.layout.tp_gift_card;
  }

  @Override
  public void onRestoreState(Bundle savedInstanceState)
  {
    super.onRestoreState(savedInstanceState);

    // With no bundle, both fields keep their defaults of false and null.
    if (savedInstanceState != null)
    {
      queryBalance = savedInstanceState.getBoolean(QUERY_BALANCE_KEY, false);
      orderProduct = savedInstanceState.getParcelable(PRODUCT_KEY);
    }
  }

  @Override
  public void initViews()
  {
    showBackButton(false);

    if (queryBalance)
    {
      setTitle(R.string.tp_gift_cadr_query_title);
      submitButton.setText(R.string.tp_gift_cadr_query_submit);
    } else
    {
      setTitle(R.string.tp_gift_cadr_used_title);
      submitButton.setText(R.string.tp_gift_cadr_used_submit);
    }
  }

  /**
   * Validates the number first and the password second. Each empty field shows its hint as a toast
   * and returns before any request is made. Only a complete pair is copied into the saved fields;
   * then the loading view is shown and the query is sent together with the order product.
   */
  public void onGiftCardSubmit(View v)
  {
    Editable et = cardNoEdit.getEditableText();

    String cardNumber = et.toString();

    if (TextUtils.isEmpty(cardNumber))
    {
      Program.showToast(R.string.tp_gift_cadr_hint_no);
      return;
    }

    et = cardPassEdit.getEditableText();

    String cardPassword = et.toString();

    if (TextUtils.isEmpty(cardPassword))
    {
      Program.showToast(R.string.tp_gift_cadr_hint_pass);
      return;
    }

    this.cardNo = cardNumber;
    this.cardPassword = cardPassword;
    this.showLoading();
    ((GiftCardModel) this.getPresenter()).queryGiftCard(this.cardNo,
        this.cardPassword, this.orderProduct);
    // The keyboard is hidden after the request is sent; the reply comes later through onUpdate.
    CommonUtils.hideKeyboard(cardNoEdit);
  }

  private void showBalanceResult()
  {
    // Query mode formats the card value as money and shows it in a dialog that gets a
    // GiftCardCancelListener for this activity. Use mode reads the card balance instead and ends
    // the activity with it.
    if (queryBalance)
    {
      AlertDialogFragment dialog = AlertDialogFragment.newInstance(null,
          getString(R.string.tp_gift_cadr_balance, CommonUtils
              .formatMoney(((GiftCardModel) getPresenter()).getCardValue())),
          getString(R.string.tp_button_ok), null, new GiftCardCancelListener(
              this), null);
      dialog.show(getSupportFragmentManager(), "show balance");
    } else
    {
      float balance = ((GiftCardModel) getPresenter()).getCardBalance();
      finishWithResult(cardNo, cardPassword, balance);
    }
  }

  private void finishWithResult(String number, String password, float balance)
  {
    Intent intent = new Intent();
    intent.putExtra("gift_card_no", number);
    intent.putExtra("gift_card_pass", password);
    intent.putExtra("gift_card_balance", balance);
    setResult(RESULT_OK, intent);
    finish();
  }

  @Override
  public void onShown()
  {

  }

  /**
   * Factory that createPresenter delegates to; a subclass can override it to supply another
   * GiftCardModel.
   */
  protected GiftCardModel createGiftCardModel()
  {
    return new GiftCardModel();
  }

  @Override
  public void onMessage(Message msg)
  {
    super.onMessage(msg);
    // Both codes lead to the same result handling; any other code reaches only the superclass.
    if (121 == msg.what || 122 == msg.what)
    {
      showBalanceResult();
    }
  }

  /**
   * Forwards the code to onMessage, where the result is shown.
   */
  @Override
  public void onUpdate(int code, Observable observable, Object data)
  {
    hideLoading();
    sendEmptyMessage(code);
  }

  @Override
  protected JsonModel createPresenter()
  {
    return this.createGiftCardModel();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    // The cancel menu is inflated only in use mode; query mode keeps just the superclass items.
    if (queryBalance)
    {
      return super.onCreateOptionsMenu(menu);
    }
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.gift_card, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    switch (item.getItemId())
    {
      case R.id.gift_cancel:
        // Cancelling still reports RESULT_OK, but with a null number and password and a balance of
        // 0, so the caller must check the extras rather than the result code.
        finishWithResult(null, null, 0);
        break;
    }
    return super.onOptionsItemSelected(item);
  }
}
