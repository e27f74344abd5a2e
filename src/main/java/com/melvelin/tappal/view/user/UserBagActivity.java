/*
 * Shows the user's bag: a header with the current balance and total paid, above a pull-to-refresh
 * list of earnings from UserBagModel. initViews builds the header and adapter and starts the first
 * load, and a pull starts a refreshing load. Each model update ends the refresh, hides loading and
 * re-posts its code, and onMessage then fills the views. The balance text counts up from zero by
 * posting a delayed message to itself until it reaches the loaded value.
 */
package com.melvelin.tappal.view.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melvelin.tappal.R;
import com.melvelin.tappal.data.view.UserBag;
import com.melvelin.tappal.model.JsonModel;
import com.melvelin.tappal.model.UserBagModel;
import com.melvelin.tappal.util.CommonUtils;
import com.melvelin.tappal.view.BasePullListViewActivity;

import java.util.Observable;

public class UserBagActivity extends BasePullListViewActivity
{
  private UserBagAdapter bagAdapter;

  private TextView balanceText;

  private TextView payedText;

  /**
   * Target value of the count-up, parsed from the bag.
   */
  private float balance = 0;

  /**
   * Value currently shown while counting; reset to 0 for each new bag.
   */
  private float displayedBalance = 0;

  /**
   * Increment per tick, one tenth of the balance, so a count takes about ten ticks.
   */
  private float balanceStep = 0;

  public static final void start(Activity act)
  {
    Intent intent = new Intent(act, UserBagActivity.class);
    act.startActivity(intent);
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

  }

  @Override
  public void initViews()
  {
    showBackButton(false);

    setTitleText(getString(R.string.tp_user_bag));

    LayoutInflater inflater = getLayoutInflater();
    View headView = inflater.inflate(R.layout.tp_user_bag_head, null);

    balanceText = (TextView) headView
        .findViewById(R.id.new_userbag_balancemoneytxt);

    payedText = (TextView) headView.findViewById(R.id.new_userbag_payedmoneytxt);

    this.addHeaderView(headView);

    bagAdapter = new UserBagAdapter(inflater);
    this.setAdapter(bagAdapter);

    View helpView = headView.findViewById(R.id.user_bag_help);
    helpView.setOnClickListener(new BagHelpClickListener(this));

    this.setupPullToRefresh();

    // The first load passes false; only a pull to refresh passes true.
    this.showLoading();
    ((UserBagModel) this.getPresenter()).loadBag(false);
  }

  @Override
  public void onLoadMored(View refreshView)
  {

  }

  @Override
  public void onRefreshStarted(View refreshView)
  {
    ((UserBagModel) this.getPresenter()).loadBag(true);
  }

  @Override
  public void onShown()
  {

  }

  protected UserBagModel createBagModel()
  {
    return new UserBagModel();
  }

  @Override
  public void onMessage(Message msg)
  {
    super.onMessage(msg);
    // Code 1000 is the tick that animateBalance posts to itself; the other branch rebuilds the
    // views from the model's bag.
    if (42 == msg.what)
    {
      updateBagInfo();
    } else if (1000 == msg.what)
    {
      animateBalance();
    }
  }

  @Override
  protected JsonModel createPresenter()
  {
    return this.createBagModel();
  }

  /**
   * Does nothing while the model has no bag, so the previous values stay on screen.
   */
  private void updateBagInfo()
  {
    UserBag bag = ((UserBagModel) this.getPresenter()).getUserBag();
    if (null != bag)
    {
      try
      {
        // On a parse failure the balance counts as 0.
        this.balance = Float.parseFloat(bag.getUserEarningsNow());
      } catch (Exception e)
      {
        this.balance = 0;
        e.printStackTrace();
      }

      // For a balance of 5 the step is 0.5, and the count restarts at 0 on every new bag.
      this.balanceStep = this.balance / 10;
      this.displayedBalance = 0;
      this.animateBalance();

      this.payedText.setText(bag.getTotalConsumeMoney());
      this.bagAdapter.setItems(bag.getEarnings());
      this.bagAdapter.notifyDataSetChanged();
    }
  }

  // Counts the shown balance up in steps until it reaches the real balance.
  private void animateBalance()
  {
    // A zero or negative balance is shown at once, without counting.
    if (this.balance > 0)
    {
      String text = null;

      // Once the shown value reaches or passes the target, the exact balance is shown and no tick
      // is posted, which ends the loop. Example: a balance of 5 with a step of 0.5 shows 0.00,
      // 0.50 … 4.50, then 5.00.
      if (this.displayedBalance >= this.balance)
      {
        text = CommonUtils.formatWithPattern(this.balance, "#0.00");
        this.balanceText.setText(text);
      } else
      {
        text = CommonUtils.formatWithPattern(this.displayedBalance, "#0.00");
        this.balanceText.setText(text);
        // The tick is posted with a delay of 50 before the increment, so the text just set is the
        // value from before this step.
        sendMessageDelayed(1000, 50);
        this.displayedBalance += this.balanceStep;
      }
    } else
    {
      this.balanceText.setText(CommonUtils.formatWithPattern(this.balance, "#0.00"));
    }
  }

  @Override
  public void onUpdate(int code, Observable observable, Object data)
  {
    this.setRefreshComplete();
    hideLoading();
    this.sendEmptyMessage(code);
  }

}
