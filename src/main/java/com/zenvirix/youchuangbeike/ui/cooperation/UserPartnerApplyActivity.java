/*
 * Runs the partner application screen. A two-page pager chooses a national or provincial
 * application, and the user fills in a referee number, both ID card photos and, for provincial, a
 * province. On load, a worker thread fetches any previous application into partnerInfo, and the
 * handler uses it to pre-fill the form. On submit, the input is validated and posted on another
 * worker thread. The handler then either finishes the screen or opens the payment screen with the
 * returned order number and price. The worker threads touch no views: they write fields and post
 * messages that processHandlerMsg turns into UI changes.
 */
package com.zenvirix.youchuangbeike.ui.cooperation;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.ModelUtils;
import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.TipUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.manager.DefaultTopViewManager;
import com.albetia.hhbaseutils.ui.HHBaseImageActivity;
import com.albetia.hhbaseutils.view.HHSelectCircleView;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.adapter.UserPartnerApplyTypeAdapter;
import com.zenvirix.youchuangbeike.api.ApiRequests;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.model.cooperation.UserPartnerApplyInfoModel.UserPartnerApplyInfoModel;
import com.zenvirix.youchuangbeike.ui.PayActivity;
import com.zenvirix.youchuangbeike.ui.WebViewHelperActivity;
import com.zenvirix.youchuangbeike.utils.DialogUtils;
import com.zenvirix.youchuangbeike.utils.MessageUtils;
import com.zenvirix.youchuangbeike.utils.UserPrefs;
import com.zenvirix.youchuangbeike.utils.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class UserPartnerApplyActivity extends HHBaseImageActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

	private TextView notPassReason;
	private ViewPager typePager;
	private HHSelectCircleView circleView;
	private LinearLayout provinceLayout;
	private TextView provinceText;
	private EditText recommendEdit;
	private ImageView positiveImage;
	private ImageView oppositeImage;
	private CheckBox protocolCheck;
	private TextView protocolText;
	private TextView sureText;

	private UserPartnerApplyTypeAdapter typeAdapter;

	// 1 全国合伙人，2 省级合伙人
	private String applyType = "1";

	/**
	 * Holds the previous application from the server. It stays null for a first-time application,
	 * which changes the photo checks in submitApply and sends the flow to payment in
	 * processHandlerMsg.
	 */
	private UserPartnerApplyInfoModel partnerInfo;
	/**
	 * Written by the submit worker thread from the response's result object and read in
	 * processHandlerMsg case 1. Nothing happens after a successful submit unless both are
	 * non-empty.
	 */
	private String totalPrice, partnerNo;
	// 1为身份证正面照，2为身份证反面照
	private String imageFlag;
	/**
	 * Local paths of the chosen ID photos. They stay empty until onImageSelectFinish sets them and
	 * are sent as they are to addPartnerInfo.
	 */
	private String faceImagePath = "";
	private String backImagePath = "";
	/**
	 * "0" means no province. National applications force it back to "0" on submit.
	 */
	private String provinceId = "0";

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.upa_partner_desc);
		return false;
	}

	@Override
	public void onPageLoad() {
		loadPartnerInfo();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_user_partner_apply, null);
		notPassReason = (TextView) getViewByID(view, R.id.tv_upa_not_pass_reason);
		typePager = (ViewPager) getViewByID(view, R.id.vp_upa_type);
		circleView = (HHSelectCircleView) getViewByID(view, R.id.circle_upa);
		provinceLayout = (LinearLayout) getViewByID(view, R.id.ll_upa_province);
		provinceText = (TextView) getViewByID(view, R.id.tv_upa_province);
		recommendEdit = (EditText) getViewByID(view, R.id.et_upa_recommend);
		positiveImage = (ImageView) getViewByID(view, R.id.img_upa_positive);
		oppositeImage = (ImageView) getViewByID(view, R.id.img_upa_opposite);
		protocolCheck = (CheckBox) getViewByID(view, R.id.cb_upa_protocol);
		protocolText = (TextView) getViewByID(view, R.id.tv_upa_protocol);
		sureText = (TextView) getViewByID(view, R.id.tv_upa_sure);
		return view;
	}

	@Override
	public void initValues() {
		(getTopManager().getAvailableManager()).getBackTextView().setOnClickListener(this);
		// Worked example: a 1080 px wide screen at density 3 gives 1080 - 60 = 1020 px wide and
		// 1020 * 375 / 668 = 572 px high, using integer division.
		int imageWidth = ScreenUtils.getScreenWidth(getPageContext())
				- DensityUtils.dip2px(getPageContext(), 20);
		LinearLayout.LayoutParams typeParam = new LinearLayout.LayoutParams(
				imageWidth, imageWidth * 375 / 668);
		typePager.setLayoutParams(typeParam);
		typePager.setPageMargin(DensityUtils.dip2px(getPageContext(), 10));
		// Page 0 shows the national fee and page 1 the provincial fee, matching applyType "1" and
		// "2" as set in onPageSelected.
		List<String> list = new ArrayList<String>();
		list.add(getIntent().getStringExtra("country_partner_fee"));
		list.add(getIntent().getStringExtra("province_partner_fee"));
		typeAdapter = new UserPartnerApplyTypeAdapter(list, getPageContext());
		typePager.setAdapter(typeAdapter);
		circleView.setCircleCount(2);
		LinearLayout.LayoutParams params;
		// Two ID photos sit side by side in the width left after 30 dp. Example: (1080 - 90) / 2 =
		// 495 px wide and 495 * 23 / 33 = 345 px high.
		imageWidth = (ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils
				.dip2px(getPageContext(), 30)) / 2;
		params = new LinearLayout.LayoutParams(imageWidth, imageWidth * 23 / 33);
		positiveImage.setLayoutParams(params);
		params = new LinearLayout.LayoutParams(imageWidth, imageWidth * 23 / 33);
		params.setMargins(DensityUtils.dip2px(getPageContext(), 10), 0, 0, 0);
		oppositeImage.setLayoutParams(params);
		protocolText.setText(Html
				.fromHtml(getString(R.string.upa_protocol)));
	}

	@Override
	public void initListeners() {
		typePager.addOnPageChangeListener(this);
		provinceLayout.setOnClickListener(this);
		positiveImage.setOnClickListener(this);
		oppositeImage.setOnClickListener(this);
		protocolText.setOnClickListener(this);
		sureText.setOnClickListener(this);
	}

	/**
	 * 加载合伙人信息
	 */
	private void loadPartnerInfo() {
		// The user id is read on the calling thread and captured as final for the worker.
		final String userId = UserPrefs.getUserId(getPageContext());
		new Thread(new Runnable() {

			@Override
			public void run() {
				String json = ApiRequests.getPartnerInfo(userId);
				int code = JsonParser.getCode(json);
				// Only code 100 parses a model. Any other code leaves partnerInfo null, so the
				// form behaves as a new application.
				if (code == 100) {
					partnerInfo = ModelUtils.getModel(
							UserPartnerApplyInfoModel.class,
							json);
				}
				// Message what 0 carries the raw code in arg1, and processHandlerMsg maps it to a
				// load state.
				Message msg = getNewHandlerMessage();
				msg.what = 0;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	/**
	 * 显示上一次申请过的信息
	 */
	private void showPartnerInfo() {
		// 3表示审核未通过
		if ("3".equals(partnerInfo.getPartner_state())) {
			notPassReason.setVisibility(View.VISIBLE);
			notPassReason.setText(getString(R.string.no_pass_rason)
					+ partnerInfo.getNo_pass_reason());
		}
		// A province id of "0" selects the national page and any other id the provincial page. The
		// province name is shown either way.
		provinceId = partnerInfo.getProvince_id();
		provinceText.setText(partnerInfo.getProvince_name());
		if ("0".equals(provinceId)) {
			typePager.setCurrentItem(0);
		} else {
			typePager.setCurrentItem(1);
		}
		recommendEdit.setText(partnerInfo.getReferee_tel());

		int imageWidth = (ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils
				.dip2px(getPageContext(), 30)) / 2;
		// Loads the previously uploaded photos from the model, using the same size formula as
		// initValues.
		ImageLoader.getInstance().loadImageSized(getPageContext(),
				R.drawable.upa_id_card_positive, partnerInfo.getIdcard_face(),
				positiveImage, imageWidth, imageWidth * 23 / 33);
		ImageLoader.getInstance().loadImageSized(getPageContext(),
				R.drawable.upa_id_card_opposite, partnerInfo.getIdcard_back(),
				oppositeImage, imageWidth, imageWidth * 23 / 33);
	}

	@Override
	public void onBackPressed() {
		// The back key goes through the same confirmation as the top-bar back view.
		confirmExit();
	}

	private void confirmExit() {
		DialogUtils.showDialog(getPageContext(), getString(R.string.is_back),
				new HHDialogListener() {

					@Override
					public void onClick(Dialog dialog, View v) {
						// Only the confirm button finishes the activity; the other button just
						// closes the dialog.
						UserPartnerApplyActivity.this.finish();
						dialog.dismiss();
					}
				}, new HHDialogListener() {

					@Override
					public void onClick(Dialog dialog, View v) {
						dialog.dismiss();
					}
				}, true);
	}

	/**
	 * 提交申请
	 */
	private void submitApply() {
		final String userId = UserPrefs.getUserId(getPageContext());
		final String recommend = recommendEdit.getText().toString().trim();
		// A reapplication sends the previous partner id; a new application sends "0".
		final String partnerId = partnerInfo == null ? "0" : partnerInfo
				.getPartner_id();
		// 如果是新提交申请
		if (partnerInfo == null) {
			// Photos are required only for new applications, so a reapplication may submit with
			// empty paths.
			if (TextUtils.isEmpty(faceImagePath)) {
				TipUtils.getInstance().showToast(getPageContext(),
						R.string.upa_choose_face_hint);
				return;
			}
			if (TextUtils.isEmpty(backImagePath)) {
				TipUtils.getInstance().showToast(getPageContext(),
						R.string.upa_choose_back_hint);
				return;
			}
		}
		// Worked case: the national type "1" overwrites provinceId with "0" even if a province was
		// picked earlier. The provincial type rejects an empty or "0" id.
		if ("1".equals(applyType)) {
			provinceId = "0";
		} else {
			if (TextUtils.isEmpty(provinceId) || "0".equals(provinceId)) {
				TipUtils.getInstance().showToast(getPageContext(),
						R.string.upa_province_hint);
				return;
			}
		}
		// Each check stops at the first failure with a toast. The protocol check comes last and
		// ends the method by falling through rather than returning.
		if (!protocolCheck.isChecked()) {
			TipUtils.getInstance().showToast(getPageContext(),
					R.string.upa_protocol_hint);
		} else {
			// processHandlerMsg dismisses this dialog on whatever message the worker posts.
			TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.upa_joining, false);
			new Thread(new Runnable() {

				@Override
				public void run() {
					String jsonString = ApiRequests.addPartnerInfo(userId,
							provinceId, recommend, partnerId, faceImagePath,
							backImagePath);
					int code = JsonParser.getCode(jsonString);
					String message = MessageUtils.getMessage(jsonString);
					// Price and order number are parsed before the code check, so a failed
					// response still overwrites them.
					totalPrice = JsonParser.getDecodedField(jsonString, "result", "total_price");
					partnerNo = JsonParser.getDecodedField(jsonString, "result", "partner_no");
					if (code == 100) {
						Message msg = getNewHandlerMessage();
						msg.what = 1;
						msg.arg1 = code;
						msg.obj = message;
						sendHandlerMessage(msg);
					} else {
						// Codes other than 100 are handed to MessageUtils together with the server
						// message.
						MessageUtils.sendMessage(getHandler(), code, message);
					}
				}
			}).start();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Request 0 is the province picker, which returns provinceName and provinceId.
			case 0:
				if (data != null) {
					provinceText.setText(data.getStringExtra("provinceName"));
					provinceId = data.getStringExtra("provinceId");
				}
				break;
			case 1:
				setResult(RESULT_OK);
				finish();
				break;
			case 3:// 支付完成后返回
				setResult(RESULT_OK);
				finish();
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onImageSelectFinish(ArrayList<String> imageList) {
		int imageWidth = (ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils
				.dip2px(getPageContext(), 30)) / 2;
		// The imageFlag set in onClick decides the slot, and any value other than "1" fills the
		// back photo. Only the first selected path is kept.
		if ("1".equals(imageFlag)) {
			faceImagePath = imageList.get(0);
			ImageLoader.getInstance().loadImageSized(getPageContext(),
					R.drawable.upa_id_card_positive, imageList.get(0),
					positiveImage, imageWidth, imageWidth * 23 / 33);
		} else {
			backImagePath = imageList.get(0);
			ImageLoader.getInstance().loadImageSized(getPageContext(),
					R.drawable.upa_id_card_opposite, imageList.get(0),
					oppositeImage, imageWidth, imageWidth * 23 / 33);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageSelected(int position) {
		circleView.setSelectPosition(position);
		// Page 0 is national and hides the province row; any other page is provincial.
		if (position == 0) {
			provinceLayout.setVisibility(View.GONE);
			applyType = "1";
		} else {
			provinceLayout.setVisibility(View.VISIBLE);
			applyType = "2";
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_upa_province:
			Intent provinceIntent = new Intent(getPageContext(),
					CompanyApplySelectProvinceList.class);
			// The province picker starts with request code 0, which onActivityResult reads back.
			provinceIntent.putExtra("apply_type", "1");
			startActivityForResult(provinceIntent, 0);
			break;
		case R.id.img_upa_positive:
			imageFlag = "1";
			// imageFlag is set before the picker opens so onImageSelectFinish knows which side the
			// returned image fills.
			getImage(1);
			break;
		case R.id.img_upa_opposite:
			imageFlag = "2";
			getImage(1);
			break;
		case R.id.tv_upa_protocol:
			Intent introIntent = new Intent(getPageContext(),
					WebViewHelperActivity.class);
			introIntent.putExtra("title",
					getString(R.string.upa_partner_protocol));
			// The protocol page URL comes from the partner_introduction_url extra of the launching
			// intent.
			introIntent.putExtra("url",
					getIntent().getStringExtra("partner_introduction_url"));
			startActivity(introIntent);
			break;
		case R.id.tv_upa_sure:
			submitApply();
			break;
		case R.id.hh_tv_top_back:
			confirmExit();
			break;
		default:
			break;
		}

	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Dismissed for every message, which covers the submit progress dialog.
		TipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case 0:
			// Load result: 100 succeeds and pre-fills the form, 101 succeeds with an empty form,
			// -1 and 100001 fail, and any other code shows no data.
			switch (msg.arg1) {
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				showPartnerInfo();
				break;
			case 101:
				changeLoadState(HHLoadState.SUCCESS);
				break;
			case -1:
			case 100001:
				changeLoadState(HHLoadState.FAILED);
				break;
			default:
				changeLoadState(HHLoadState.NODATA);
				break;
			}
			break;
		case 1:
			if(!TextUtils.isEmpty(partnerNo) && !TextUtils.isEmpty(totalPrice)) {
				// Worked cases: no previous application, state "0" or state "3" opens payment. Any
				// other previous state finishes with RESULT_OK without paying.
				if (partnerInfo != null && !partnerInfo.getPartner_state().equals("0")  && !"3".equals(partnerInfo.getPartner_state())) {
					setResult(RESULT_OK);
					finish();
				} else {
					Intent intent = new Intent(getPageContext(), PayActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("mark", 3);
					bundle.putString("order_sn", partnerNo);
					bundle.putString("money", totalPrice);
					intent.putExtra("bundle", bundle);
					// Request code 3 returns to case 3 in onActivityResult, which finishes this
					// screen on RESULT_OK.
					startActivityForResult(intent, 3);
				}
			}
			break;
		case MessageUtils.WHAT_FAILED:
			switch (msg.arg1) {
			// -1 shows the generic network error; any other code shows the server message from
			// msg.obj.
			case -1:
				TipUtils.getInstance().showToast(getPageContext(),
						R.string.hh_net_error);
				break;
			default:
				TipUtils.getInstance().showToast(getPageContext(),
						(String) msg.obj);
				break;
			}
			break;
		default:
			break;
		}
	}
}
