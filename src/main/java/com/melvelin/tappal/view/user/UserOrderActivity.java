package com.melvelin.tappal.view.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.melvelin.tappal.R;
import com.melvelin.tappal.model.JsonModel;
import com.melvelin.tappal.model.UserOrderModel;
import com.melvelin.tappal.view.BasePullListViewActivity;
import com.melvelin.tappal.view.main.SearchActivity;

import java.util.Observable;

/**
 * Order list screen. Pull-to-refresh and returning results both reload from the start, and paging
 * is off.
 */
public class UserOrderActivity extends BasePullListViewActivity {

    /**
     * Only results that come back with this request code and RESULT_OK reload the list. Other
     * codes are ignored.
     */
    final int requestCode = 108;
    private UserOrderListAdapter orderAdapter;
    public static final void start(Activity activity) {
        activity.startActivity(new Intent(activity, UserOrderActivity.class));
        activity.overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    protected JsonModel createModel() {
        return createOrderModel();
    }

    protected UserOrderModel createOrderModel() {
        return new UserOrderModel();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.tp_pull_list;
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initView() {
        setLoadMoreEnabled(false);
        setTitleText(getString(R.string.tp_user_order));
        orderAdapter = new UserOrderListAdapter(getLayoutInflater());
        setListAdapter(orderAdapter);
        setOnListItemClickListener(new UserOrderItemClickListener(this));
        setupPullRefresh();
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
        ((UserOrderModel) getModel()).requestOrders(isRefresh);
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // 45 is posted by onModelUpdate. The empty view gets its text, button, image and click
            // listener each time, before showEmpty toggles it for the current adapter state.
            case 45:
                if (!((UserOrderModel) getModel()).isEmpty()) {
                    orderAdapter.setData(((UserOrderModel) getModel()).getData()
                            .getList());
                } else {
                    orderAdapter.setData(null);
                }
                setEmptyContent(orderAdapter.isEmpty(),
                        getString(R.string.tp_no_content_order),
                        getString(R.string.tp_no_content_order_btn),
                        R.drawable.tp_list_empty, new UserOrderClickListener(this));
                showEmpty(orderAdapter.isEmpty());
                orderAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onModelUpdate(int type, Observable observable, Object data) {
        // Indicators stop for any update type. Only 45 goes on to the handler.
        stopRefreshing();
        hideLoading();
        switch (type) {
            case 45:
                sendHandlerMessage(type);
                break;
        }
    }
    final void openSearch() {
        SearchActivity.start(this, -1);
    }

}
