/*
 * Lists the user's orders in a pull-to-refresh list backed by a UserOrderModel. initViews, a pull
 * refresh and an OK result for request code 108 each reload the list from scratch. The model's
 * type 45 update is posted to the handler. There the adapter gets the order list or null, and an
 * empty view with a button shows when no orders are left.
 */
package com.melvelin.tappal.view.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.melvelin.tappal.R;
import com.melvelin.tappal.model.UserOrderModel;
import com.melvelin.tappal.view.BasePullListViewActivity;
import com.melvelin.tappal.view.main.SearchActivity;

import java.util.Observable;

public class UserOrderActivity extends BasePullListViewActivity<UserOrderModel> {

    /**
     * Only results with this code and RESULT_OK trigger a reload. Other codes just pass to super.
     */
    final int requestCode = 108;
    private UserOrderListAdapter orderAdapter;
    public static final void start(Activity activity) {
        activity.startActivity(new Intent(activity, UserOrderActivity.class));
        activity.overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
    }

    @Override
    protected UserOrderModel createPresenter() {
        return createOrderModel();
    }

    /**
     * createPresenter delegates here, so a subclass can supply a different UserOrderModel.
     */
    protected UserOrderModel createOrderModel() {
        return new UserOrderModel();
    }

    @Override
    public int getLayoutId() {
        return R.layout.tp_pull_list;
    }

    @Override
    public void onShown() {

    }

    @Override
    public void initViews() {
        setTitleText(getString(R.string.tp_user_order));
        orderAdapter = new UserOrderListAdapter(getLayoutInflater());
        setAdapter(orderAdapter);
        setOnItemClickListener(new UserOrderItemClickListener(this));
        setupPullToRefresh();
        // Paging is off, so onLoadMored does nothing and every load passes true for a full
        // refresh.
        setHasMore(false);
        showLoading();
        loadOrders(true);
    }

    @Override
    public void onLoadMored(View refreshView) {
    }

    @Override
    public void onRefreshStarted(View refreshView) {
        loadOrders(true);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == this.requestCode && resultCode == RESULT_OK){
            loadOrders(true);
        }
    }
    private void loadOrders(boolean isRefresh) {
        getPresenter().loadOrders(isRefresh);
    }
    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            // 45 is posted by onUpdate. The empty view gets its text, button, image and click
            // listener each time, shown or hidden for the current adapter state.
            case 45:
                // When the model reports empty, the adapter is cleared with null, and the
                // adapter's isEmpty then decides whether the empty view shows.
                if (!getPresenter().isEmpty()) {
                    orderAdapter.setItems(getPresenter().getOrderList()
                            .getOrders());
                } else {
                    orderAdapter.setItems(null);
                }
                showEmptyWithButton(orderAdapter.isEmpty(),
                        getString(R.string.tp_no_content_order),
                        getString(R.string.tp_no_content_order_btn),
                        R.drawable.tp_list_empty, new UserOrderClickListener(this));
                orderAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onUpdate(int type, Observable observable, Object data) {
        // Both indicators stop before the type is checked, so even update types that are ignored
        // end the refresh.
        setRefreshComplete();
        hideLoading();
        switch (type) {
            case 45:
                sendEmptyMessage(type);
                break;
        }
    }
    /**
     * Starts the search screen with -1 as its second argument.
     */
    final void openSearch() {
        SearchActivity.start(this, -1);
    }

}
