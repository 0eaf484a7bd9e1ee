/*
 * Lets the user fill in an ad placement request, submit it and go on to pay. onPageLoad loads the
 * ad terms into model on a worker thread, and the what-0 message runs bindInfo to fill the minimum
 * count, the price hint and the marketing web page. submitApply validates the form, posts the
 * request on another thread and stores the returned price and order number. The what-1 message
 * then passes these to PayActivity under request code 2. The system back key and the top back
 * button both ask before leaving.
 */
package com.zenvirix.youchuangbeike.ui.cooperation;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.ModelUtils;
import com.albetia.hhbaseutils.LogUtils;
import com.albetia.hhbaseutils.TipUtils;
import com.albetia.hhbaseutils.manager.DefaultTopViewManager;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.api.BusinessApi;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.model.cooperation.UserAdApplyModel;
import com.zenvirix.youchuangbeike.ui.PayActivity;
import com.zenvirix.youchuangbeike.utils.DialogUtils;
import com.zenvirix.youchuangbeike.utils.MessageUtils;
import com.zenvirix.youchuangbeike.utils.NumberUtils;
import com.zenvirix.youchuangbeike.utils.UserPrefs;

public class UserAdApplyActivity extends HHBaseDataActivity implements View.OnClickListener {

	/** 广告名称 */
	private EditText adNameEdit;
	/** 联系人 */
	private EditText nameEdit;
	/** 联系手机 */
	private EditText phoneEdit;
	/** 投放数量输入框 */
	private EditText countEdit;
	/** 减按钮 */
	private ImageView reduceImage;
	/** 加按钮 */
	private ImageView addImage;
	/** 提交按钮 */
	private TextView submitView;
	/** 广告需要的数据 */
	private UserAdApplyModel model;
	/** 详情的网页 */
	private WebView adWebView;
	/** 套餐服务文字描述 */
	private TextView hintView;
	/** 标题 */
	private EditText titleEdit;
	/** 投放数量 */
	private int count = 1000;
	/**
	 * totalPrice and orderNo are written by the submit thread only on code 100 and are read on the
	 * main thread when the what-1 message arrives. PayActivity starts only if both are non-empty.
	 */
	private String totalPrice;
	private String orderNo;

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.apply_ad);
		DefaultTopViewManager topManager = getTopManager().getAvailableManager();
		// The top bar's extra text button opens the ad record list; its click arrives in onClick
		// as hh_tv_top_more.
		topManager.getMoreTextView().setText(R.string.ad_record);
		topManager.getMoreTextView().setTextColor(getResources().getColor(R.color.white_text));
		topManager.getMoreTextView().setOnClickListener(this);
		return false;
	}

	@Override
	public void onPageLoad() {
		loadAdInfo();
	}

	private void loadAdInfo() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String jsonGetAdInfo = BusinessApi.getAdCoopCondition();
				int code = JsonParser.getCode(jsonGetAdInfo);
				if (100 == code) {
					model = ModelUtils.getModel(UserAdApplyModel.class, jsonGetAdInfo);
					MessageUtils.sendMessage(getHandler(), 0, code, "");
				} else {
					MessageUtils.sendMessage(getHandler(), code, "");
				}
			}
		}).start();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_user_ad_apply, null);
		titleEdit = (EditText) getViewByID(view, R.id.et_title);
		adNameEdit = (EditText) getViewByID(view, R.id.et_name_ad);
		nameEdit = (EditText) getViewByID(view, R.id.et_name);
		phoneEdit = (EditText) getViewByID(view, R.id.et_phone);
		submitView = (TextView) getViewByID(view, R.id.tv_submit);
		countEdit = (EditText) getViewByID(view, R.id.et_count);
		addImage = (ImageView) getViewByID(view, R.id.image_add);
		reduceImage = (ImageView) getViewByID(view, R.id.image_reduce);
		hintView = (TextView) getViewByID(view, R.id.tv_ad_hint);
		adWebView = (WebView) getViewByID(view, R.id.webview_ad);
		return view;
	}

	@Override
	public void initValues() {
		(getTopManager().getAvailableManager()).getBackTextView().setOnClickListener(this);
		adWebView.setBackgroundColor(getResources().getColor(R.color.background));
	}

	@Override
	public void initListeners() {
		submitView.setOnClickListener(this);
		reduceImage.setOnClickListener(this);
		addImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int countValue;
		switch (v.getId()) {
		// hh_tv_top_back is the top bar's back button, whose listener initValues points at this
		// activity. It shows the same exit dialog as onBackPressed.
		case R.id.hh_tv_top_back:
			showExitDialog();
			break;
		case R.id.image_reduce:
			// Subtracts 1000 from the typed value, reading unparseable text as 1000, and never
			// goes below 1000. For example, "3000" becomes 2000, "1500" gives 500 and is raised to
			// 1000, and "abc" gives 0 and is raised to 1000.
			countValue = NumberUtils.parseIntOrDefault(countEdit.getText().toString().trim(), 1000) - 1000;
			if (countValue < 1000) {
				countValue = 1000;
			}
			count = countValue;
			countEdit.setText(countValue + "");
			// Moves the cursor to the end of the rewritten number.
			countEdit.setSelection(countEdit.getText().length());
			break;
		case R.id.image_add:
			// Adds 1000 with no upper bound. Unparseable text counts as 1000, so "abc" becomes
			// 2000.
			countValue = NumberUtils.parseIntOrDefault(countEdit.getText().toString().trim(), 1000) + 1000;
			count = countValue;
			countEdit.setText(countValue + "");
			countEdit.setSelection(countEdit.getText().length());
			break;
		case R.id.tv_submit:
			submitApply();
			break;
		case R.id.hh_tv_top_more:
			startActivity(new Intent(getPageContext(), UserAdRecordListActivity.class));
			break;
		}
	}

	@Override
	public void onBackPressed() {
		showExitDialog();
	}

	private void showExitDialog() {
		DialogUtils.showDialog(getPageContext(), getString(R.string.is_back), new HHDialogListener() {
			@Override
			public void onClick(Dialog dialog, View topView) {
				// The confirm listener closes the page. The cancel listener below only closes the
				// dialog.
				finish();
				dialog.dismiss();
			}
		}, new HHDialogListener() {
			@Override
			public void onClick(Dialog dialog, View topView) {
				dialog.dismiss();
			}
		}, true);
	}

	/**
	 * Checks title, count, ad name, contact name and phone in that order, stopping at the first
	 * failure with its own toast. The count check uses the same parse as the buttons, so empty or
	 * non-numeric text passes as 1000. The worker thread then sends the trimmed field texts and
	 * the user id; the count sent is the text field's content, not the count field.
	 */
	private void submitApply() {
		if (TextUtils.isEmpty(titleEdit.getText().toString().trim())) {
			TipUtils.getInstance().showToast(getPageContext(), R.string.input_title);
			return;
		}
		if (NumberUtils.parseIntOrDefault(countEdit.getText().toString().trim(), 1000) < 1000) {
			TipUtils.getInstance().showToast(getPageContext(), R.string.ad_num_limt);
			return;
		}
		if (TextUtils.isEmpty(adNameEdit.getText().toString().trim())) {
			TipUtils.getInstance().showToast(getPageContext(), R.string.input_name_ad);
			return;
		}
		if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
			TipUtils.getInstance().showToast(getPageContext(), R.string.input_ad_name);
			return;
		}
		if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
			TipUtils.getInstance().showToast(getPageContext(), R.string.input_contact_number);
			return;
		}
		TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.watting);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String jsonAdd = BusinessApi.addAdvertApplication(adNameEdit.getText().toString().trim(),
						phoneEdit.getText().toString().trim(), nameEdit.getText().toString().trim(),
						titleEdit.getText().toString().trim(), countEdit.getText().toString().trim(),
						UserPrefs.getUserId(getPageContext()));
				int code = JsonParser.getCode(jsonAdd);
				String msg = MessageUtils.getMessage(jsonAdd);
				if (100 == code) {
					// Both values are read from the result object only on code 100. On other codes
					// they keep whatever an earlier submit stored.
					totalPrice = JsonParser.getDecodedField(jsonAdd, "result", "total_price");
					orderNo = JsonParser.getDecodedField(jsonAdd, "result", "advert_application_no");
				}
				// Posted as what 1 on both success and failure, with the code in arg1 and the
				// server message in obj.
				MessageUtils.sendMessage(getHandler(), 1, code, msg);
			}
		}).start();
	}

	/**
	 * 加载营销服务网页
	 */
	private void loadMarketingPage() {
		// Fades the web view from transparent to opaque over 800 ms once the page finishes
		// loading. Fill-after keeps it opaque when the animation ends.
		AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
		alphaAnimation.setDuration(800);
		alphaAnimation.setFillAfter(true);

		adWebView.getSettings().setJavaScriptEnabled(true);

		adWebView.loadUrl(model.getMarketing_service_url());
		LogUtils.log("devlog", "Marketing_service_url======" + model.getMarketing_service_url());
		adWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				adWebView.setAnimation(alphaAnimation);
				alphaAnimation.start();
			}
		});
	}

	/**
	 * 绑定加载及提示
	 */
	private void bindInfo() {
		// If mini_num does not parse as an integer, count falls back to 1000, while the field
		// still shows the raw mini_num text.
		count = NumberUtils.parseIntOrDefault(model.getMini_num(), 1000);
		countEdit.setText(model.getMini_num());
		// The price_one string is formatted with the minimum count first and the price second.
		hintView.setText(String.format(getString(R.string.price_one), model.getMini_num(), model.getPrice()));
		loadMarketingPage();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 2 is the PayActivity started after a successful submit. A RESULT_OK from it
		// closes this page as well.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 2:
				finish();
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Runs for every message, so the submit progress dialog closes whether the request
		// succeeded or not.
		TipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case 0:
			changeLoadState(HHLoadState.SUCCESS);
			bindInfo();
			break;
		case 1:
			// Code 100 shows the server message and opens payment. -1 shows the generic network
			// error toast, and any other code shows the server's message.
			if (100 == msg.arg1) {
				TipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
				if (!TextUtils.isEmpty(totalPrice) && !TextUtils.isEmpty(orderNo)) {
					Intent intentPay = new Intent(getPageContext(), PayActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("mark", 2);
					bundle.putString("order_sn", orderNo);
					bundle.putString("money", totalPrice);
					intentPay.putExtra("bundle", bundle);
					startActivityForResult(intentPay, 2);
				}
			} else if (-1 == msg.arg1) {
				TipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
			} else {
				TipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
			}
			break;
		default:
			// A failed load with code 101 shows the no-data state. Any other failure code switches
			// to the success state, showing the form without bindInfo being called.
			switch (msg.what) {
			case MessageUtils.WHAT_FAILED:
				if (101 == msg.arg1) {
					changeLoadState(HHLoadState.NODATA);
				} else {
					changeLoadState(HHLoadState.SUCCESS);
				}
				break;

			default:
				break;
			}
			break;
		}
	}
}
