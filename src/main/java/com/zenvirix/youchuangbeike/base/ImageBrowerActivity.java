/*
 * Full-screen image viewer whose title shows the current and total image numbers from intent
 * extras, updated on each page change. A "save" text in the top bar downloads the current image,
 * preferring its big URL over the default one. The download runs on a worker thread into
 * AppPaths.imageDir under a millisecond timestamp name, and the saved file is scanned into the
 * media store. The result comes back as handler code 2 (success) or 3 (failure) and is shown as a
 * toast.
 */
package com.zenvirix.youchuangbeike.base;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.albetia.hhbaseutils.manager.DefaultTopViewManager;
import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.DownloadUtils;
import com.albetia.hhbaseutils.FileUtils;
import com.albetia.hhbaseutils.model.HHFabActionModel;
import com.albetia.hhbaseutils.ui.HHImageBrowerActivity;
import com.albetia.hhbaseutils.SystemUtils;
import com.albetia.hhbaseutils.TipUtils;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.constant.AppPaths;
import com.zenvirix.youchuangbeike.utils.image.ImageLoader;

import java.util.List;

/**
 * 大图浏览界面
 * 
 */
public class ImageBrowerActivity extends HHImageBrowerActivity implements ViewPager.OnPageChangeListener {

	private int imageCount = 0;
	private int currentPosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before any content view is set, so both window calls
		// precede super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 隐藏状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onImageClick(int position) {
	}

	@Override
	public void initValues() {
		// Missing extras default to 1 and 1. For example, position 0 and length 5 give a title
		// built from "1" and "5".
		imageCount = getIntent().getIntExtra("flag_image_length", 1);
		currentPosition = getIntent().getIntExtra("flag_image_position", 1);
		// The position is zero-based, so 1 is added for display.
		setPageTitle(String.format(getString(R.string.selection_img), (currentPosition + 1) + "",
				imageCount + ""));
		super.initValues();
		DefaultTopViewManager topManager = getTopManager().getAvailableManager();
		topManager.setTopBackground(R.color.half_main_base_color);
		getBaseTopLayout().removeAllViews();
		// The base top view is moved from the emptied top layout into the container layout.
		getBaseContainerLayout().addView(topManager.getTopView());
		TextView saveView = topManager.getMoreTextView();
		saveView.setText(R.string.save);
		int padding = DensityUtils.dip2px(getPageContext(), 8.0F);
		// 16dp of padding on the left and 8dp elsewhere.
		saveView.setPadding(padding * 2, padding, padding, padding);
		saveView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
		saveView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.downloading, false);
				// The big image is used first, and the default image only when it is empty.
				final String defaultImage = getImageList().get(currentPosition).getDefaultImage();
				String bigImage = getImageList().get(currentPosition).getBigImage();
				// If the big URL is empty but the default one is set, the default one is saved; if
				// both are empty, the dialog is dismissed and nothing is downloaded.
				if (!TextUtils.isEmpty(defaultImage) || !TextUtils.isEmpty(bigImage)) {
					String url = bigImage;
					if (TextUtils.isEmpty(url)) {
						url = defaultImage;
					}
					saveImage(url);
				} else {
					TipUtils.getInstance().dismissProgressDialog();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ImageLoader.getInstance().pauseRequests(getPageContext());
	}

	@Override
	protected List<HHFabActionModel> getFabActionList() {
		return null;
	}

	/**
	 * 保存图片到指定目录
	 *
	 * @param url 保存图片的地址
	 */
	private void saveImage(final String url) {
		// 保存的路径不存在时创建路径
		if (!FileUtils.isFileExist(AppPaths.imageDir)) {
			FileUtils.createDirectory(AppPaths.imageDir);
		}
		TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.downloading, false);
		new Thread(new Runnable() {
			public void run() {
				// The current time in milliseconds names the file, so each save gets a new name.
				String savePath = AppPaths.imageDir + System.currentTimeMillis() + ".jpg";
				boolean saveSuccess = DownloadUtils.downloadFile(url, savePath);
				Message msg = getNewHandlerMessage();
				// The message text is built for both outcomes, but only the success case displays
				// it.
				String msgStr = getString(R.string.down_finish_save_to) + savePath;
				if (saveSuccess) {
					msg.what = saveSuccessWhat;
					// The saved file is added to the media store only after a successful download.
					SystemUtils.scanMediaFile(ImageBrowerActivity.this, savePath);
				} else {
					msg.what = saveFailWhat;
				}
				msg.obj = msgStr;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	@Override
	public void initListeners() {
		getViewPager().setOnPageChangeListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps currentPosition on the visible page so that save picks the image being viewed.
		currentPosition = position;
		// 当前的页码改变以后，标题也要改变
		setPageTitle(String.format(getString(R.string.selection_img), (position + 1) + "",
				imageCount + ""));
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// The base class handles the message first, and the progress dialog is then dismissed for
		// any code.
		super.processHandlerMsg(msg);
		TipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
			case saveSuccessWhat:
				TipUtils.getInstance().showToast(getPageContext(), msg.obj + "");
				break;
			case saveFailWhat:
				TipUtils.getInstance().showToast(getPageContext(), R.string.down_image_failed);
				break;
		}
	}

	/**
	 * Message codes set by saveImage and matched in processHandlerMsg.
	 */
	private final int saveSuccessWhat = 2;
	private final int saveFailWhat = 3;
}
