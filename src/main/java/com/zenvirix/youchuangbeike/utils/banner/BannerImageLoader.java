/*
 * Builds and fills banner pages for image items: createView inflates the page layout and keeps its
 * ImageView, then updateView loads the item's thumbnail into it.
 */
package com.zenvirix.youchuangbeike.utils.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;
import com.zenvirix.huahansoftcustomviewutils.banner.holder.BannerViewHolder;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.utils.image.ImageLoader;

/**
 * banner轮播图片加载
 */
public class BannerImageLoader implements BannerViewHolder<HHSmallBigImageImp> {

	/**
	 * Set by createView and used by updateView, so each instance fills only the page it last
	 * created.
	 */
	private ImageView imageView;

	@Override
	public View createView(Context context) {
		View itemView = LayoutInflater.from(context).inflate(R.layout.banner_item_normal, null);
		imageView = (ImageView) itemView.findViewById(R.id.banner_normal_image);
		return itemView;
	}

	@Override
	public void updateView(Context context, int position, HHSmallBigImageImp itemData) {
		ImageLoader.getInstance().loadImage(context, R.drawable.default_img, itemData.getThumbImage(), imageView);
	}
}
