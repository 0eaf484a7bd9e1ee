/*
 * Shows the current user's sign-in QR code and profile for one merchant, and lets the user switch
 * merchant, save the code image to the device and open the sign-in and reward lists. loadData
 * fetches the profile on a worker thread and posts a message with what 0 and the response code in
 * arg1. processHandlerMsg turns that code into a load state and calls showData, which reads the
 * shared signInUser field. Tapping the title opens StoreMerchantApplyListActivity for request 10,
 * and the merchant it returns replaces merchantId and triggers a reload. Saving downloads the QR
 * code URL on another thread and reports back with what 20 or 30.
 */
package com.zenvirix.youchuangbeike.ui.store;

import android.content.Intent;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.ModelUtils;
import com.albetia.hhbaseutils.DateUtils;
import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.DownloadUtils;
import com.albetia.hhbaseutils.FileUtils;
import com.albetia.hhbaseutils.SystemUtils;
import com.albetia.hhbaseutils.TipUtils;
import com.albetia.hhbaseutils.manager.DefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.api.ApiRequests;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.constant.AppPaths;
import com.zenvirix.youchuangbeike.model.store.StoreSignUserInfoModel;
import com.zenvirix.youchuangbeike.model.store.StoreUserStoreModel;
import com.zenvirix.youchuangbeike.utils.AgeUtils;
import com.zenvirix.youchuangbeike.utils.UserPrefs;
import com.zenvirix.youchuangbeike.utils.image.ImageLoader;

import java.util.Date;

/**
 * 签到二维码界面
 */

public class StoreMemberSignInActivity extends HHBaseDataActivity implements View.OnClickListener {
	/**
	 * Merchant id sent with every profile request and passed to both list screens. It starts as
	 * "0" and is replaced when a merchant is picked in onActivityResult.
	 */
	private String merchantId;
	private ImageView headImage, qrCodeImage;
	private TextView nicknameText, sexText, realNameText, ageText;
	// 签到二维码信息
	private StoreSignUserInfoModel signInUser;
	private TextView signInListText, rewardListText;

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.sign_in_shop);
		DefaultTopViewManager topManager = getTopManager()
				.getAvailableManager();
		// The title doubles as the merchant switcher: a down-arrow drawable is drawn to its right
		// with 5dp padding, and clicks on it reach onClick as hh_tv_top_title.
		topManager.getTitleTextView().setCompoundDrawablePadding(DensityUtils.dip2px(getPageContext(), 5f));
		topManager.getTitleTextView().setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.sign_in_down, 0);
		topManager.getTitleTextView().setOnClickListener(this);
		merchantId = "0";
		return false;
	}

	@Override
	public void onPageLoad() {
		loadData();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.store_activity_sign_in, null);
		headImage = (ImageView) getViewByID(view, R.id.iv_sign_in_head_img);
		nicknameText = (TextView) getViewByID(view, R.id.tv_sign_in_nickname);
		sexText = (TextView) getViewByID(view, R.id.tv_sign_in_sex);
		realNameText = (TextView) getViewByID(view, R.id.tv_sign_in_real_name);
		ageText = (TextView) getViewByID(view, R.id.tv_sign_in_age);
		qrCodeImage = (ImageView) getViewByID(view, R.id.iv_sign_in_qr_code);
		signInListText = (TextView) getViewByID(view, R.id.tv_sign_in_sign_in_list);
		rewardListText = (TextView) getViewByID(view, R.id.tv_sign_in_reward_list);
		return view;
	}

	@Override
	public void initValues() {
		DefaultTopViewManager topManager = getTopManager()
				.getAvailableManager();
		// The top bar's "more" slot is restyled as a small white save label with an icon above it;
		// taps on its layout reach onClick as hh_ll_top_more and start saveQrCode.
		topManager.getMoreTextView().setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
		topManager.getMoreTextView().setTextSize(10f);
		topManager.getMoreTextView().setText(getString(R.string.save));
		topManager.getMoreTextView().setCompoundDrawablePadding(DensityUtils.dip2px(getPageContext(), 1f));
		topManager.getMoreTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.store_sign_in_save, 0, 0);

		topManager.getMoreLayout().setOnClickListener(this);
	}

	@Override
	public void initListeners() {
		signInListText.setOnClickListener(this);
		rewardListText.setOnClickListener(this);
	}

	/**
	 * 加载二维码信息
	 */
	private void loadData() {
		// The user id is read and captured before the thread starts, while merchantId is read
		// inside the thread when the request runs, so it reflects the value at that moment.
		final String userId = UserPrefs.getUserId(getPageContext());
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 读取接口数据
				String json = ApiRequests.signUserInfo(userId, merchantId);
				// signInUser is assigned from the response before the code is checked; showData
				// only runs when processHandlerMsg sees code 100.
				signInUser = ModelUtils.getModel(StoreSignUserInfoModel.class, json);

				int code = JsonParser.getCode(json);
				// what 0 marks a load result, and the response code travels in arg1 so
				// processHandlerMsg can pick FAILED for -1, SUCCESS for 100 or NODATA for any
				// other code.
				Message message = getNewHandlerMessage();
				message.what = 0;
				message.arg1 = code;
				sendHandlerMessage(message);
			}
		}).start();
	}

	/**
	 * 加载数据
	 */
	private void showData() {
		ImageLoader.getInstance().loadCircleImage(getPageContext(), R.drawable.default_head_circle,
				signInUser.getHead_img(), headImage);
		nicknameText.setText(signInUser.getNick_name());
		// Sex "1" shows woman; any other value, including null, shows man.
		if ("1".equals(signInUser.getSex())) {
			sexText.setText(getString(R.string.woman));
		} else {
			sexText.setText(getString(R.string.man));
		}
		realNameText.setText(signInUser.getMember_name());
		// The birthday must be in yyyy-MM-dd form; if it does not parse, age stays 0 and "0" is
		// shown.
		Date dateBrith = DateUtils.parseDate(signInUser.getBirthday(), "yyyy-MM-dd");
		int age = 0;
		if (dateBrith != null) {
			age = AgeUtils.getAge(dateBrith);
		}
		ageText.setText(age + "");
		ImageLoader.getInstance().loadImage(getPageContext(), R.drawable.default_img, signInUser.getQr_code(),
				qrCodeImage);
	}

	/**
	 * 保存二维码
	 */
	private void saveQrCode() {
		// A local copy of signInUser is taken so the worker thread downloads the URL of the
		// profile shown at tap time, even if a reload reassigns the field meanwhile.
		final StoreSignUserInfoModel user = signInUser;
		// Before the first load has produced a profile there is nothing to save, so the
		// download-failed toast is shown instead.
		if (user == null) {
			TipUtils.getInstance().showToast(getPageContext(), R.string.down_image_failed);
			return;
		}
		// 文件夹是否创建
		if (!FileUtils.isFileExist(AppPaths.imageDir)) {
			FileUtils.createDirectory(AppPaths.imageDir);
		}

		// The file name is the current time in milliseconds plus .jpg, so saves made at different
		// moments land in separate files.
		final String filePath = AppPaths.imageDir + System.currentTimeMillis() + ".jpg";
		// The progress dialog stays up until processHandlerMsg dismisses it, which it does on
		// every message.
		TipUtils.getInstance().showProgressDialog(getPageContext(),R.string.downloading,false);
		new Thread(new Runnable() {

			@Override
			public void run() {
				boolean isDownSucess = DownloadUtils.downloadFile(user.getQr_code(), filePath);
				Message message = getHandler().obtainMessage();
				if (isDownSucess) {
					// what 20 carries the finished text with the saved path in obj; what 30
					// carries nothing and maps to the download-failed toast.
					message.what = 20;
					message.obj = getString(R.string.down_finish_save_to) + filePath;
					SystemUtils.scanMediaFile(StoreMemberSignInActivity.this,filePath);
				} else {
					message.what = 30;
				}
				sendHandlerMessage(message);
			}
		}).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 10, the merchant picker started from the title click, is handled; a
		// cancelled result leaves the merchant and page unchanged.
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			case 10:
				if (data != null) {
					// The picker returns the chosen StoreUserStoreModel as the serializable extra
					// "model". Its name becomes the page title and its id the new merchantId
					// before the page reloads.
					StoreUserStoreModel model = (StoreUserStoreModel) data.getSerializableExtra("model");
					(getTopManager().getAvailableManager()).getTitleTextView().setText(model.getMerchant_name());
					merchantId = model.getMerchant_id();
					onPageLoad();
				}
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_sign_in_sign_in_list:
			Intent signInListIntent = new Intent(getPageContext(), SignInListActivity.class);
			// The sign-in list gets the current user, the selected merchant and type 0.
			signInListIntent.putExtra("user_id", UserPrefs.getUserId(getPageContext()));
			signInListIntent.putExtra("merchant_id", merchantId);
			signInListIntent.putExtra("type", 0);
			startActivity(signInListIntent);
			break;
		case R.id.tv_sign_in_reward_list:
			Intent intent = new Intent(getPageContext(), StoreRewardRecordListActivity.class);
			// The reward list receives only merchant_id and reads the user id from UserPrefs
			// itself.
			intent.putExtra("merchant_id", merchantId);
			startActivity(intent);
			break;

		case R.id.hh_ll_top_more:// 保存二维码
			saveQrCode();
			break;
		case R.id.hh_tv_top_title:
			Intent intentMerchant = new Intent(getPageContext(), StoreMerchantApplyListActivity.class);
			// Request code 10 must match the case handled in onActivityResult.
			startActivityForResult(intentMerchant, 10);
			break;

		default:
			break;
		}

	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Dismissed for every message, including load results that arrive when no dialog is
		// showing.
		TipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case 0:
			switch (msg.arg1) {
			case -1:
				changeLoadState(HHLoadState.FAILED);
				break;
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				showData();
				break;

			default:
				changeLoadState(HHLoadState.NODATA);
				break;
			}
			break;
		case 20:
			TipUtils.getInstance().showToast(getPageContext(),(String) msg.obj);
			break;
		case 30:
			TipUtils.getInstance().showToast(getPageContext(),R.string.down_image_failed);
			break;
		}
	}

}
