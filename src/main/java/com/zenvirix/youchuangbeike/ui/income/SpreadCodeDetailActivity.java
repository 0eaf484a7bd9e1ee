/*
 * Shows one promotion-code template for the code_id extra: its source image, the user's invite QR
 * code and its title. loadDetail fetches and parses the template on a worker thread, then posts
 * message 0 with the server code in arg1. processHandlerMsg maps -1 to failed, 100 to success
 * (then showDetail), and any other code to no data. Save and share both capture the window's
 * drawing cache while the back image and button bar are hidden, then show them again. Save writes
 * the capture to a JPEG file, and share passes it as the thumbnail to the share window.
 */
package com.zenvirix.youchuangbeike.ui.income;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHBitmapUtils;
import com.albetia.hhbaseutils.ModelUtils;
import com.albetia.hhbaseutils.LogUtils;
import com.albetia.hhbaseutils.TipUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.SystemUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.model.HHShareModel;
import com.albetia.hhbaseutils.ui.HHShareActivity;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.api.IncomeApi;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.constant.AppPaths;
import com.zenvirix.youchuangbeike.model.income.SpreadCodeDetailModel;
import com.zenvirix.youchuangbeike.utils.UserPrefs;
import com.zenvirix.youchuangbeike.utils.image.ImageLoader;

import java.util.ArrayList;

public class SpreadCodeDetailActivity extends HHShareActivity implements
		View.OnClickListener {

	private TextView saveText, shareText;
	private ImageView sourceImage, inviteQrImage, backImage;
	private LinearLayout contentLayout;
	/**
	 * Read from the intent in initOnCreate and passed unchanged to the detail request.
	 */
	private String codeId;
	/**
	 * Written on the worker thread in loadDetail before the message is sent, then read on the UI
	 * thread by showDetail and the share action.
	 */
	private SpreadCodeDetailModel detailModel;

	@Override
	protected void onShareFinishListener(int platform, int stCode) {
	}

	@Override
	protected void onImageSelectFinish(ArrayList<String> pathList) {
	}

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.spread_code);
		// Empties the base top bar, so the layout's own back image is the page's way out.
		getBaseTopLayout().removeAllViews();
		codeId = getIntent().getStringExtra("code_id");
		return false;
	}

	@Override
	public void onPageLoad() {
		loadDetail();
	}

	@Override
	public View initView() {
		View view = View
				.inflate(getPageContext(), R.layout.activity_spread_code_detail,
						null);
		sourceImage = (ImageView) getViewByID(view,
				R.id.img_spread_code_detail);
		inviteQrImage = (ImageView) getViewByID(view,
				R.id.img_spread_code_detail_code);
		saveText = (TextView) getViewByID(view, R.id.tv_spread_code_detail_save);
		shareText = (TextView) getViewByID(view,
				R.id.tv_spread_code_detail_share);
		contentLayout = (LinearLayout) getViewByID(view,
				R.id.ll_spread_code_detail);
		backImage = (ImageView) getViewByID(view,
				R.id.img_spread_code_detail_back);
		return view;
	}

	@Override
	public void initValues() {

	}

	@Override
	public void initListeners() {
		saveText.setOnClickListener(this);
		shareText.setOnClickListener(this);
		backImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_spread_code_detail_back:
			finish();
			break;
		case R.id.tv_spread_code_detail_save:
			saveImage();
			break;
		case R.id.tv_spread_code_detail_share:
			// 截图前隐藏返回键和按钮栏
			backImage.setVisibility(View.GONE);
			contentLayout.setVisibility(View.GONE);
			// The capture runs while the back image and button bar are GONE, so neither appears in
			// the shared image. They are made visible again immediately afterwards.
			View v1 = getWindow().getDecorView();
			v1.setDrawingCacheEnabled(true);
			v1.buildDrawingCache();
			Bitmap bitmap = Bitmap.createBitmap(v1.getDrawingCache());
			backImage.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.VISIBLE);
			HHShareModel model = new HHShareModel();
			// The share title comes from the loaded template, so this relies on detailModel having
			// been filled by loadDetail.
			model.setTitle(detailModel.getExtension_template_title());
			model.setWxShareType(1);
            model.setThumpBitmap(bitmap);
			showShareWindow(model);
			break;
		default:
			break;
		}
	}

	/**
	 * 保存图片
	 */
	private void saveImage() {
		// Hides the same controls as the share path, so the saved picture shows only the poster
		// content.
		backImage.setVisibility(View.GONE);
		contentLayout.setVisibility(View.GONE);
		View v1 = getWindow().getDecorView();
		v1.setDrawingCacheEnabled(true);
		v1.buildDrawingCache();
		Bitmap bitmap = Bitmap.createBitmap(v1.getDrawingCache());
		// The name is the current time in milliseconds plus ".jpg", for example 1700000000000.jpg.
		// Saves in different milliseconds therefore get different files.
		String savePath = AppPaths.imageDir + System.currentTimeMillis()
				+ ".jpg";
		// Saves at quality 100. The returned flag decides which toast is shown.
		boolean result = HHBitmapUtils.saveBitmap(getPageContext(), bitmap, savePath, 100);
		LogUtils.log("dev", "savePath==" + savePath);
		if (result) {
			TipUtils.getInstance().showToast(getPageContext(),
					String.format(getString(R.string.save_tip), savePath));
			// The path appears in the toast and is passed to scanMediaFile only when the save
			// reported success.
			SystemUtils.scanMediaFile(this, savePath);
		} else {
			TipUtils.getInstance()
					.showToast(getPageContext(),
							getString(R.string.down_image_failed));

		}
		// Visibility is restored on both branches, so a failed save still leaves the controls on
		// screen.
		backImage.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 加载详情
	 */
	private void loadDetail() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = IncomeApi.getExtensionTemplateInfo(codeId,
						UserPrefs.getUserId(getPageContext()));
				// Both the code and the model are taken from the same response text.
				// processHandlerMsg uses the code to decide whether showDetail may read
				// detailModel.
				int code = JsonParser.getCode(result);
				detailModel = ModelUtils.getModel(SpreadCodeDetailModel.class, result);
				Message msg = getNewHandlerMessage();
				msg.what = 0;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	private void showDetail() {
		int width = ScreenUtils.getScreenWidth(getPageContext());
		// 布局参数只创建，未设置到控件上
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		ImageLoader.getInstance().loadImage(getPageContext(), R.drawable.default_img,
				detailModel.getSource_img(), sourceImage);
		ImageLoader.getInstance().loadImage(getPageContext(), R.drawable.default_img,
				detailModel.getInvite_qr_code(), inviteQrImage);
		setPageTitle(detailModel.getExtension_template_title());
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// The base handler runs first, then message 0 is mapped by the server code in arg1.
		super.processHandlerMsg(msg);
		switch (msg.what) {
		case 0:
			switch (msg.arg1) {
			// -1 is treated as a failure, 100 as success, and every other code as an empty result.
			case -1:
				changeLoadState(HHLoadState.FAILED);
				break;
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				showDetail();
				break;

			default:
				changeLoadState(HHLoadState.NODATA);
				break;
			}
			break;
		default:
			break;
		}
	}
}
