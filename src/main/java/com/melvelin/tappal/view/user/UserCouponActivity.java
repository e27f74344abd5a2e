/*
 * Lists the user's coupons from UserCouponModel in a pull-to-refresh list, with an action bar item
 * that adds a coupon by its code. When opened with needHead, the screen also shows a header with a
 * no-use option and wires row clicks through CouponItemClickListener. finishWithCoupon returns a
 * chosen coupon, or none, to the caller. Model updates with codes 43 and 44 are re-posted as
 * messages, and onMessage refills the adapter and toggles the empty state.
 */
package com.melvelin.tappal.view.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.melvelin.tappal.R;
import com.melvelin.tappal.data.view.Coupon;
import com.melvelin.tappal.inject.SavedState;
import com.melvelin.tappal.model.JsonModel;
import com.melvelin.tappal.model.UserCouponModel;
import com.melvelin.tappal.view.AlertDialogFragment;
import com.melvelin.tappal.view.BasePullListViewActivity;

import java.util.Observable;

public class UserCouponActivity extends BasePullListViewActivity
{

  /**
   * Intent key for needHead; onRestoreState reads the same key.
   */
  private static final String NEED_HEAD_KEY = "need_head";

  private CouponAdapter couponAdapter;

  @SavedState
  private boolean needHead;

  /**
   * A requestCode of 0 or below starts the screen without expecting a result, so nothing set by
   * finishWithCoupon reaches the caller.
   */
  public static final void start(Activity act, boolean needHead,
      int requestCode)
  {
    Intent intent = new Intent(act, UserCouponActivity.class);
    intent.putExtra(NEED_HEAD_KEY, needHead);

    if (requestCode > 0)
    {
      act.startActivityForResult(intent, requestCode);
    } else
    {
      act.startActivity(intent);
    }

    act.overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
  }

  @Override
  public int getLayoutId()
  {
    return R.layout.tp_pull_list;
  }

  @Override
  public void onRestoreState(Bundle savedInstanceState)
  {
    if (null != savedInstanceState)
    {
      this.needHead = savedInstanceState.getBoolean(NEED_HEAD_KEY, false);
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    // Inflate the menu; this adds items to the action bar if it is present.
    this.getMenuInflater().inflate(R.menu.coupon, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    // The add item is consumed here; any other item falls through to the superclass, and its
    // answer is returned.
    boolean done = false;
    switch (item.getItemId())
    {
      case R.id.action_add:
        showAddCouponDialog();
        done = true;
        break;
    }
    if (!done)
    {
      done = super.onOptionsItemSelected(item);
    }

    return done;
  }

  /**
   * The dialog's edit field is taken as the first child of the inflated layout, so that layout
   * must keep its EditText at index 0. The confirm listener is given that field so it can read the
   * entered code.
   */
  private void showAddCouponDialog()
  {

    LayoutInflater inflater = getLayoutInflater();
    RelativeLayout container = (RelativeLayout) inflater.inflate(
        R.layout.tp_dialog_edit, null);

    EditText editText = (EditText) container.getChildAt(0);

    AlertDialogFragment dialog = AlertDialogFragment.newInstanceWithView(null,
        null, container, getString(R.string.tp_button_ok),
        getString(R.string.tp_button_cancel), new CouponConfirmListener(this,
            editText), new CouponCancelListener(this));
    dialog.show(getSupportFragmentManager(), "add_coupon_menu");
  }

  @Override
  public void initViews()
  {
    showBackButton(false);
    this.setTitleText(getString(R.string.tp_user_coupon));

    this.setupPullToRefresh();

    // The header and its no-use listener are added only in head mode, and the same listener is
    // also passed to setNoUseClickListener.
    if (this.needHead)
    {
      CouponNoUseListener listener = new CouponNoUseListener(this);
      LayoutInflater inflater = getLayoutInflater();
      View headView = inflater.inflate(R.layout.tp_user_coupon_head, null);

      View noUse = headView.findViewById(R.id.tp_user_coupon_nouse);
      noUse.setOnClickListener(listener);

      this.addHeaderView(headView);

      this.setNoUseClickListener(listener);
    }

    couponAdapter = new CouponAdapter(getLayoutInflater());
    listView.setAdapter(couponAdapter);

    // Rows get a click handler only in head mode.
    if (needHead)
    {
      this.setOnItemClickListener(new CouponItemClickListener(this));
    }

    this.showLoading();
    this.loadCoupons(false);
  }

  @Override
  public void onLoadMored(View refreshView)
  {

  }

  @Override
  public void onRefreshStarted(View refreshView)
  {
    this.loadCoupons(true);
  }

  /**
   * With a null coupon the result is RESULT_OK with no intent, so the caller sees success but no
   * Coupon extra; otherwise the coupon travels under the key Coupon.
   */
  void finishWithCoupon(Coupon coupon)
  {
    if (null == coupon)
    {
      setResult(RESULT_OK);
    } else
    {
      Intent intent = new Intent();
      intent.putExtra("Coupon", coupon);
      setResult(RESULT_OK, intent);
    }
    finish();
  }

  private void loadCoupons(boolean refresh)
  {
    ((UserCouponModel) this.getPresenter()).loadCoupons(refresh);
  }

  /**
   * Passes the text straight to the model; no check for empty text is made here.
   */
  void addCoupon(String coupon)
  {
    ((UserCouponModel) this.getPresenter()).addCoupon(coupon);
  }

  protected UserCouponModel createCouponModel()
  {
    return new UserCouponModel();
  }

  @Override
  public void onShown()
  {
  }

  @Override
  public void onMessage(Message msg)
  {
    super.onMessage(msg);
    if (43 == msg.what || 44 == msg.what)
    {
      // For code 44 the model's coupon list is refreshed first, and then both codes rebuild the
      // adapter from it.
      if (44 == msg.what)
      {
        ((UserCouponModel) getPresenter()).refreshCoupons();
      }
      couponAdapter.setItems(((UserCouponModel) getPresenter()).getCouponList().getCoupons());

      // In head mode an empty list shows the no-use view; otherwise it shows the generic
      // no-resource text.
      if (needHead)
      {
        setNoUseVisible(couponAdapter.isEmpty());
      } else
      {
        showNoResourceText(couponAdapter.isEmpty());
      }
      couponAdapter.notifyDataSetChanged();
    }
  }

  @Override
  protected JsonModel createPresenter()
  {
    return createCouponModel();
  }

  @Override
  public void onUpdate(int code, Observable observable, Object data)
  {
    this.setRefreshComplete();
    hideLoading();
    // Only codes 43 and 44 are forwarded; any other code just ends the refresh and loading state.
    switch (code)
    {
      case 43:
      case 44:
        sendEmptyMessage(code);
        break;
    }
  }
}
