/*
 * Opens the full-screen image browser when a banner page is tapped, starting at the tapped page's
 * image in the list given at construction.
 */
package com.zenvirix.youchuangbeike.utils.banner;

import android.content.Context;
import android.view.View;

import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;
import com.zenvirix.huahansoftcustomviewutils.banner.view.BannerView;
import com.zenvirix.youchuangbeike.utils.image.ImageLoader;

import java.util.ArrayList;

/**
 * 轮播图片点击，打开大图浏览
 */
public class BannerImageClickListener implements BannerView.OnBannerClickListener {
	private ArrayList<? extends HHSmallBigImageImp> imageList;
	private Context context;

	public BannerImageClickListener(Context context, ArrayList<? extends HHSmallBigImageImp> imageList) {
		this.context = context;
		this.imageList = imageList;
	}

	@Override
	public void onBannerClick(View view, int position) {
		// The banner position becomes the browser's starting index, so it must index into
		// imageList.
		ImageLoader.getInstance().openImageBrowser(context, imageList, position);
	}
}
