/*
 * Shows the pre-order screen for one product and turns the user's choices into an order. It asks
 * OrderProductModel to pre-create an order from the good id, good number and product id, then
 * binds the returned OrderCreatPre to the product, good-option, quantity, receive-mode, date,
 * time, address, gift and price views. Model updates reach onUpdate; codes 50 and 51 are passed
 * through sendEmptyMessage to onMessage, which either binds the pre-order or opens
 * WXPayEntryActivity with the created order id. Results from the coupon, gift card and address
 * screens are written into the same OrderCreatPre, and the price summary is then rebound. Click
 * listener classes hold this activity and call back into its package-private methods, such as
 * selectGood, switchReceiveMode, handleAccountAction and submitOrder.
 */
package com.melvelin.tappal.view.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvelin.tappal.Program;
import com.melvelin.tappal.R;
import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.data.view.Address;
import com.melvelin.tappal.data.view.Append;
import com.melvelin.tappal.data.view.Coupon;
import com.melvelin.tappal.data.view.Gift;
import com.melvelin.tappal.data.view.GiftInfo;
import com.melvelin.tappal.data.view.GiftList;
import com.melvelin.tappal.data.view.Good;
import com.melvelin.tappal.data.view.OrderCreatPre;
import com.melvelin.tappal.data.view.OrderProduct;
import com.melvelin.tappal.imageloader.ImageWorker;
import com.melvelin.tappal.inject.SavedState;
import com.melvelin.tappal.inject.ViewInject;
import com.melvelin.tappal.model.JsonModel;
import com.melvelin.tappal.model.OrderProductModel;
import com.melvelin.tappal.util.CommonUtils;
import com.melvelin.tappal.util.InputViews;
import com.melvelin.tappal.view.AlertDialogFragment;
import com.melvelin.tappal.view.BaseActionBarActivity;
import com.melvelin.tappal.view.custom.CustomImageView;
import com.melvelin.tappal.view.user.GiftCardActivity;
import com.melvelin.tappal.view.user.UserCouponActivity;
import com.melvelin.tappal.wxapi.WXPayEntryActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Observable;

/**
 * 预下单界面
 */
public class OrderProductActivity extends BaseActionBarActivity {
    /**
     * Intent extra keys. start writes them and onRestoreState reads the same keys back from its
     * bundle.
     */
    private static final String GOOD_ID_EXTRA = "good_id";
    private static final String GOOD_NUMBER_EXTRA = "good_number";
    private static final String PRODUCT_ID_EXTRA = "product_id";
    private static final String ACTIVITY_SNAP_UP_EXTRA = "activity_snap_up";
    /**
     * initViews sets its aspect ratio from the screen width, and bindProduct loads the product
     * image into it.
     */
    @ViewInject(value = R.id.tp_order_icon)
    private CustomImageView iconView;

    @ViewInject(value = R.id.tp_order_name)
    private TextView nameView;

    @ViewInject(value = R.id.tp_order_product_name)
    private TextView productNameView;

    @ViewInject(value = R.id.tp_order_number)
    private TextView numberView;

    @ViewInject(value = R.id.tp_order_minus)
    private ImageView minusView;

    @ViewInject(value = R.id.tp_order_add)
    private ImageView addView;

    @ViewInject(value = R.id.tp_order_good)
    private LinearLayout goodLayout;

    @ViewInject(value = R.id.tp_order_good_name)
    private TextView goodNameView;
    /**
     * goodId, goodNumber and productId are the three arguments of preCreateOrder in loadOrder.
     * onRestoreState fills them.
     */
    @SavedState
    private String goodId;
    @SavedState
    private String goodNumber;
    @SavedState
    String productId;

    /**
     * Row 1 with check 1 is home delivery, and row 2 with check 2 is pickup. submitOrder sends
     * deliver type "1" when check 1 is checked and "2" otherwise.
     */
    @ViewInject(value = R.id.tp_order_recive_1)
    private View receiveView1;

    @ViewInject(value = R.id.tp_order_recive_check_1)
    CheckBox receiveCheck1;

    @ViewInject(value = R.id.tp_order_recive_2)
    private View receiveView2;

    @ViewInject(value = R.id.tp_order_recive_check_2)
    CheckBox receiveCheck2;

    /**
     * Switches between the receive-time and take-time labels as the receive mode changes.
     */
    @ViewInject(value = R.id.tp_order_date_tip)
    private TextView dateTipView;

    @ViewInject(value = R.id.tp_order_recive_line)
    private View receiveLineView;

    /**
     * bindDates rebuilds the children of dateLayout and bindTimes rebuilds those of timeLayout.
     * Each child's label carries its position as an Integer tag.
     */
    @ViewInject(value = R.id.tp_order_date)
    LinearLayout dateLayout;

    @ViewInject(value = R.id.tp_order_time)
    LinearLayout timeLayout;

    @ViewInject(value = R.id.tp_order_address_tip)
    private TextView addressTipView;

    /**
     * The frame stays clickable in both receive modes. showAddress and showTakeAddress tag it with
     * its own id for the shared click listener.
     */
    @ViewInject(value = R.id.tp_order_address_frame)
    private View addressFrame;

    @ViewInject(value = R.id.tp_order_address_name)
    private TextView addressNameView;

    @ViewInject(value = R.id.tp_order_address_mobile)
    private TextView addressMobileView;

    @ViewInject(value = R.id.tp_order_address_address)
    private TextView addressView;
    /**
     * Only updateGoodSelection assigns this field. It therefore stays null after bindGoods selects
     * the first good, and selectGood compares against it to ignore a repeat choice of the same
     * good.
     */
    @SavedState
    private Good good;

    @ViewInject(value = R.id.tp_order_account_price)
    private TextView priceView;

    /**
     * This gift price row and its divider are visible only when the order's gift info reports a
     * selected gift.
     */
    @ViewInject(value = R.id.tp_order_account_7)
    private View account7View;

    @ViewInject(value = R.id.tp_order_account_line_7)
    private View accountLine7View;

    @ViewInject(value = R.id.tp_order_account_gift_price)
    private TextView giftPriceView;

    /**
     * The deduction rows: 2 is balance points, 3 is the cash coupon, 6 is the gift card and 4 is
     * the other charges. bindPriceSummary hides all four when activitySnapUp is true.
     */
    @ViewInject(value = R.id.tp_order_account_2)
    private View account2View;

    @ViewInject(value = R.id.tp_order_account_bag)
    private TextView bagView;

    @ViewInject(value = R.id.tp_order_account_bag_all)
    private TextView bagAllView;

    @ViewInject(value = R.id.tp_order_account_3)
    private View account3View;

    @ViewInject(value = R.id.tp_order_account_coupon_all)
    private TextView couponAllView;

    @ViewInject(value = R.id.tp_order_account_coupon)
    private TextView couponView;

    @ViewInject(value = R.id.tp_order_account_6)
    private View account6View;

    @ViewInject(value = R.id.tp_order_account_gift_card_all)
    private TextView giftCardAllView;

    @ViewInject(value = R.id.tp_order_account_gift_card)
    private TextView giftCardView;

    @ViewInject(value = R.id.tp_order_account_4)
    private View account4View;

    @ViewInject(value = R.id.tp_order_account_other)
    private TextView otherView;

    @ViewInject(value = R.id.tp_order_account_freight)
    private TextView freightView;

    @ViewInject(value = R.id.tp_order_all_price)
    private TextView allPriceView;

    /**
     * Gets its tag and listener only in bindOrderData. It therefore does nothing until a pre-order
     * has been bound.
     */
    @ViewInject(value = R.id.tp_order_pay)
    private Button payButton;

    @ViewInject(value = R.id.tp_order_gift_title)
    private TextView giftTitleView;

    @ViewInject(value = R.id.tp_order_gift_list)
    private LinearLayout giftListLayout;

    /**
     * The three gift-receiver inputs (name, phone, address). They are shown only for a selected
     * gift whose send type is not 0, and submitOrder reads them only in that case.
     */
    @ViewInject(value = R.id.tp_order_gift_edit1)
    private EditText giftEdit1;

    @ViewInject(value = R.id.tp_order_gift_edit2)
    private EditText giftEdit2;

    @ViewInject(value = R.id.tp_order_gift_edit3)
    private EditText giftEdit3;

    @ViewInject(value = R.id.tp_order_gift_tip)
    private TextView giftTipView;
    /**
     * The pickup contact and store. They are filled from the REQUEST_ADDRESS result, shown by
     * showTakeAddress, and sent by submitOrder when pickup is chosen.
     */
    @SavedState
    String shopId;
    @SavedState
    String name;
    @SavedState
    String mobile;
    @SavedState
    private String address;

    /**
     * Extra keys under which the REQUEST_ADDRESS result carries the shop id, name, mobile and
     * address.
     */
    final String shopIdKey = "shop_id";

    final String nameKey = "name";

    final String mobileKey = "mobile";

    final String addressKey = "address";

    /**
     * Set from the REQUEST_APPEND result. While it is non-null, selectGood asks for confirmation
     * before switching goods.
     */
    @SavedState
    Append append;

    /**
     * When true, bindPriceSummary hides the deduction rows, and applyGoodSelection passes 1
     * instead of 9 as the last argument of setSelectedGood.
     */
    @SavedState
    private boolean activitySnapUp;

    /**
     * Request codes matched in onActivityResult. The gift card screen uses
     * GiftCardActivity.REQUEST_CODE instead.
     */
    final int REQUEST_BAG = 100;

    final int REQUEST_COUPON = 101;

    final int REQUEST_APPEND = 102;

    final int REQUEST_ADDRESS_LIST = 103;

    final int REQUEST_ADDRESS = 104;

    /**
     * Routes through createOrderModel so a subclass can supply its own model. Every getPresenter()
     * cast to OrderProductModel in this class relies on the presenter being of that type.
     */
    @Override
    protected JsonModel createPresenter() {
        return createOrderModel();
    }

    /**
     * Puts the four extras on the intent and applies the enter and exit animations right after
     * startActivity. This is why the caller must be an Activity rather than any Context.
     */
    public static final void start(Activity ctx, String goodId,
                                   String goodNumber, String productId, boolean activitySnapUp) {
        Intent intent = new Intent(ctx, OrderProductActivity.class);
        intent.putExtra(GOOD_ID_EXTRA, goodId);
        intent.putExtra(PRODUCT_ID_EXTRA, productId);
        intent.putExtra(GOOD_NUMBER_EXTRA, goodNumber);
        intent.putExtra(ACTIVITY_SNAP_UP_EXTRA, activitySnapUp);
        ctx.startActivity(intent);
        ctx.overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
    }

    @Override
    public int getLayoutId() {
        return R.layout.tp_order;
    }

    /**
     * A null bundle leaves the fields as they are. Missing string keys become null, and a missing
     * snap-up flag becomes false.
     */
    @Override
    public void onRestoreState(Bundle bundle) {
        if (null != bundle) {
            goodId = bundle.getString(GOOD_ID_EXTRA);
            goodNumber = bundle.getString(GOOD_NUMBER_EXTRA);
            productId = bundle.getString(PRODUCT_ID_EXTRA);
            activitySnapUp = bundle.getBoolean(ACTIVITY_SNAP_UP_EXTRA, false);
        }
    }

    protected OrderProductModel createOrderModel() {
        return new OrderProductModel();
    }

    /**
     * Sizes the icon on a 720-unit width grid. For example, a width of 1080 gives 1080*268/720 =
     * 402 by 1080*220/720 = 330, which keeps the 268:220 ratio. Integer division truncates the
     * results. The pre-order request starts last, after the views are set up.
     */
    @Override
    public void initViews() {
        showBackButton(false);
        setTitleText(getString(R.string.tp_order_title));
        int width = AppPreferences.getInstance().getWidth();
        int iconWidth = width * 268 / 720;
        int iconHeight = width * 220 / 720;
        Log.e(tag, "tp_order_icon:[" + iconWidth + "," + iconHeight + "]");
        iconView.setAspectRatio(iconWidth, iconHeight);
        loadOrder();
    }

    /**
     * Runs when message 50 arrives. A null pre-order binds nothing and leaves the pay button
     * inert. bindGoods writes the first good's price and selection into the order and rebinds the
     * quantity and dates. bindReceiveMode must run before refreshAddress, because refreshAddress
     * picks the address display from receiveCheck1's checked state.
     */
    private void bindOrderData() {
        OrderCreatPre order = ((OrderProductModel) getPresenter()).getOrderCreatePre();
        if (null != order) {
            bindProduct(order.getProduct());
            bindQuantity(order);
            bindGoods(order.getGoods());
            bindReceiveMode(order);
            refreshAddress();
            bindPriceSummary(order);
            bindGifts(order);
            payButton.setTag(R.id.tp_order_pay);
            payButton.setOnClickListener(clickListener);
        }
    }

    /**
     * Shows the loading view. onUpdate hides it when the model reports back.
     */
    private void loadOrder() {
        showLoading();
        ((OrderProductModel) getPresenter()).preCreateOrder(goodId, goodNumber, productId);
    }

    @Override
    public void onShown() {

    }

    /**
     * Code 50 means the pre-order is ready to bind. Code 51 means an order was created, so the
     * payment screen opens with the model's created order id.
     */
    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        if (50 == msg.what) {
            bindOrderData();
        } else if (51 == msg.what) {
            WXPayEntryActivity.start(this, ((OrderProductModel) getPresenter()).getCreatedOrderId());
        }
    }

    @Override
    public void onUpdate(int code, Observable observable, Object data) {
        hideLoading();
        // Only codes 50 and 51 are forwarded to onMessage. Every update, whatever its code,
        // hides the loading view and releases the submit guard.
        if (50 == code) {
            sendEmptyMessage(code);
        } else if (51 == code) {
            sendEmptyMessage(code);
        }
        submitting = false;
    }

    /**
     * A good equal to the current one is ignored. With no append data, the new good is applied at
     * once. Otherwise a tip dialog opens, and its listeners receive this activity and the chosen
     * good.
     */
    void selectGood(Good good) {
        if (this.good == null || !this.good.equals(good)) {
            if (append == null) {
                updateGoodSelection(good);
            } else {
                AlertDialogFragment
                        .newInstance(
                                getString(R.string.tp_dialog_tip),
                                getString(R.string.tp_order_append_tip),
                                getString(R.string.tp_button_ok),
                                getString(R.string.tp_button_cancel),
                                new OrderProductConfirmListener(this, good),
                                new OrderProductDismissListener(this)).show(
                        getSupportFragmentManager(), "dialog");
            }
        }
    }

    /**
     * Each branch writes the returned values into the model's OrderCreatPre and redraws only the
     * affected views. Most branches ignore a cancelled result or a null intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result of the gift card screen opened in handleAccountClick. Missing
        // extras become null and 0.
        if (GiftCardActivity.REQUEST_CODE == requestCode) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                OrderCreatPre order = ((OrderProductModel) getPresenter()).getOrderCreatePre();
                String cardNo = data.getStringExtra("gift_card_no");
                String password = data.getStringExtra("gift_card_pass");
                float value = data
                        .getFloatExtra("gift_card_balance", 0);
                order.setVoucher(cardNo, password, value);
                bindPriceSummary(order);
            }
        } else if (REQUEST_BAG == requestCode) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // Without a presenter there is no order to update, so the result is dropped.
                if (null == getPresenter()) {
                    return;
                }
                // A missing extra counts as 0, which removes any points deduction.
                float bagConsume = data.getFloatExtra("bag_consume", 0f);
                ((OrderProductModel) getPresenter()).getOrderCreatePre().setPointsDeduction(
                        bagConsume);
                bindPriceSummary(((OrderProductModel) getPresenter()).getOrderCreatePre());
            }
        } else if (REQUEST_COUPON == requestCode) {
            // Here a null intent with RESULT_OK is not ignored. It clears the cash discount by
            // passing an empty id and 0. An intent that is present is read as carrying a Coupon
            // parcelable.
            if (resultCode == Activity.RESULT_OK) {
                if (null == getPresenter()) {
                    return;
                }
                if (data == null) {
                    ((OrderProductModel) getPresenter()).getOrderCreatePre().setCashDiscount("",
                            0);
                } else {
                    Coupon coupon = data
                            .getParcelableExtra("Coupon");
                    ((OrderProductModel) getPresenter()).getOrderCreatePre().setCashDiscount(
                            coupon.getId(), coupon.getPrice());
                }
                bindPriceSummary(((OrderProductModel) getPresenter()).getOrderCreatePre());
            }
        } else if (REQUEST_APPEND == requestCode) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                if (null == getPresenter()) {
                    return;
                }
                // The append data is kept in the field so that a later good change asks for
                // confirmation. Its total becomes the order's sell price, shown in the
                // other-charges row.
                append = data.getParcelableExtra("append_data");
                ((OrderProductModel) getPresenter()).getOrderCreatePre().setRemark(
                        data.getStringExtra("remark"));
                ((OrderProductModel) getPresenter()).getOrderCreatePre().setSellPrice(
                        append.getTotal());
                bindPriceSummary(((OrderProductModel) getPresenter()).getOrderCreatePre());
            }
        } else if (REQUEST_ADDRESS_LIST == requestCode) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                ArrayList<Address> items = data
                        .getParcelableArrayListExtra("address_list");
                // The default of -1 marks a missing postage. Only values of 0 or more are passed
                // to setPreValue and redrawn, so a result without postage keeps the current
                // freight.
                float postage = data.getFloatExtra("postage", -1);
                // A returned list replaces the order's addresses. refreshAddress then shows the
                // new default address when delivery is selected.
                if (null != items) {
                    ((OrderProductModel) getPresenter()).getOrderCreatePre().setAddresses(items);
                    refreshAddress();
                }
                if (0 <= postage) {
                    ((OrderProductModel) getPresenter()).setPreValue(postage);
                    bindPriceSummary(((OrderProductModel) getPresenter()).getOrderCreatePre());
                }
            }
        } else if (REQUEST_ADDRESS == requestCode) {
            // shopId,name,mobile,address
            if (resultCode == Activity.RESULT_OK && data != null) {
                // A missing extra becomes null. showTakeAddress then falls back to its empty
                // prompt, and submitOrder stops with the pickup error toast.
                shopId = data.getStringExtra(shopIdKey);
                address = data.getStringExtra(addressKey);
                mobile = data.getStringExtra(mobileKey);
                name = data.getStringExtra(nameKey);
                refreshAddress();
            }
        }
    }

    /**
     * One OrderActionClickListener is shared by many views. Each view is tagged with its own
     * resource id before the listener is set, so the tag tells them apart.
     */
    private View.OnClickListener clickListener = new OrderActionClickListener(this);

    /**
     * Opens the coupon list with REQUEST_COUPON or the gift card screen with its own request code
     * and the product. Any other id does nothing. The results come back through onActivityResult.
     */
    void handleAccountClick(int id) {
        switch (id) {
            case R.id.tp_order_account_3:
                UserCouponActivity.start(this, true, REQUEST_COUPON);
                break;
            case R.id.tp_order_account_6:
                GiftCardActivity.start(this, GiftCardActivity.REQUEST_CODE, false,
                        ((OrderProductModel) getPresenter()).getOrderCreatePre().getProduct());
                break;
        }
    }

    /**
     * The dialog carries the row id to both listeners, so the confirm or cancel path knows which
     * row, coupon or gift card, triggered it.
     */
    private void showCouponConfirm(String msg, final int id) {
        AlertDialogFragment
                .newInstance(
                        null,
                        msg,
                        getString(R.string.tp_button_ok),
                        getString(R.string.tp_gift_cadr_coupon_info3),
                        new CouponConfirmListener(OrderProductActivity.this, id),
                        new CouponCancelListener(this, id)).show(getSupportFragmentManager(),
                "tp_gift_cadr_coupon_info");
    }

    /**
     * A coupon and a gift card value guard each other. For example, with a gift card value of 50
     * already applied, tapping the coupon row shows the info1 dialog instead of opening the coupon
     * list. Tapping the gift card row while a cash discount above 0 exists shows info2. A null
     * order does nothing.
     */
    void handleAccountAction(OrderCreatPre order, int id) {
        if (null != order) {
            switch (id) {
                case R.id.tp_order_account_3:
                    if (order.getVoucherValue() > 0) {
                        showCouponConfirm(
                                getString(R.string.tp_gift_cadr_coupon_info1),
                                id);
                    } else {
                        handleAccountClick(id);
                    }
                    break;
                case R.id.tp_order_account_6:
                    if (order.getCashDiscount() > 0) {
                        showCouponConfirm(
                                getString(R.string.tp_gift_cadr_coupon_info2),
                                id);
                    } else {
                        handleAccountClick(id);
                    }
                    break;
            }

        }
    }

    /**
     * Guard against double submission. submitOrder sets it and onUpdate clears it.
     */
    private boolean submitting = false;

    final void submitOrder() {
        // Blocks a second submit while this one runs. Once the order is sent the flag stays set
        // until onUpdate clears it; a submit stopped before sending clears it when this returns.
        if (submitting) {
            return;
        }
        // Becomes true only after createOrder has been called. Any exception thrown while
        // collecting fields is printed and swallowed, and through the finally it leaves submitting
        // false, with no message to the user.
        boolean sent = false;
        try {
            submitting = true;
            MobclickAgent.onEvent(this, "submit_order");
            try {
                OrderCreatPre order = ((OrderProductModel) getPresenter()).getOrderCreatePre();
                String deliverType;
                String deliveryTime;
                String deliveryPrice;
                String receiveName = "";
                String receiveMobile = "";
                String receiveAddress = "";
                String receiveShop = "";
                // good_id
                String goodId = order.getSelectedGoodId();
                // quantitys
                String quantitys = String.valueOf(order.getQuantity());
                // points_deduction
                String pointsDeduction = String.valueOf(order
                        .getPointsDeduction());
                // cash_discount
                String cashDiscount = order.getDiscountCode();
                // deliver_type
                boolean isSend = this.receiveCheck1.isChecked();
                // Delivery takes the receiver from the order's default address and the postage
                // from the order. A missing default address, or an empty name, mobile or address,
                // shows the send error and stops before anything is sent.
                if (isSend) {
                    deliverType = "1";
                    Address address = order.getDefaultAddress();
                    // 收货人姓名
                    if (null != address) {
                        receiveName = address.getName();
                        // 收货人手机号码
                        receiveMobile = address.getMobile();
                        // 收货人地址
                        receiveAddress = address.getAddress();
                    }
                    // 运费
                    deliveryPrice = String.valueOf(order.getPostage());
                    if (TextUtils.isEmpty(receiveName)
                            || TextUtils.isEmpty(receiveMobile)
                            || TextUtils.isEmpty(receiveAddress)) {
                        Program.showToast(R.string.tp_order_send_error);
                        return;
                    }
                } else {
                    // 取货方式，1为配送，2取货
                    deliverType = "2";
                    // 收货门店
                    receiveShop = shopId;
                    // 收货人姓名
                    receiveName = name;
                    // 收货人手机
                    receiveMobile = mobile;
                    // 收货人地址
                    receiveAddress = address;
                    // 运费
                    deliveryPrice = "0";
                    if (TextUtils.isEmpty(receiveName)
                            || TextUtils.isEmpty(receiveMobile)
                            || TextUtils.isEmpty(receiveAddress)) {
                        Program.showToast(R.string.tp_order_take_error);
                        return;
                    }
                }
                // 到达日期
                if (order.getPDeliverType() == 3) {
                    deliveryTime = "";
                } else {
                    deliveryTime = order.formatDeliveryTime(isSend);
                }
                String sellPrice = order.getSellPriceText();
                // 券码
                String voucherCode = order.getVoucherCode();
                // 券名
                String voucherName = order.getVoucherName();
                // 赠品选择信息
                GiftInfo giftInfo = order.getGiftInfo();
                // 收礼人
                String recInfo = "";
                // 收礼人电话
                String recMobile = "";
                // 送货地址
                String recAddress = "";
                // 留言
                String recMsg = "";
                // A gift with send type 0 reuses the order's receiver. Any other type reads the
                // three gift inputs; each check may show its own message and returns null to stop
                // the submit. Either way, isIncomplete is checked before the receiver fields are
                // copied out.
                if (null != giftInfo) {
                    if (giftInfo.hasGift()) {
                        int sendType = giftInfo.getSendType();
                        if (0 == sendType) {
                            giftInfo.setReceiver(receiveName, receiveMobile,
                                    receiveAddress);
                        } else {
                            String recName = InputViews.requireTextWithMessage(
                                    this, giftEdit1,
                                    R.string.tp_address_error_name);
                            if (null == recName) {
                                return;
                            }
                            String recPhone = InputViews.requirePhoneNumber(
                                    this, giftEdit2);
                            if (null == recPhone) {
                                return;
                            }
                            String recAdress = InputViews
                                    .requireTextWithMessage(this, giftEdit3,
                                            R.string.tp_address_error_address);
                            if (null == recAdress) {
                                return;
                            }
                            giftInfo.setReceiver(recName, recPhone, recAdress);
                        }
                        if (giftInfo.isIncomplete()) {
                            Program.showToast(R.string.tp_order_gift_edit_error);
                            return;
                        }
                        // 收礼人
                        recInfo = giftInfo.getReceiverInfo();
                        // 收礼人电话
                        recMobile = giftInfo.getReceiverMobile();
                        // 送货地址
                        recAddress = giftInfo.getReceiverAddress();
                        // 留言
                        recMsg = giftInfo.getMessage();
                    }
                }
                // The result comes back in onUpdate. Code 51 leads, through onMessage, to the
                // payment screen.
                showLoading();
                ((OrderProductModel) getPresenter()).createOrder(sellPrice, deliverType,
                        receiveName, receiveMobile, receiveAddress,
                        receiveShop, deliveryTime, deliveryPrice, goodId,
                        quantitys, cashDiscount, pointsDeduction, "1",
                        voucherCode, voucherName, recInfo, recMobile,
                        recAddress, recMsg);
                sent = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            submitting = sent;
        }
    }

    /**
     * 绑定价格信息
     */
    void bindPriceSummary(OrderCreatPre order) {
        // Redraws every price line from the order, so it runs after any change to quantity, good,
        // deduction, coupon, gift card, postage or gift. Nothing is drawn for a null order.
        if (null != order) {
            // price
            String price = order.getBasePriceText();
            priceView.setText(getString(R.string.tp_text_money_flag_1,
                    CommonUtils.formatMoneyString(price)));
            // all_price
            price = order.getPayPriceText();
            // From here on, price holds the pay price, which is written to the total view only at
            // the end.
            GiftInfo giftInfo = order.getGiftInfo();
            if (null != giftInfo) {
                if (giftInfo.hasGift()) {
                    account7View.setVisibility(View.VISIBLE);
                    accountLine7View.setVisibility(View.VISIBLE);
                    giftPriceView.setText(getString(R.string.tp_text_money_flag_1,
                            CommonUtils.formatMoneyString(giftInfo.getPrice())));



                } else {
                    account7View.setVisibility(View.GONE);
                    accountLine7View.setVisibility(View.GONE);
                }
            } else {
                account7View.setVisibility(View.GONE);
                accountLine7View.setVisibility(View.GONE);
            }
            // 限时抢购时隐藏抵用项
            if (activitySnapUp) {
                // In snap-up mode the four deduction rows and their dividers are hidden, and their
                // click listeners are not set.
                findViewById(R.id.tp_order_account_line_2).setVisibility(View.GONE);
                findViewById(R.id.tp_order_account_line_3).setVisibility(View.GONE);
                findViewById(R.id.tp_order_account_line_4).setVisibility(View.GONE);
                findViewById(R.id.tp_order_account_line_6).setVisibility(View.GONE);
                account2View.setVisibility(View.GONE);
                account3View.setVisibility(View.GONE);
                account6View.setVisibility(View.GONE);
                account4View.setVisibility(View.GONE);
            } else {
                // 订单抵用
                // bag_consume
                bagView.setText(getString(R.string.tp_order_account_bag_num,
                        CommonUtils.formatMoney(order.getUserBalance())));
                // bag_consume_value
                bagAllView.setText(getString(R.string.tp_text_money_flag_2,
                        CommonUtils.formatMoney(order.getPointsDeduction())));
                // Tags and listeners are set again on every redraw. Setting them repeatedly only
                // replaces the same values.
                account2View.setTag(R.id.tp_order_account_2);
                account2View.setOnClickListener(clickListener);
                // cash_voucher
                account3View.setTag(R.id.tp_order_account_3);
                account3View.setOnClickListener(clickListener);
                couponView.setText(getString(R.string.tp_text_money_flag_2,
                        CommonUtils.formatMoney(order.getCashDiscount())));
                // cash_voucher_num
                couponAllView.setText(getString(
                        R.string.tp_order_account_coupon_num,
                        order.getCouponCount()));
                // gift_voucher
                account6View.setTag(R.id.tp_order_account_6);
                account6View.setOnClickListener(clickListener);
                giftCardView.setText(getString(R.string.tp_text_money_flag_2,
                        CommonUtils.formatMoney(order.getAppliedDiscount())));
                // gift_voucher_num
                if (order.getVoucherValue() > 0) {
                    // The gift card count text appears only when the voucher value is above 0.
                    // Otherwise the text is cleared, so no stale count remains after a gift card
                    // is removed.
                    giftCardAllView.setText(getString(
                            R.string.tp_order_account_gift_card_num,
                            order.getVoucherValue()));
                } else {
                    giftCardAllView.setText("");
                }
                account4View.setTag(R.id.tp_order_account_4);
                account4View.setOnClickListener(clickListener);
                otherView.setText(getString(R.string.tp_text_money_flag_1,
                        CommonUtils.formatMoneyString(order.getSellPriceText())));
            }
            // postage

            freightView.setText(getString(R.string.tp_text_money_flag_1,
                    CommonUtils.formatMoney(order.getPostage())));
            // total

            allPriceView.setText(getString(R.string.tp_text_money_flag_1,
                    CommonUtils.formatMoneyString(price)));
        }
    }

    /**
     * 刷新地址信息
     */
    private void refreshAddress() {
        // The display is chosen from receiveCheck1's current state, so the checkboxes must already
        // be set when this runs.
        if (receiveCheck1.isChecked()) {
            showAddress(((OrderProductModel) getPresenter()).getOrderCreatePre()
                    .getDefaultAddress());
        } else {
            showTakeAddress();
        }
    }

    /**
     * A null address puts the empty prompt into the mobile view and hides the name and address
     * views. A real address shows all three again.
     */
    private void showAddress(Address address) {

        addressTipView.setText(R.string.tp_order_address_tip);
        addressFrame.setTag(R.id.tp_order_address_frame);
        addressFrame.setOnClickListener(clickListener);
        if (null == address) {
            addressMobileView.setText(R.string.tp_order_send_address_null);
            addressNameView.setVisibility(View.GONE);
            addressView.setVisibility(View.GONE);
        } else {
            addressNameView.setVisibility(View.VISIBLE);
            addressView.setVisibility(View.VISIBLE);
            addressNameView.setText(address.getName());
            addressMobileView.setText(address.getMobile());
            addressView.setText(address.getAddress());
        }
    }

    /**
     * The empty prompt appears if any one of address, mobile or name is empty. All three must be
     * present for the contact to show.
     */
    private void showTakeAddress() {
        addressTipView.setText(R.string.tp_order_address_tip1);
        addressFrame.setTag(R.id.tp_order_address_frame);
        addressFrame.setOnClickListener(clickListener);
        if (TextUtils.isEmpty(address) || TextUtils.isEmpty(mobile)
                || TextUtils.isEmpty(name)) {
            addressMobileView.setText(R.string.tp_order_take_address_null);
            addressNameView.setVisibility(View.GONE);
            addressView.setVisibility(View.GONE);
        } else {
            addressNameView.setVisibility(View.VISIBLE);
            addressView.setVisibility(View.VISIBLE);
            addressNameView.setText(name);
            addressMobileView.setText(mobile);
            addressView.setText(address);
        }
    }

    /**
     * 切换取货方式
     */
    void switchReceiveMode(boolean send) {
        // Only deliver type 3, where delivery and pickup are both offered, allows switching. Any
        // other type, a null presenter or a null pre-order leaves the screen unchanged.
        if (null != getPresenter()) {
            if (null == ((OrderProductModel) getPresenter()).getOrderCreatePre()) {
                return;
            }
            // 仅在配送和取货都可选时切换
            if (((OrderProductModel) getPresenter()).getOrderCreatePre().getDeliverType() == 3) {
                if (send) {
                    // selected receive mode
                    receiveCheck1.setChecked(true);
                    receiveCheck2.setChecked(false);
                    // bindTimes resets the date and time selection to index 0. The dates are
                    // rebuilt afterwards, once receiveCheck1 reflects the new mode.
                    dateTipView.setText(getString(R.string.tp_order_recive_time));
                    bindTimes(true, ((OrderProductModel) getPresenter()).getOrderCreatePre());
                    showAddress(((OrderProductModel) getPresenter()).getOrderCreatePre()
                            .getDefaultAddress());
                } else {
                    receiveCheck1.setChecked(false);
                    receiveCheck2.setChecked(true);
                    dateTipView.setText(getString(R.string.tp_order_take_time));
                    bindTimes(false, ((OrderProductModel) getPresenter()).getOrderCreatePre());
                    showTakeAddress();
                }
                // Runs after the checkbox change because bindDates reads receiveCheck1 to choose
                // between the good's labels and the date range.
                bindDates(((OrderProductModel) getPresenter()).getOrderCreatePre());
            }
        }
    }

    /**
     * Deliver type 1 selects delivery and hides the pickup row. Type 2 selects pickup and hides
     * the delivery row. Type 3 preselects delivery and makes both rows clickable. Any other value
     * leaves the checkboxes in their layout state and skips bindTimes.
     */
    private void bindReceiveMode(OrderCreatPre order) {
        // selected receive mode
        boolean send = order.getDeliverType() == 1
                || order.getDeliverType() == 3;
        if (send) {
            receiveCheck1.setChecked(true);
            receiveCheck2.setChecked(false);
            dateTipView.setText(getString(R.string.tp_order_recive_time));
            if (order.getDeliverType() == 1) {
                receiveView2.setVisibility(View.GONE);
                receiveLineView.setVisibility(View.GONE);
            }
            bindTimes(true, order);
        } else if (order.getDeliverType() == 2) {
            receiveCheck1.setChecked(false);
            receiveCheck2.setChecked(true);
            dateTipView.setText(getString(R.string.tp_order_take_time));
            receiveView1.setVisibility(View.GONE);
            receiveLineView.setVisibility(View.GONE);
            bindTimes(false, order);
        }
        // 配送和取货都可选
        if (order.getDeliverType() == 3) {
            receiveView1.setTag(R.id.tp_order_recive_1);
            receiveView1.setOnClickListener(clickListener);
            receiveView2.setTag(R.id.tp_order_recive_2);
            receiveView2.setOnClickListener(clickListener);
        }
        receiveCheck1.setTag(R.id.tp_order_recive_check_1);
        receiveCheck1.setOnClickListener(clickListener);
        receiveCheck2.setTag(R.id.tp_order_recive_check_2);
        receiveCheck2.setOnClickListener(clickListener);
        // dates
        bindDates(order);
    }

    private void bindDates(OrderCreatPre order) {
        ArrayList<String> labels = null;
        boolean isSend = receiveCheck1.isChecked();
        // In delivery mode the good's date labels replace the order's when there are any. Otherwise,
        // and always for pickup, labels come from the send date range. The first label starts
        // selected.
        if (isSend) {
            // When delivery is chosen, the good's own date labels take priority. A null or empty
            // list falls through to the send date range below.
            labels = order.getGoodDateLabels();
        }
        if (null == labels || 0 == labels.size()) {
            labels = CommonUtils.getDateRangeLabels(order.getSendDateStart(),
                    order.getSendDateEnd());
        }
        dateLayout.removeAllViews();
        int i = 0;
        boolean first = true;
        for (String s : labels) {
            // Inflating with a root attaches the view and returns the root, dateLayout itself.
            // That is why the last child is the label just added.
            LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(
                    R.layout.tp_order_date, dateLayout);
            int cnt = layout.getChildCount();
            TextView tv = (TextView) layout.getChildAt(cnt - 1);
            tv.setText(s);
            // The index tag is the label's position in the list, counting from 0.
            tv.setTag(i);
            i++;
            tv.setOnClickListener(new DateClickListener(this, order));
            if (first) {
                tv.setSelected(true);
                first = false;
            }
        }
    }

    /**
     * Chooses the send or take time labels by mode. The order's date type and time index are reset
     * to 0 and date child 0 is marked selected before the time labels are rebuilt. This keeps the
     * model's selection in step with the first-selected labels.
     */
    private void bindTimes(boolean isReceive, OrderCreatPre order) {
        ArrayList<String> labels;
        if (isReceive) {
            labels = order.getSendTimes();
        } else {
            labels = order.getTakeTimes();
        }
        order.setDateType(0);
        order.setTimeIndex(0);
        selectChild(dateLayout, 0);
        timeLayout.removeAllViews();
        int i = 0;
        boolean first = true;
        for (String s : labels) {
            LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(
                    R.layout.tp_order_date, timeLayout);
            int cnt = layout.getChildCount();
            TextView tv = (TextView) layout.getChildAt(cnt - 1);
            tv.setText(s);
            tv.setTag(i);
            i++;
            tv.setOnClickListener(new TimeClickListener(this, order));
            if (first) {
                tv.setSelected(true);
                first = false;
            }
        }
    }

    /**
     * Selects exactly the child at index and deselects the rest. An index outside the child range
     * leaves every child deselected.
     */
    void selectChild(LinearLayout layout, int index) {
        int cnt = layout.getChildCount();
        for (int i = 0; i < cnt; i++) {
            if (i == index) {
                layout.getChildAt(i).setSelected(true);
            } else {
                layout.getChildAt(i).setSelected(false);
            }
        }
    }

    /**
     * The receiver inputs are hidden in both cases. They only appear later, through
     * updateGiftInfo, when a gift needing them is picked. The list, title and tip show only when
     * the gift list has items.
     */
    private void bindGifts(OrderCreatPre order) {
        if (null != order) {
            GiftList gifts = order.getGiftList();
            if (null != gifts && !gifts.getItems().isEmpty()) {
                // edit text
                giftEdit1.setVisibility(View.GONE);
                giftEdit2.setVisibility(View.GONE);
                giftEdit3.setVisibility(View.GONE);
                // list
                giftListLayout.setVisibility(View.VISIBLE);
                giftTipView.setVisibility(View.VISIBLE);
                giftTitleView.setVisibility(View.VISIBLE);
                // bind data
                showGiftList(gifts);
                giftTipView.setText(order.getGiftNotice());
            } else {
                // edit text
                giftEdit1.setVisibility(View.GONE);
                giftEdit2.setVisibility(View.GONE);
                giftEdit3.setVisibility(View.GONE);
                // list
                giftListLayout.setVisibility(View.GONE);
                giftTipView.setVisibility(View.GONE);
                giftTitleView.setVisibility(View.GONE);
                giftTipView.setText("");
            }
        }
    }

    /**
     * Inflated without a root, so each row is added by hand. Each row is tagged with its Gift so
     * that selectGift can match it.
     */
    private void showGiftList(GiftList gifts) {
        giftListLayout.removeAllViews();
        for (Gift gift : gifts.getItems()) {
            View v = getLayoutInflater().inflate(R.layout.tp_order_gift, null);
            ImageView iconView = (ImageView) v.findViewById(R.id.tp_gift_pic);
            TextView tv = (TextView) v.findViewById(R.id.tp_gift_info);
            ImageWorker.getInstance().display(gift.getImageUrl(), iconView);
            CommonUtils.setColoredText(tv, gift.getName(), getString(
                    R.string.tp_text_money_flag_4,
                    gift.getPrice()),
                    getResources().getColor(R.color.tp_com_red_color));
            v.setTag(gift);
            v.setOnClickListener(new GiftClickListener(this));
            giftListLayout.addView(v);
        }
    }

    /**
     * Toggles the selection. For example, with A selected, tapping B deselects A, selects B and
     * stores B in the order. Tapping B again deselects it and stores null. The price summary is
     * redrawn last so that the gift row follows the new choice.
     */
    void selectGift(Gift gift) {
        int cnt = giftListLayout.getChildCount();
        for (int i = 0; i < cnt; i++) {
            View v = giftListLayout.getChildAt(i);
            Gift obj = (Gift) v.getTag();
            if (obj.equals(gift)) {
                if (v.isSelected()) {
                    v.setSelected(false);
                    ((OrderProductModel) getPresenter()).getOrderCreatePre().selectGift(null);
                    updateGiftInfo(null);
                } else {
                    v.setSelected(true);
                    ((OrderProductModel) getPresenter()).getOrderCreatePre().selectGift(obj);
                    updateGiftInfo(gift);
                }
            } else {
                v.setSelected(false);
            }
        }
        bindPriceSummary(((OrderProductModel) getPresenter()).getOrderCreatePre());

    }

    /**
     * 当用户选择赠品时，动态显示编辑信息
     */
    private void updateGiftInfo(Gift gift) {
        // With no gift, the order's general gift notice is shown. A gift's own notice replaces it
        // when one is selected.
        if (null == gift) {
            hideGiftEdits();
            if (null != ((OrderProductModel) getPresenter()).getOrderCreatePre()) {
                showGiftTip(((OrderProductModel) getPresenter()).getOrderCreatePre().getGiftNotice());
            }
        } else {
            // Send type 0 needs no inputs, because submitOrder then reuses the order's receiver.
            if (0 == gift.getSendType()) {
                hideGiftEdits();
            } else {
                giftEdit1.setVisibility(View.VISIBLE);
                giftEdit2.setVisibility(View.VISIBLE);
                giftEdit3.setVisibility(View.VISIBLE);
            }
            showGiftTip(gift.getNotice());
        }
    }

    private void hideGiftEdits() {
        giftEdit1.setVisibility(View.GONE);
        giftEdit2.setVisibility(View.GONE);
        giftEdit3.setVisibility(View.GONE);
    }

    /**
     * An empty or null text hides the tip rather than showing a blank line.
     */
    private void showGiftTip(String text) {
        if (TextUtils.isEmpty(text)) {
            giftTipView.setVisibility(View.GONE);
        } else {
            giftTipView.setVisibility(View.VISIBLE);
            giftTipView.setText(text);
        }
    }

    private void bindProduct(OrderProduct product) {
        ImageWorker.getInstance().display(product.getImageUrl(), iconView);
        nameView.setText(product.getName());
        productNameView.setText(product.getProductName());
    }

    /**
     * Clamps the order quantity into 1..max and writes the clamped value back to the order. For
     * example, 0 becomes 1 with the minus button disabled, and 12 with a max of 9 becomes 9 with
     * the add button disabled. A disabled button is marked selected and loses its listener. The
     * price summary is redrawn from the model's order.
     */
    void bindQuantity(OrderCreatPre order) {
        int number = order.getQuantity();
        if (number <= 1) {
            number = 1;
            order.setQuantity(number);
            minusView.setSelected(true);
            minusView.setOnClickListener(null);
        } else {
            minusView.setSelected(false);
            minusView.setTag(R.id.tp_order_minus);
            minusView.setOnClickListener(clickListener);
        }
        if (number >= order.getMaxQuantity()) {
            number = order.getMaxQuantity();
            order.setQuantity(number);
            addView.setSelected(true);
            addView.setOnClickListener(null);
        } else {
            addView.setSelected(false);
            addView.setTag(R.id.tp_order_add);
            addView.setOnClickListener(clickListener);
        }
        numberView.setText(String.valueOf(number));
        bindPriceSummary(((OrderProductModel) getPresenter()).getOrderCreatePre());
    }

    /**
     * Each label is tagged with its Good for the click listener. The first good is applied at
     * once, which writes its price and selection into the order. An empty list applies nothing.
     */
    private void bindGoods(ArrayList<Good> goods) {
        goodLayout.removeAllViews();
        boolean first = true;
        for (Good good : goods) {
            LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(
                    R.layout.tp_order_good, goodLayout);
            int cnt = layout.getChildCount();
            TextView tv = (TextView) layout.getChildAt(cnt - 1);
            tv.setText(good.getLabel());
            tv.setTag(good);
            tv.setOnClickListener(new OrderProductClickListener(this));
            if (first) {
                first = false;
                applyGoodSelection(good, tv, true);
            }
        }
    }

    /**
     * Nothing happens without a presenter or before bindGoods has added labels. Children are
     * matched to the model's goods by position, which relies on bindGoods having added them in
     * list order. The loop stops at the shorter of the two counts.
     */
    void updateGoodSelection(Good good) {
        if (null == getPresenter()) {
            return;
        }
        if (0 == goodLayout.getChildCount()) {
            return;
        }
        this.good = good;
        int cnt = goodLayout.getChildCount();
        ArrayList<Good> goods = ((OrderProductModel) getPresenter()).getOrderCreatePre().getGoods();
        for (int i = 0; i < cnt && i < goods.size(); i++) {
            Good obj = goods.get(i);
            if (good.equals(obj)) {
                TextView tv = (TextView) goodLayout.getChildAt(i);
                applyGoodSelection(obj, tv, true);
            } else {
                TextView tv = (TextView) goodLayout.getChildAt(i);
                applyGoodSelection(obj, tv, false);
            }
        }
    }

    /**
     * Deselecting only clears the label state. Selecting also writes the good's remark, base price
     * and selection into the order, replacing any remark set from an append result. It then
     * rebinds the quantity, and with it the prices, and the dates for the new good.
     */
    private void applyGoodSelection(Good good, TextView tv, boolean selected) {
        tv.setSelected(selected);
        if (selected) {
            goodNameView.setText(good.getFullName());
            if (getPresenter() != null && ((OrderProductModel) getPresenter()).getOrderCreatePre() != null) {
                ((OrderProductModel) getPresenter()).getOrderCreatePre().setRemark(good.getRemark());
                ((OrderProductModel) getPresenter()).getOrderCreatePre().setBasePrice(good.getPrice());
                ((OrderProductModel) getPresenter()).getOrderCreatePre().setSelectedGood(
                        good.getId(), good.getQuantity(), activitySnapUp ? 1 : 9);
                bindQuantity(((OrderProductModel) getPresenter()).getOrderCreatePre());
                bindDates(((OrderProductModel) getPresenter()).getOrderCreatePre());
            }
        }
    }
}
