/*
 * Shows one order's detail and lets the user pay, cancel, view the price breakdown or share it.
 * loadOrderDetail asks the presenter for the order. The presenter answers through onUpdate with
 * type 46, which becomes message 46, and onMessage then fills the views in showOrderDetail.
 * Payment goes through pay(), which switches on the payType chosen in the pay list. Results return
 * through payHandler, through onResp for WeChat, or through onActivityResult with request code
 * 2000, and each success path reloads the detail. A successful cancel arrives as onUpdate type 48,
 * which finishes with RESULT_OK.
 */
package com.melvelin.tappal.wxapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.melvelin.tappal.Program;
import com.melvelin.tappal.R;
import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.data.view.GiftInfo;
import com.melvelin.tappal.data.view.UserOrderDetail;
import com.melvelin.tappal.inject.SavedState;
import com.melvelin.tappal.inject.ViewInject;
import com.melvelin.tappal.model.UserOrderDetailModel;
import com.melvelin.tappal.pay.order.OrderPayment;
import com.melvelin.tappal.pay.weixin.WeixinPay;
import com.melvelin.tappal.util.CommonUtils;
import com.melvelin.tappal.util.ShareHelper;
import com.melvelin.tappal.view.AlertDialogFragment;
import com.melvelin.tappal.view.BaseActionBarActivity;
import com.melvelin.tappal.view.custom.PayTypeList;
import com.melvelin.tappal.view.custom.PayTypeSelectListener;
import com.melvelin.tappal.view.main.WebViewActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.Observable;

/**
 * Implements IWXAPIEventHandler so that it can be handed to paymentHelper.handleIntent and receive
 * WeChat responses in onResp. Implements PayTypeSelectListener so that the PayTypeList built in
 * updatePayLayout can report the chosen pay type through setPayType.
 */
public class WXPayEntryActivity extends
		BaseActionBarActivity<UserOrderDetailModel> implements IWXAPIEventHandler, PayTypeSelectListener{
	/**
	 * Same key for the launch extra in start/startForResult and the saved-state bundle in
	 * onRestoreState.
	 */
	private static final String ORDER_ID_EXTRA="order_id";
	// 商品名称
	@ViewInject(value = R.id.tp_order_good_name)
	private TextView goodNameText;
	// 商品数量
	@ViewInject(value = R.id.tp_order_good_number)
	private TextView goodNumberText;

	// 商品送达类型
	@ViewInject(value = R.id.tp_order_deliver_type)
	private TextView deliverTypeText;
	// 送达时间前分割线
	@ViewInject(value = R.id.tp_order_line_3)
	private View line3View;
	// 送达时间 提示
	@ViewInject(value = R.id.tp_order_deliver_time_tip)
	private View deliverTimeTipView;
	// 送达时间
	@ViewInject(value = R.id.tp_order_deliver_time)
	private TextView deliverTimeText;
	// 收货地址类型 提示
	@ViewInject(value = R.id.tp_order_address_tip)
	private TextView addressTipText;
	// 收货人名字
	@ViewInject(value = R.id.tp_order_address_name)
	private TextView addressNameText;
	// 收货人电话
	@ViewInject(value = R.id.tp_order_address_phone)
	private TextView addressPhoneText;
	// 收货地址
	@ViewInject(value = R.id.tp_order_address)
	private TextView addressText;

	// 支付按钮部分
	@ViewInject(value = R.id.tp_user_order_pay_btns)
	private View payButtonsView;
	// 取消订单按钮
	@ViewInject(value = R.id.tp_user_order_pay_cancel)
	private Button cancelPayButton;
	// 支付按钮
	@ViewInject(value = R.id.tp_user_order_pay)
	private Button payButton;
	// 商品价格
	@ViewInject(value = R.id.tp_order_product)
	private View productView;
	// 总价格
	@ViewInject(value = R.id.tp_order_total_price)
	private View totalPriceView;
	// 发票 分割线
	@ViewInject(value = R.id.tp_order_line_5)
	private View line5View;
	// 发票
	@ViewInject(value = R.id.tp_order_invoice)
	private View invoiceView;
	
	// 快递 分割线
	@ViewInject(value = R.id.tp_order_line_6)
	private View line6View;
	// 快递信息
	@ViewInject(value = R.id.tp_order_express)
	private TextView expressText;
	
	// 支付方式 标题
	@ViewInject(value = R.id.tp_order_detail_pay_title)
	private View detailPayTitleView;
	// 支付方式
	@ViewInject(value = R.id.tp_order_detail_pay)
	private LinearLayout detailPayLayout;
	
	
	// 礼品信息布局
	@ViewInject(value = R.id.tp_gift_info)
	private View giftInfoView;
	// 礼品名称
	@ViewInject(value = R.id.tp_gift_name)
	private TextView giftNameText;
	// 收货地址父布局
	@ViewInject(value = R.id.tp_gift_address_item)
	private View giftAddressItemView;
	// 礼品收货地址
	@ViewInject(value = R.id.tp_gift_address)
	private TextView giftAddressText;
	// 礼品快递
	@ViewInject(value = R.id.tp_gift_express)
	private TextView giftExpressText;
	
	/**
	 * Holds the channel chosen in the pay list, and pay() switches on it: 1 goes to OrderPayment,
	 * 3 to WeChat and 7 to the CCB web page. While it is still the default 0, or holds any other
	 * value, pay() only logs the "pay" event.
	 */
	@SavedState
	private int payType;
	// 订单编号
	@SavedState
	private String orderId;

	/**
	 * Stays null until initPaymentHelper finds an order detail in the presenter, so every use
	 * elsewhere checks for null first.
	 */
	private WeixinPay paymentHelper;
	/**
	 * Keeps the share dialog so that each share method can dismiss it and clear the reference
	 * before sharing.
	 */
	private AlertDialogFragment dialog;
	// 订单编号
	@ViewInject(value = R.id.tp_order_no)
	private TextView orderNoText;
	// 订单状态
	@ViewInject(value = R.id.tp_order_state)
	private TextView orderStateText;

	// 总价
	@ViewInject(value = R.id.tp_order_price)
	private TextView priceText;

	// 蛋糕品牌名称
	@ViewInject(value = R.id.tp_order_cake_brand_name)
	private TextView cakeBrandNameText;

	// 蛋糕品类名称
	@ViewInject(value = R.id.tp_order_cake_product_name)
	private TextView cakeProductNameText;

	// 网页支付请求code
	final int webRequestCode = 2000;
	/**
	 * Handed to OrderPayment.pay for pay type 1; PayResultHandler reads the result from the
	 * message that comes back.
	 */
	@SuppressLint("HandlerLeak")
	Handler payHandler = new PayResultHandler(this);
	/**
	 * Used only by shareToSina; the WeChat shares pass no listener.
	 */
	private SocializeListeners.MulStatusListener shareListener = new ShareStatusListener(this);
	/**
	 * One listener shared by every clickable view on this screen and in the share dialog; each
	 * view is tagged with its own resource id before it is registered.
	 */
	private View.OnClickListener clickListener = new OrderClickListener(this);

	/**
	 * overridePendingTransition is called right after startActivity, so the custom enter and exit
	 * animations replace the default transition.
	 */
	public static final void start(Activity context, String orderId) {
		Intent intent = new Intent(context, WXPayEntryActivity.class);
		intent.putExtra(ORDER_ID_EXTRA, orderId);
		context.startActivity(intent);
		context.overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
	}
	
	/**
	 * The caller gets RESULT_OK only after a cancel succeeds (onUpdate type 48), because no other
	 * path here calls setResult.
	 */
	public static final void startForResult(Activity context, String orderId,
			int requestCode) {
		Intent intent = new Intent(context, WXPayEntryActivity.class);
		intent.putExtra(ORDER_ID_EXTRA, orderId);
		context.startActivityForResult(intent, requestCode);
		context.overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
	}

	@Override
	public int getLayoutId() {
		return R.layout.tp_user_order_detail;
	}

	/**
	 * Reads the order id under the same key that start() uses; when the bundle is null, orderId
	 * keeps whatever value it already had.
	 */
	@Override
	public void onRestoreState(Bundle saveInstance) {
		if (saveInstance != null) {
			orderId = saveInstance.getString(ORDER_ID_EXTRA);
		}
	}

	@Override
	protected UserOrderDetailModel createPresenter() {
		// The presenter holds the loaded UserOrderDetail that every other method here reads back
		// through getOrderDetail.
		return new UserOrderDetailModel();
	}

	/**
	 * The detail is drawn when onMessage gets what 46; onUpdate() hides the loading indicator.
	 */
	final void loadOrderDetail() {
		// The loading indicator is shown before the request; onUpdate hides it for every update
		// type.
		showLoading();
		getPresenter().loadOrderDetail(orderId);
	}

	@Override
	public void initViews() {

		// The order is loaded as soon as the views are set up, so a first launch draws the detail
		// without any user action.
		showBackButton(false);
		setTitle(getString(R.string.tp_user_order_detail));
		loadOrderDetail();
	}

	@Override
	public void onShown() {

	}

	@Override
	public void onMessage(Message msg) {
		// The base class handles the message first; only what 46 redraws the order.
		super.onMessage(msg);
		if (46 == msg.what) {
			showOrderDetail();
		}
	}

	/**
	 * Does nothing when the presenter has no detail yet. Otherwise it fills every section and
	 * wires the clickable views, and it sets each optional section (send date, express, gift)
	 * explicitly to visible or gone, so a reload leaves no stale visibility behind.
	 */
	private void showOrderDetail() {
		UserOrderDetail detail = getPresenter().getOrderDetail();
		if (detail != null) {
			int state = detail.getState();
			// 订单编号
			orderNoText.setText(detail.getOrderSn());
			// 订单状态
			CommonUtils.setOrderStateText(state,orderStateText);

			// The price uses the real amount paid, formatted by formatMoneyString under money flag
			// 1.
			priceText.setText(getString(R.string.tp_text_money_flag_1,
					CommonUtils.formatMoneyString(detail.getRealPayTotal())));
					
			// 蛋糕品牌名称
			cakeBrandNameText.setText(detail.getBrandName());
			// 蛋糕品类名称
			cakeProductNameText.setText(detail.getProductName());
			// 商品名称
			goodNameText.setText(detail.getGoodName());
			// 商品数量
			goodNumberText.setText(getString(
					R.string.tp_user_order_deatil_num, detail.getGoodNumber()));
			// 商品送达类型
			if (detail.getDeliverType() == 1) {
				// Deliver type 1 and deliver type 2 each set their own delivery text and address
				// hint. Any other value leaves both texts as they were.
				deliverTypeText.setText(R.string.tp_user_order_deatil_recive_1);
				addressTipText
						.setText(R.string.tp_user_order_detail_recive_address);
			} else if (detail.getDeliverType() == 2) {
				deliverTypeText.setText(R.string.tp_user_order_deatil_recive_2);
				addressTipText
						.setText(R.string.tp_user_order_detail_take_address);
			}
			// 收货地址 联系人
			addressNameText.setText(detail.getReceiverName());
			// 收货地址 联系电话
			addressPhoneText.setText(detail.getReceiverMobile());
			// 收货地址
			addressText.setText(detail.getReceiverAddress());
			// 价格明细
			productView.setTag(R.id.tp_order_product);
			// The product row and the total row get their ids as tags so that the shared listener
			// receives distinct views.
			productView.setOnClickListener(clickListener);
			// 总计
			totalPriceView.setTag(R.id.tp_order_total_price);
			totalPriceView.setOnClickListener(clickListener);

			// The order matters here. For state 1, updateOrderStatus hides the pay bar and the pay
			// button. If the order has a web view link, the lines below show them again with the
			// lottery text, while the cancel button stays hidden.
			updateOrderStatus(state, detail.getPayType());
			if (state == 1 && !TextUtils.isEmpty(detail.getWebView())) {
				payButtonsView.setVisibility(View.VISIBLE);
				payButton.setTag(R.id.tp_user_order_pay);
				payButton.setOnClickListener(clickListener);
				payButton.setVisibility(View.VISIBLE);
				payButton.setText("点击抽奖，赢取IPHONE6！");
			}

			// Runs after updateOrderStatus, so pay types 5 and 6 hide the pay-method title and
			// list whatever the state; otherwise a non-null pay list is rebuilt into
			// detailPayLayout.
			updatePayLayout(detail);

			//送货时间
			if (TextUtils.isEmpty(detail.getSendDate())) {
				// The divider, the hint and the time are hidden or shown as a group, so the
				// send-date section never appears half empty.
				line3View.setVisibility(View.GONE);
				deliverTimeTipView.setVisibility(View.GONE);
				deliverTimeText.setVisibility(View.GONE);
			} else {
				deliverTimeText.setText(detail.getSendDate());
				line3View.setVisibility(View.VISIBLE);
				deliverTimeTipView.setVisibility(View.VISIBLE);
				deliverTimeText.setVisibility(View.VISIBLE);
			}
			//快递信息
			if(detail.hasExpressNo()){
				// The same tp_append_express format is used for the order's express line and for
				// the gift's express line.
				String expressDesc = getString(R.string.tp_append_express, detail.getExpressCompany(), detail.getExpressNo());
				expressText.setText(expressDesc);
				line6View.setVisibility(View.VISIBLE);
				expressText.setVisibility(View.VISIBLE);
			}else{
				line6View.setVisibility(View.GONE);
				expressText.setVisibility(View.GONE);
			}
			
			//显示礼品信息
			GiftInfo giftInfo = detail.getGiftInfo();
			// The gift section appears only for a non-null gift that reports itself valid;
			// otherwise the whole block is hidden.
			if(giftInfo != null && giftInfo.isValid()){
				giftInfoView.setVisibility(View.VISIBLE);
				giftNameText.setText(getString(R.string.tp_user_order_detail_gift_name, giftInfo.getGiftName()));
				// The address is used only when province, city and detail are all non-empty. For
				// province "A", city "B" and detail "C", the text becomes "A B" on one line and
				// "C" on the next. If any part is missing, the address row is hidden.
				String address = giftInfo.getProvince();
				if (!TextUtils.isEmpty(address) && !TextUtils.isEmpty(giftInfo.getCity()) && !TextUtils.isEmpty(giftInfo.getDetailAddress())) {
					address += " ";
					address += giftInfo.getCity();
					address += "\n";
					address += giftInfo.getDetailAddress();
					giftAddressText.setText(address);
					giftAddressItemView.setVisibility(View.VISIBLE);
				}else{
					giftAddressItemView.setVisibility(View.GONE);
				}
				
				
				//快递
				if (TextUtils.isEmpty(giftInfo.getExpressNo())) {
					// With no gift express number, a fixed empty-express text is shown instead of
					// formatting null values.
					giftExpressText.setText(R.string.tp_append_express_empty);
				} else {
					String expressDesc = getString(
							R.string.tp_append_express,
							giftInfo.getExpressCompany(),
							giftInfo.getExpressNo());
					giftExpressText.setText(expressDesc);
				}
			}else{
				giftInfoView.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void setPayType(int payType){
		// The value is only stored here; nothing is paid until pay() reads it.
		this.payType = payType;
	}

	private void updatePayLayout(UserOrderDetail order){
		if(order != null){
			// For pay types 5 and 6, the method returns before the pay list is built, so no
			// selector exists for these orders.
			if(order.getPayType() == 5 || order.getPayType() == 6){
				detailPayTitleView.setVisibility(View.GONE);
				detailPayLayout.setVisibility(View.GONE);
				return;
			}
			int[] payList = order.getPayList();
			if(payList != null){
				// The list is built into detailPayLayout with this activity as its selection
				// listener; the instance itself is not kept.
				new PayTypeList(payList, detailPayLayout, this, getLayoutInflater());
			}
		}
	 }
	
	/**
	 * For pay types 1 and 7, detail is dereferenced, so callers must pass a loaded order. Case 3
	 * rebuilds paymentHelper from the presenter's current detail. Case 7 opens the web page with
	 * request code 2000, which equals webRequestCode, so onActivityResult reloads the order when
	 * that page returns.
	 */
	final void pay(UserOrderDetail detail){
		MobclickAgent.onEvent(this, "pay");
		switch(payType){
		case 1:
			OrderPayment orderPayment = new OrderPayment();
			orderPayment.pay(this, detail.getOrderSn(), detail.getProductName(), detail.getRealPayTotal(), payHandler);
			break;
		case 3://微信支付
			initPaymentHelper();
			break;
		case 7://建行支付
			WebViewActivity.start(this, getString(R.string.tp_user_order_detail_pay_ccb),CommonUtils.buildCcbPayUrl(detail.getOrderSn(), AppPreferences.getInstance().getToken()), 2000);
			break;
		}
	 }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Builds the WeChat helper only if the presenter already holds a detail; otherwise
		// paymentHelper stays null until pay() runs with type 3.
		super.onCreate(savedInstanceState);
		initPaymentHelper();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent comes before handleIntent so that a later initPaymentHelper call, which reads
		// getIntent(), sees the newest intent rather than the launch intent.
		setIntent(intent);
		if (paymentHelper != null) {
			paymentHelper.handleIntent(intent, this);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (paymentHelper != null) {
			// Unregisters the WeChat helper only if one was built during this activity's life.
			paymentHelper.unregister();
		}
	}

	private void initPaymentHelper() {
		if (getPresenter() != null && getPresenter().getOrderDetail() != null) {
			UserOrderDetail detail = getPresenter().getOrderDetail();
			paymentHelper = new WeixinPay(this, detail.getWeixinConfig(),
					detail.getOrderSn(), detail.getProductName(),
					detail.getRealPayTotal());
			paymentHelper.handleIntent(getIntent(), this);
		}
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		// ERR_OK logs "pay_ok", shows the success text and reloads the order so that its new state
		// is drawn. A user cancel only shows the cancel text. Every other code shows errStr, and
		// only when it is non-empty.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			MobclickAgent.onEvent(this, "pay_ok");
			Program.showMessage(R.string.pay_result_callback_msg_ok);
			loadOrderDetail();
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			Program.showMessage(R.string.pay_result_callback_msg_cancel);
			break;
		default:
			if (!TextUtils.isEmpty(resp.errStr)) {
				Program.showMessageText(resp.errStr);
			}
			break;
		}
	}

	/**
	 * 取消订单
	 */
	final void cancelOrder() {

		// Without a loaded order nothing happens and no loading indicator appears; otherwise the
		// result comes back as onUpdate type 48.
		UserOrderDetail order = getPresenter().getOrderDetail();
		if (order != null) {
			showLoading();
			MobclickAgent.onEvent(this, "cancel_order");
			getPresenter().cancelOrder(order.getId());
		}
	}
	/**
	 * 显示价格详情
	 */
	final void showPriceDetail() {
		// Assumes a loaded order, because detail is used without a null check. The goods amount is
		// the sales price times the quantity; for example, 12.5 times 2 gives 25. The used sweet
		// points, ticket and card amounts use money flag 2, and the other amounts use flag 1.
		UserOrderDetail detail = getPresenter().getOrderDetail();
		View view = getLayoutInflater()
				.inflate(R.layout.tp_order_price, null);
		TextView priceText = (TextView) view
				.findViewById(R.id.tp_order_account_price);
		
		TextView bagAll = (TextView) view
				.findViewById(R.id.tp_order_account_bag_all);
		TextView couponText = (TextView) view
				.findViewById(R.id.tp_order_account_coupon);
		TextView otherText = (TextView) view
				.findViewById(R.id.tp_order_account_other);
		TextView freightText = (TextView) view
				.findViewById(R.id.tp_order_account_freight);
		TextView totalPriceText = (TextView) view
				.findViewById(R.id.tp_order_detail_total_price);
		
		TextView giftCardText = (TextView) view.findViewById(R.id.tp_order_account_gift_card);
		
		//礼品价格
		TextView giftPriceText = (TextView) view.findViewById(R.id.tp_order_account_gift_price);
		
		priceText.setText(getString(R.string.tp_text_money_flag_1,
				CommonUtils.formatMoney(detail.getSalesPrice()*detail.getGoodNumber())));
		bagAll.setText(getString(R.string.tp_text_money_flag_2,CommonUtils.formatMoney(detail.getUsedSweetPoint())));
		couponText.setText(getString(R.string.tp_text_money_flag_2, CommonUtils.formatMoney(detail.getTicketPrice())));
		giftCardText.setText(getString(R.string.tp_text_money_flag_2,CommonUtils.formatMoney(detail.getCardPrice())));
		otherText.setText(getString(R.string.tp_text_money_flag_1, CommonUtils.formatMoney(detail.getAppendPrice())));
		freightText.setText(getString(R.string.tp_text_money_flag_1, CommonUtils.formatMoney(detail.getPostage())));
		totalPriceText.setText(getString(R.string.tp_text_money_flag_1,
				detail.getRealPayTotal()));
		// The gift price stays 0 when there is no gift or its price string cannot be parsed. A
		// value such as "abc" is caught, printed, and shown as 0.
		float giftPrice = 0f;
		GiftInfo giftInfo = detail.getGiftInfo();
		if(giftInfo != null){
			try{
				giftPrice = Float.parseFloat(giftInfo.getPrice());
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		giftPriceText.setText(getString(R.string.tp_text_money_flag_1, giftPrice));
		AlertDialogFragment.newViewInstance(view).show(
				getSupportFragmentManager(), "tp_order_price");
	}

	/**
	 * 分享订单
	 */
	final void showShareDialog(UserOrderDetail detail) {
		// The dialog is stored before the buttons are wired, so any of the three share methods can
		// dismiss it. Each button is tagged with its own id for the shared click listener.
		RelativeLayout layout = (RelativeLayout) getLayoutInflater().inflate(
				R.layout.tp_dialog_share, null);
		TextView weixinBtn = (TextView) layout.findViewById(R.id.tp_action_weixin);
		TextView weixinquanBtn = (TextView) layout
				.findViewById(R.id.tp_action_weixinquan);
		TextView sinaBtn = (TextView) layout
				.findViewById(R.id.tp_action_sina);
		TextView feedbackBtn = (TextView) layout.findViewById(R.id.tp_action_feedback);
		dialog = AlertDialogFragment.newInstanceWithView(
				getString(R.string.tp_share_paied_title), null, layout, "", "",
				null, null);
		dialog.show(getSupportFragmentManager(), "user_order_share");
		weixinBtn.setTag(R.id.tp_action_weixin);
		weixinBtn.setOnClickListener(clickListener);
		weixinquanBtn.setTag(R.id.tp_action_weixinquan);
		weixinquanBtn.setOnClickListener(clickListener);
		sinaBtn.setTag(R.id.tp_action_sina);
		sinaBtn.setOnClickListener(clickListener);
		feedbackBtn.setTag(R.id.tp_action_feedback);
		feedbackBtn.setOnClickListener(clickListener);
	}

	/**
	 * The invoice row is hidden only for status 0. Status 0 shows the cancel and pay buttons
	 * unless the pay type is 5 or 6. Status 4 hides only the pay bar and the pay button. Any
	 * status not listed in the switch changes only the invoice row.
	 */
	private void updateOrderStatus(int status,int payType) {
		if (status == 0) {
			// 未支付订单没有发票这项
			line5View.setVisibility(View.GONE);
			invoiceView.setVisibility(View.GONE);
		} else {
			line5View.setVisibility(View.VISIBLE);
			invoiceView.setVisibility(View.VISIBLE);
			invoiceView.setTag(R.id.tp_order_invoice);
			invoiceView.setOnClickListener(clickListener);
		}

		switch (status) {
		case 0:// 未支付
			payButtonsView.setVisibility(View.VISIBLE);
			cancelPayButton.setTag(R.id.tp_user_order_pay_cancel);
			cancelPayButton.setOnClickListener(clickListener);
			cancelPayButton.setVisibility(View.VISIBLE);
			
			payButton.setTag(R.id.tp_user_order_pay);
			payButton.setOnClickListener(clickListener);
			payButton.setVisibility(View.VISIBLE);
			payButton.setText(R.string.tp_user_order_deatil_pay);
			if(payType == 5 || payType == 6){
				payButtonsView.setVisibility(View.GONE);
				cancelPayButton.setVisibility(View.GONE);
				payButton.setVisibility(View.GONE);
			}
			
			break;
		case 1:
			payButtonsView.setVisibility(View.GONE);
			cancelPayButton.setVisibility(View.GONE);
			payButton.setVisibility(View.GONE);
			detailPayTitleView.setVisibility(View.GONE);
			detailPayLayout.setVisibility(View.GONE);
			break;
		case 2:
			payButtonsView.setVisibility(View.GONE);
			cancelPayButton.setVisibility(View.GONE);
			payButton.setVisibility(View.GONE);
			detailPayTitleView.setVisibility(View.GONE);
			detailPayLayout.setVisibility(View.GONE);
			break;
		case 3:
			payButtonsView.setVisibility(View.GONE);
			cancelPayButton.setVisibility(View.GONE);
			payButton.setText(R.string.tp_user_order_deatil_pay_complete);
			payButton.setTag(R.id.tp_user_order_pay);
			payButton.setOnClickListener(clickListener);
			payButton.setVisibility(View.VISIBLE);
			detailPayTitleView.setVisibility(View.GONE);
			detailPayLayout.setVisibility(View.GONE);
			break;
		case 4:
			payButtonsView.setVisibility(View.GONE);
			payButton.setVisibility(View.GONE);
			break;
		case 9:
			payButtonsView.setVisibility(View.GONE);
			cancelPayButton.setVisibility(View.GONE);
			payButton.setVisibility(View.GONE);
			detailPayTitleView.setVisibility(View.GONE);
			detailPayLayout.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void onUpdate(int type, Observable o, Object data) {
		// Loading is hidden first, for every type, including types that have no case. Type 46 is
		// forwarded as a message so that drawing happens in onMessage. Type 48 shows any
		// order-status text, sets RESULT_OK and closes the screen.
		hideLoading();
		switch (type) {
		case 46:
			sendEmptyMessage(type);
			break;
		case 48:
			if (!TextUtils.isEmpty(getPresenter().getOrderStatus())) {
				Program.showMessageText(getPresenter().getOrderStatus());
			}
			setResult(RESULT_OK);
			finish();
			break;
		}
	}

	// 友盟分享回掉
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any return from the payment web page logs "pay_ok" and reloads the order, whatever the
		// result code is. Every request code is then also checked for a matching SSO handler from
		// ShareHelper.
		if (webRequestCode == requestCode) {
			MobclickAgent.onEvent(this, "pay_ok");
			loadOrderDetail();
		}
		UMSsoHandler ssoHandler = ShareHelper.getInstance().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

	}


	final void shareToSina() {
		// Assumes a loaded order. It dismisses the share dialog, shares the order's link and image
		// to Sina, tells the presenter that this order id was shared, and logs the event.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		UserOrderDetail detail = getPresenter().getOrderDetail();
		String title = getString(R.string.tp_share_paied_1_tip);
		ShareHelper.getInstance().shareToSina(this, title,
				detail.getShareUrl(), detail.getImage(), shareListener);
		// 通知服务器订单已分享
		getPresenter().shareOrder(detail.getId());
		MobclickAgent.onEvent(this, "shared_sina_oeder");
	}
	
	/**
	 * Same steps as shareToSina, but it shares to WeChat with a title built from the product name,
	 * used as both title and text, and passes no status listener.
	 */
	final void shareToWeixin(){
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		UserOrderDetail detail = getPresenter().getOrderDetail();
		String title = getString(R.string.tp_share_detail_tip,detail.getProductName());
		ShareHelper.getInstance().shareToWeixin(this, title, detail.getShareUrl(), title, detail.getImage());
		getPresenter().shareOrder(detail.getId());
		MobclickAgent.onEvent(this, "shared_weixin_oeder");
	}
	
	/**
	 * Same as shareToWeixin, but it posts to the WeChat circle and logs its own event name.
	 */
	final void shareToWeixinCircle(){
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		UserOrderDetail detail = getPresenter().getOrderDetail();
		String title = getString(R.string.tp_share_detail_tip,detail.getProductName());
		ShareHelper.getInstance().shareToWeixinCircle(this, title, detail.getShareUrl(), title, detail.getImage());
		getPresenter().shareOrder(detail.getId());
		MobclickAgent.onEvent(this, "shared_weixincircle_oeder");
	}
	
	/**
	 * 显示电话提示对话框
	 */
	public void showPhoneInfoDialog() {
		// Builds a dialog with an empty title, the phone info text and No/Yes buttons. Each button
		// gets a listener built with this activity, and the dialog is shown under the tag "phone".
		AlertDialogFragment.newInstance(
				"",
				getString(R.string.tp_more_phone_info),
				getString(R.string.tp_button_no),
				getString(R.string.tp_button_yes),
				new NegativeClickListener(this),
				new PositiveClickListener(this)).show(
                getSupportFragmentManager(), "phone");
	}
	
}
