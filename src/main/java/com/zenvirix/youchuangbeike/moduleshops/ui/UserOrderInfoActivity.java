/*
 * Shows the detail screen for one shop order and lets the user act on it according to the order's
 * state. The order id comes from the launching intent and is fetched on a background thread. The
 * parsed result is kept in the shared field model, and the response code goes to
 * processHandlerMsg, which sets the page's load state. setOrderInfo renders model, and
 * setOrderDelByTypeAndState maps the order-state string to the status text, icon and two action
 * buttons. onClick then picks the action from the clicked button's label. Server updates and
 * child-activity results change only model's state locally, redraw the buttons and send a local
 * broadcast.
 */
package com.zenvirix.youchuangbeike.moduleshops.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.ModelUtils;
import com.albetia.hhbaseutils.TipUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.moduleshops.data.ShopsDataManager;
import com.zenvirix.youchuangbeike.moduleshops.model.ShopsDefaultAddressInfoModel;
import com.zenvirix.youchuangbeike.moduleshops.model.ShopsOrderGoodsInfoModel;
import com.zenvirix.youchuangbeike.moduleshops.model.UserOrderDetailModel;
import com.zenvirix.youchuangbeike.ui.PayActivity;
import com.zenvirix.youchuangbeike.utils.DialogUtils;
import com.zenvirix.youchuangbeike.utils.MessageUtils;
import com.zenvirix.youchuangbeike.utils.UserPrefs;
import com.zenvirix.youchuangbeike.utils.image.ImageLoader;

public class UserOrderInfoActivity extends HHBaseDataActivity implements View.OnClickListener {

	// 0.获取商品信息 1.取消订单 2.确认收货 3.申请售后 5.填写物流信息 6.删除 10.付款 11.评论
	private static final int GET_GOODS_ORDER_INFO = 0x00, CANCEL_ORDER = 0x01, CONFIRM_RECEIVE = 0x02,
			APPLY_REFUND = 0x03, INPUT_LOGISTICS_NUM = 0x05, DELETE = 0x06, PAY = 0x0a, COMMENT = 0x0b;

	/**
	 * Holds the fetched order. It is written by the background thread in getOrderInfo and read on
	 * the UI thread by every render and click path, so it is null until a fetch has completed.
	 */
	private UserOrderDetailModel model;

	/**
	 * btn1TextView is visible in every state that shows the button bar. btn2TextView is visible
	 * only in states 1, 3 and 4, where two actions are offered.
	 */
	private TextView OrderStateTextView, consigneeTextView, phoneTextView, addressTextView, logisticsNumberTextView,
			copyTextView, invoiceTypeTextView, isSendEmailTextView, invoiceHeadTextView, invoiceContentTextView,
			orderSnTextView, addTimeTextView, paymentNameTextView, memoTextView, totalPriceTextView,
			actualPriceTextView, btn2TextView, btn1TextView;
	private ImageView OrderStateImageView;
	private LinearLayout goodsListLinearLayout, logisticsAndInvoiceLinearLayout, logisticsLinearLayout,
			invoiceTypeLinearLayout, btnLinearLayout;

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.order_detail);
		return false;
	}

	@Override
	public void onPageLoad() {
		// Starts the asynchronous fetch; its result arrives later through processHandlerMsg.
		getOrderInfo();
	}

	@Override
	public View initView() {
		// Inflates the page and caches every view it needs. initValues and initListeners
		// dereference these fields, so this must have run before them.
		View view = View.inflate(getPageContext(), R.layout.shops_activity_user_order_info, null);
		OrderStateTextView = (TextView) getViewByID(view, R.id.tv_goods_order_info_order_state);
		OrderStateImageView = (ImageView) getViewByID(view, R.id.iv_goods_order_info_order_state);
		consigneeTextView = (TextView) getViewByID(view, R.id.tv_goods_order_info_consignee);
		phoneTextView = (TextView) getViewByID(view, R.id.tv_goods_order_info_phone);
		addressTextView = (TextView) getViewByID(view, R.id.tv_goods_order_info_address);
		goodsListLinearLayout = (LinearLayout) getViewByID(view, R.id.ll_goods_order_info_goods_list);
		logisticsAndInvoiceLinearLayout = (LinearLayout) getViewByID(view,
				R.id.ll_goods_order_info_logistics_info_and_invoice_info);
		logisticsLinearLayout = (LinearLayout) getViewByID(view, R.id.ll_goods_order_info_logistics_info);
		logisticsNumberTextView = (TextView) getViewByID(view, R.id.tv_goods_order_info_logistics_num);
		copyTextView = (TextView) getViewByID(view, R.id.tv_goods_order_info_copy);
		invoiceTypeLinearLayout = (LinearLayout) getViewByID(view, R.id.ll_goods_order_info_invoice_type);
		invoiceTypeTextView = (TextView) getViewByID(view, R.id.tv_goods_order_info_invoice_type);
		isSendEmailTextView = (TextView) getViewByID(view, R.id.tv_goods_order_info_invoice_is_send_email);
		invoiceHeadTextView = (TextView) getViewByID(view, R.id.tv_goods_order_info_invoice_head);
		invoiceContentTextView = (TextView) getViewByID(view, R.id.tv_goods_order_info_invoice_content);
		orderSnTextView = (TextView) getViewByID(view, R.id.tv_goods_order_info_order_sn);
		addTimeTextView = (TextView) getViewByID(view, R.id.tv_goods_order_info_add_time);
		paymentNameTextView = (TextView) getViewByID(view, R.id.tv_goods_order_info_payment_name);
		memoTextView = (TextView) getViewByID(view, R.id.tv_goods_order_info_memo);
		totalPriceTextView = (TextView) getViewByID(view, R.id.tv_goods_order_info_total_price);
		actualPriceTextView = (TextView) getViewByID(view, R.id.tv_goods_order_info_actual_price);
		btnLinearLayout = (LinearLayout) getViewByID(view, R.id.ll_goods_order_info_btn);
		btn2TextView = (TextView) getViewByID(view, R.id.tv_goods_order_info_btn_2);
		btn1TextView = (TextView) getViewByID(view, R.id.tv_goods_order_info_btn_1);
		return view;
	}

	@Override
	public void initValues() {
		// setOrderInfo reads model without checking it, so this needs a completed fetch that
		// produced a parsed model.
		setOrderInfo();
	}

	@Override
	public void initListeners() {
		copyTextView.setOnClickListener(this);
		btn2TextView.setOnClickListener(this);
		btn1TextView.setOnClickListener(this);
	}

	/**
	 * 异步获取
	 */
	private void getOrderInfo() {
		// Network call and parsing run off the UI thread. model is assigned before the message is
		// sent, so the handler side sees the parsed order when it handles GET_GOODS_ORDER_INFO.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String orderId = getIntent().getStringExtra("order_id");
				String result = ShopsDataManager.getOrderInfo(orderId);
				// Parses the response using "code" as the status key and "result" as the payload
				// key. The response code is read separately below and carried in arg1.
				model = ModelUtils.getModel("code", "result", UserOrderDetailModel.class, result, true);
				int responseCode = JsonParser.getCode(result);
				Message msg = getNewHandlerMessage();
				msg.what = GET_GOODS_ORDER_INFO;
				msg.arg1 = responseCode;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	/**
	 * 设置信息
	 */
	private void setOrderInfo() {
		// 收获人信息
		ShopsDefaultAddressInfoModel infoModel = model.getDefault_address_info();
		// The consignee, phone and address rows come from the order's nested address model.
		consigneeTextView.setText(String.format(getString(R.string.ua_format_receive_name), infoModel.getConsignee()));
		phoneTextView.setText(infoModel.getTelphone());
		addressTextView.setText(getString(R.string.shopping_address) + infoModel.getAddress_detail());

		// 物流信息和发票信息
		if (TextUtils.isEmpty(model.getLogistics_number()) && "0".equals(model.getInvoice_type())) {
			// The combined logistics/invoice block is hidden only when both parts are absent: no
			// logistics number and invoice type "0". Otherwise each part below decides its own
			// visibility. For example, a number "SF123" with type "0" shows the logistics row but
			// not the invoice rows.
			logisticsAndInvoiceLinearLayout.setVisibility(View.GONE);
		} else {
			logisticsAndInvoiceLinearLayout.setVisibility(View.VISIBLE);
			if (TextUtils.isEmpty(model.getLogistics_number())) {
				logisticsLinearLayout.setVisibility(View.GONE);
			} else {
				logisticsLinearLayout.setVisibility(View.VISIBLE);
				logisticsNumberTextView
						.setText(String.format(getString(R.string.logistics_num), model.getLogistics_number()));
			}
			// Invoice type "0" hides the type, head and content rows, while the e-mail status row
			// keeps whatever it had.
			if ("0".equals(model.getInvoice_type())) {
				invoiceTypeLinearLayout.setVisibility(View.GONE);
				invoiceHeadTextView.setVisibility(View.GONE);
				invoiceContentTextView.setVisibility(View.GONE);
			} else {
				invoiceTypeLinearLayout.setVisibility(View.VISIBLE);
				invoiceHeadTextView.setVisibility(View.VISIBLE);
				invoiceContentTextView.setVisibility(View.VISIBLE);
				// The type label always reads as electronic invoice, whatever the non-"0"
				// invoice_type value is.
				invoiceTypeTextView.setText(
						String.format(getString(R.string.order_invoice_type), getString(R.string.electronic_invoice)));
				// Only "1" selects the sent icon; any other value, including null, selects the
				// unsent icon.
				if ("1".equals(model.getIs_send())) {
					isSendEmailTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.has_been_sent, 0, 0, 0);
				} else {
					isSendEmailTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unsent, 0, 0, 0);
				}
				// Invoice title "2" renders as company; any other value renders as person.
				String invoiceHead = "2".equals(model.getInvoice_title()) ? getString(R.string.company)
						: getString(R.string.person);
				invoiceHeadTextView.setText(String.format(getString(R.string.order_invoice_head), invoiceHead));
				// The content label is derived from invoice_type, not a separate field: "2" gives
				// goods type, and any other non-"0" value such as "1" gives goods details.
				String invoiceContent = "2".equals(model.getInvoice_type()) ? getString(R.string.goods_type)
						: getString(R.string.goods_details);
				invoiceContentTextView.setText(String.format(getString(R.string.order_invoice_content), invoiceContent));
			}
		}
		setGoodsList();
		// 订单信息
		orderSnTextView.setText(String.format(getString(R.string.order_sn), model.getOrder_no()));
		addTimeTextView.setText(getString(R.string.add_time) + model.getAdd_time());
		paymentNameTextView.setText(String.format(getString(R.string.order_pay_type), model.getPayment_name()));
		memoTextView.setText(String.format(getString(R.string.message_memo), model.getMemo()));
		// The count is the number of line items, not the sum of buy_num. Two entries bought 3
		// times each display a count of 2.
		totalPriceTextView.setText(String.format(getString(R.string.order_total),
				model.getOrder_goods_list().size(), model.getGoods_total_fees()));
		actualPriceTextView.setText(String.format(getString(R.string.order_actual_price), model.getOrder_total_fees()));

		// Sets the status header and buttons last, from the current order_state.
		setOrderDelByTypeAndState();
	}

	/**
	 * @Description 动态生成商品列表
	 */
	private void setGoodsList() {
		// Clearing first keeps repeated renders from stacking duplicate rows.
		goodsListLinearLayout.removeAllViews();

		for (int i = 0; i < model.getOrder_goods_list().size(); i++) {
			View contentView = View.inflate(getPageContext(), R.layout.shops_item_shops_order_goods_list, null);
			LinearLayout goodsLinearLayout = (LinearLayout) getViewByID(contentView, R.id.ll_goods_order_goods_list);
			ImageView goodsImageView = (ImageView) getViewByID(contentView, R.id.iv_goods_order_goods_img);
			TextView goodsNameTextView = (TextView) getViewByID(contentView, R.id.tv_goods_order_goods_name);
			TextView firstSpecificationTextView = (TextView) getViewByID(contentView, R.id.tv_goods_order_first_specification);
			TextView secondSpecificationTextView = (TextView) getViewByID(contentView, R.id.tv_goods_order_second_specification);
			TextView sellPriceTextView = (TextView) getViewByID(contentView, R.id.tv_goods_order_goods_sell_price);
			TextView originalPriceTextView = (TextView) getViewByID(contentView, R.id.tv_goods_order_goods_original_price);
			TextView buyNumTextView = (TextView) getViewByID(contentView, R.id.tv_goods_order_buy_num);

			goodsLinearLayout.setBackgroundResource(R.color.white);		// 背景
			final ShopsOrderGoodsInfoModel infoModel = model.getOrder_goods_list().get(i);
			ImageLoader.getInstance().loadImage(getPageContext(), R.drawable.default_img, infoModel.getGoods_photo(),
					goodsImageView);
			goodsNameTextView.setText(infoModel.getGoods_name());
			// Each specification line is set only when both its name and value are non-empty.
			// Otherwise the view keeps the layout's default text.
			if (!TextUtils.isEmpty(infoModel.getFirst_specification_name()) &&
					!TextUtils.isEmpty(infoModel.getFirst_specification_value_name())) {
				// The separator is a full-width colon, matching the Chinese UI text.
				firstSpecificationTextView.setText(infoModel.getFirst_specification_name() + "："
						+ infoModel.getFirst_specification_value_name());		// 规格
			}
			if (!TextUtils.isEmpty(infoModel.getSecond_specification_name()) &&
					!TextUtils.isEmpty(infoModel.getSecond_specification_value_name())) {
				secondSpecificationTextView.setText(infoModel.getSecond_specification_name() + "："
						+ infoModel.getSecond_specification_value_name());		// 规格
			}
			sellPriceTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
			sellPriceTextView.setText(getString(R.string.rmb) + infoModel.getGoods_price());		// 销售价
			// Strikes through the market price to show it as the original price beside the selling
			// price.
			originalPriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			originalPriceTextView.setText(getString(R.string.rmb) + infoModel.getMarket_price());		// 原价
			// Shown as a multiplication sign followed by the quantity, e.g. "×2".
			buyNumTextView.setText("×" + infoModel.getBuy_num());

			goodsListLinearLayout.addView(contentView);
		}
	}

	/**
	 * @Description 根据订单状态设置按钮显示
	 */
	private void setOrderDelByTypeAndState() {
		// Maps state to buttons: 1 gives cancel/pay, 3 gives view logistics/confirm receipt, and 4
		// gives after-sale/comment. States 5, 6 and 11 offer delete only, and 9 offers input
		// logistics number only. States 2, 8 and 10 hide the bar. Any other value, such as "7",
		// matches no case and leaves the previous header and buttons unchanged.
		switch(model.getOrder_state()) {
			case "1":
				OrderStateTextView.setText(getString(R.string.goods_order_state_1));
				OrderStateImageView.setImageResource(R.drawable.shops_pending_payment);
				btnLinearLayout.setVisibility(View.VISIBLE);
				setDelViewVisible(View.VISIBLE, View.VISIBLE);
				setDelViewContent(getString(R.string.cancel_order), getString(R.string.go_to_pay));
				break;
			case "2":
				OrderStateTextView.setText(getString(R.string.goods_order_state_2));
				OrderStateImageView.setImageResource(R.drawable.shops_pending_send_goods);
				btnLinearLayout.setVisibility(View.GONE);
				break;
			case "3":
				OrderStateTextView.setText(getString(R.string.goods_order_state_3));
				OrderStateImageView.setImageResource(R.drawable.shops_pending_send_goods);
				btnLinearLayout.setVisibility(View.VISIBLE);
				setDelViewVisible(View.VISIBLE, View.VISIBLE);
				setDelViewContent(getString(R.string.view_logistics), getString(R.string.confirm_receive));
				break;
			case "4":
				OrderStateTextView.setText(getString(R.string.goods_order_state_4));
				OrderStateImageView.setImageResource(R.drawable.shops_transaction_success);
				btnLinearLayout.setVisibility(View.VISIBLE);
				setDelViewVisible(View.VISIBLE, View.VISIBLE);
				setDelViewContent(getString(R.string.apply_for_after_sale), getString(R.string.go_to_comment));
				break;
			case "5":
				OrderStateTextView.setText(getString(R.string.goods_order_state_5));
				OrderStateImageView.setImageResource(R.drawable.shops_transaction_success);
				btnLinearLayout.setVisibility(View.VISIBLE);
				// The hidden btn2 also gets an empty label, so a stale label cannot match an
				// action in onClick.
				setDelViewVisible(View.GONE, View.VISIBLE);
				setDelViewContent("", getString(R.string.delete));
				break;
			case "6":
				OrderStateTextView.setText(getString(R.string.goods_order_state_6));
				OrderStateImageView.setImageResource(R.drawable.shops_already_cancel);
				btnLinearLayout.setVisibility(View.VISIBLE);
				setDelViewVisible(View.GONE, View.VISIBLE);
				setDelViewContent("", getString(R.string.delete));
				break;
			case "8":
				OrderStateTextView.setText(getString(R.string.goods_order_state_8));
				OrderStateImageView.setImageResource(R.drawable.shops_refund);
				btnLinearLayout.setVisibility(View.GONE);
				break;
			case "9":
				OrderStateTextView.setText(getString(R.string.goods_order_state_9));
				OrderStateImageView.setImageResource(R.drawable.shops_refund);
				btnLinearLayout.setVisibility(View.VISIBLE);
				setDelViewVisible(View.GONE, View.VISIBLE);
				setDelViewContent("", getString(R.string.input_logistics_num));
				break;
			case "10":
				OrderStateTextView.setText(getString(R.string.goods_order_state_10));
				OrderStateImageView.setImageResource(R.drawable.shops_refund);
				btnLinearLayout.setVisibility(View.GONE);
				break;
			case "11":
				OrderStateTextView.setText(getString(R.string.goods_order_state_11));
				OrderStateImageView.setImageResource(R.drawable.shops_refund);
				btnLinearLayout.setVisibility(View.VISIBLE);
				setDelViewVisible(View.GONE, View.VISIBLE);
				setDelViewContent("", getString(R.string.delete));
				break;
		}
	}

	/**
	 * The argument order is btn2 first, then btn1, matching setDelViewContent.
	 */
	private void setDelViewVisible(int btn2, int btn1) {
		btn2TextView.setVisibility(btn2);
		btn1TextView.setVisibility(btn1);
	}

	private void setDelViewContent(String btn2, String btn1) {
		btn2TextView.setText(btn2);
		btn1TextView.setText(btn1);
	}

	/**
	 * @Description 修改订单状态
	 * @param orderState 订单状态
	 * @param what 对应成功后返回码
	 */
	private void updateOrderState(final String orderState, final int what) {
		// The user id and order id are read on the UI thread before the worker starts.
		final String userId = UserPrefs.getUserId(getPageContext());
		final String orderId = model.getOrder_id();
		// This dialog is dismissed at the top of processHandlerMsg, which runs for both the
		// success and the failure message.
		TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_loading, false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = ShopsDataManager.updateOrderState(userId, orderId, orderState);
				String msg = MessageUtils.getMessage(result);
				int responseCode = JsonParser.getCode(result);
				// 100 is the success code. On success the caller's what value is posted with the
				// server message as obj, and the handler uses it to update the state locally.
				// Other codes are handed to MessageUtils.sendMessage.
				if (responseCode == 100) {
					Message message = getHandler().obtainMessage();
					message.what = what;
					message.obj = msg;
					sendHandlerMessage(message);
				} else {
					MessageUtils.sendMessage(getHandler(), responseCode, msg);
				}
			}
		}).start();
	}

	/**
	 * @Description 复制快递单号
	 */
	public void copy() {
		// If the clipboard service is null, nothing is copied and no toast appears.
		ClipboardManager cmb = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData mClipData = ClipData.newPlainText("text", model.getLogistics_number());
		if (cmb != null) {
			cmb.setPrimaryClip(mClipData);
			TipUtils.getInstance().showToast(getPageContext(), R.string.copy_success);
		}
	}

	private void sendBroadcastUpdateOrderState() {
		// Receivers must register for this exact action string to learn that this order's state
		// changed.
		Intent intent = new Intent("edit_goods_order_state_success");
		LocalBroadcastManager.getInstance(getPageContext()).sendBroadcast(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results change anything. The request codes reuse the message constants,
		// and each completed child screen sets the state locally without refetching: comment gives
		// 5, pay gives 2, logistics input gives 10, and after-sale gives 8.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case COMMENT:
					model.setOrder_state("5");
					setOrderDelByTypeAndState();
					sendBroadcastUpdateOrderState();
					break;
				case PAY:
					model.setOrder_state("2");
					setOrderDelByTypeAndState();
					sendBroadcastUpdateOrderState();
					break;
				case INPUT_LOGISTICS_NUM:
					model.setOrder_state("10");
					setOrderDelByTypeAndState();
					sendBroadcastUpdateOrderState();
					break;
				case APPLY_REFUND:
					model.setOrder_state("8");
					setOrderDelByTypeAndState();
					sendBroadcastUpdateOrderState();
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The copy link and both action buttons share this listener.
		switch (v.getId()) {
			case R.id.tv_goods_order_info_copy:
				copy();
				break;
			case R.id.tv_goods_order_info_btn_2:
			case R.id.tv_goods_order_info_btn_1:
				// The action is chosen by comparing the button's visible label with string
				// resources. The labels set in setOrderDelByTypeAndState therefore act as commands
				// for either button. Changing a label resource changes which action it triggers.
				String text = ((TextView)v).getText().toString().trim();
				// 付款
				if (getString(R.string.go_to_pay).equals(text)) {
					Intent intent = new Intent(getPageContext(), PayActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("order_sn", model.getOrder_no());
					bundle.putInt("mark", 1);
					bundle.putString("money", model.getOrder_total_fees());
					intent.putExtra("bundle", bundle);
					startActivityForResult(intent, PAY);
				}
				// 取消订单
				if (text.equals(getString(R.string.cancel_order))) {
					DialogUtils.showDialog(getPageContext(), getString(R.string.is_cancel_order),
							new HHDialogListener() {
								@Override
								public void onClick(Dialog dialog, View v) {
									updateOrderState("6", CANCEL_ORDER);
									dialog.dismiss();
								}}, new HHDialogListener() {
								@Override
								public void onClick(Dialog dialog, View v) {
									dialog.dismiss();
								}}, true);
				}
				// 查看物流
				if (text.equals(getString(R.string.view_logistics))) {
					// Viewing logistics needs no result, so it uses startActivity and leaves the
					// order state unchanged.
					Intent intent = new Intent(getPageContext(), ShopsLogisticsListActivity.class);
					intent.putExtra("logistics_number", model.getLogistics_number());
					intent.putExtra("logistics_company", model.getLogistics_company());
					startActivity(intent);
				}
				// 确认收货
				if (text.equals(getString(R.string.confirm_receive))) {
					// On success, state "4" switches the buttons to after-sale and comment.
					DialogUtils.showDialog(getPageContext(), getString(R.string.is_receive_goods),
							new HHDialogListener() {
								@Override
								public void onClick(Dialog dialog, View v) {
									updateOrderState("4", CONFIRM_RECEIVE);
									dialog.dismiss();
								}}, new HHDialogListener() {
								@Override
								public void onClick(Dialog dialog, View v) {
									dialog.dismiss();
								}}, true);
				}
				// 去评论
				if (text.equals(getString(R.string.go_to_comment))) {
					// Commenting returns through onActivityResult with COMMENT, which sets state
					// "5".
					Intent intent = new Intent(getPageContext(), ShopsAddCommentActivity.class);
					intent.putExtra("order_id", model.getOrder_id());
					intent.putExtra("list", model.getOrder_goods_list());
					startActivityForResult(intent, COMMENT);
				}
				// 删除按钮
				if (text.equals(getString(R.string.delete))) {
					// Delete sends state "7", which has no rendering case. Success instead
					// finishes the screen in processHandlerMsg.
					DialogUtils.showDialog(getPageContext(), getString(R.string.is_delete_order),
							new HHDialogListener() {
								@Override
								public void onClick(Dialog dialog, View v) {
									updateOrderState("7", DELETE);
									dialog.dismiss();
								}}, new HHDialogListener() {
								@Override
								public void onClick(Dialog dialog, View v) {
									dialog.dismiss();
								}}, true);
				}
				// 申请售后
				if (text.equals(getString(R.string.apply_for_after_sale))) {
					// A successful after-sale request returns with APPLY_REFUND and moves the
					// order to state "8", which hides the buttons.
					Intent intent = new Intent(getPageContext(), ShopsApplyForAfterSaleActivity.class);
					intent.putExtra("order_id", model.getOrder_id());
					startActivityForResult(intent, APPLY_REFUND);
				}
				// 填写退单物流信息
				if (text.equals(getString(R.string.input_logistics_num))) {
					// Submitting the return logistics number moves the order from state "9" to
					// "10".
					Intent intent = new Intent(getPageContext(), ShopInputLogisticNumActivity.class);
					intent.putExtra("order_id", model.getOrder_id());
					startActivityForResult(intent, INPUT_LOGISTICS_NUM);
				}
				break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Runs for every message, including the fetch result, so it must tolerate no dialog being
		// shown.
		TipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
			case GET_GOODS_ORDER_INFO:
				// Code 100 marks the load as successful, 100001 and -1 mark it as failed, and any
				// other code shows no-data. For example, a response code of 101 leads to NODATA.
				switch (msg.arg1) {
					case 100:
						changeLoadState(HHLoadState.SUCCESS);
						break;
					case 100001:
					case -1:
						changeLoadState(HHLoadState.FAILED);
						break;
					default:
						changeLoadState(HHLoadState.NODATA);
						break;
				}
				break;
			case CANCEL_ORDER:
				TipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				// The local state mirrors what updateOrderState sent, so the screen updates
				// without another fetch.
				model.setOrder_state("6");
				setOrderDelByTypeAndState();
				sendBroadcastUpdateOrderState();
				break;
			case CONFIRM_RECEIVE:
				TipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				model.setOrder_state("4");
				setOrderDelByTypeAndState();
				sendBroadcastUpdateOrderState();
				break;
			case DELETE:
				TipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				// The broadcast is sent before finish so listeners learn of the deletion while
				// this screen closes.
				sendBroadcastUpdateOrderState();
				finish();
				break;
			// Failure messages carry the code in arg1. -1 shows the built-in network-error text,
			// and any other code shows the server message from obj.
			case MessageUtils.WHAT_FAILED:
				switch (msg.arg1) {
					case -1:
						TipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
						break;
					default:
						TipUtils.getInstance().showToast(getPageContext(), (String)msg.obj);
						break;
				}
				break;
			default:
				break;
		}
	}
}
