package com.melvelin.tappal.view.product;

import android.view.View;

import com.melvelin.tappal.R;
import com.melvelin.tappal.data.view.OrderCreatPre;
import com.melvelin.tappal.model.OrderProductModel;

/**
 * 下单界面点击监听器
 */
class OrderActionClickListener implements View.OnClickListener {
    final OrderProductActivity activity;

    OrderActionClickListener(OrderProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Each view carries its own id as an Integer tag.
        OrderCreatPre order = ((OrderProductModel) activity.getPresenter()).getOrderCreatePre();
        switch ((Integer) v.getTag()) {
            case R.id.tp_order_pay:
                activity.submitOrder();
                break;
            case R.id.tp_order_minus:
                order.setQuantity(order.getQuantity() - 1);
                activity.bindQuantity(order);
                break;
            case R.id.tp_order_add:
                order.setQuantity(order.getQuantity() + 1);
                activity.bindQuantity(order);
                break;
            case R.id.tp_order_recive_1:
            case R.id.tp_order_recive_check_1:
                activity.switchReceiveMode(true);
                // A tap on the only checked box must not clear it.
                activity.receiveCheck1.setChecked(!activity.receiveCheck2.isChecked());
                break;
            case R.id.tp_order_recive_2:
            case R.id.tp_order_recive_check_2:
                activity.switchReceiveMode(false);
                activity.receiveCheck2.setChecked(!activity.receiveCheck1.isChecked());
                break;
            case R.id.tp_order_address_frame:
                // 配送选收货地址，取货选门店
                if (activity.receiveCheck1.isChecked()) {
                    AddressActivity.startForResult(activity, activity.REQUEST_ADDRESS_LIST,
                            activity.productId);
                } else {
                    PickupActivity.startForResult(activity, order.getShops(), activity.shopId,
                            activity.name, activity.mobile, activity.REQUEST_ADDRESS);
                }
                break;
            case R.id.tp_order_account_2:
                BagInputActivity.startForResult(activity, order.getUserBalance(),
                        activity.REQUEST_BAG);
                break;
            case R.id.tp_order_account_3:
            case R.id.tp_order_account_6:
                activity.handleAccountAction(order, (Integer) v.getTag());
                break;
            case R.id.tp_order_account_4:
                AppendActivity.startForResult(activity, order.getProduct().getBrandId(),
                        order.getSelectedGoodId(), activity.append, activity.REQUEST_APPEND);
                break;
            default:
                break;
        }
    }
}
