/*
 * Builds and fills banner pages from plain image URLs, inflating the shared page layout and
 * loading each URL with the placeholder and shape given at construction.
 */
package com.zenvirix.youchuangbeike.utils.banner;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zenvirix.huahansoftcustomviewutils.banner.holder.BannerViewHolder;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.utils.image.ImageLoader;
import com.zenvirix.youchuangbeike.utils.image.ImageLoader.ImageShape;

/**
 * banner轮播图片加载
 */
public class BannerUrlImageLoader implements BannerViewHolder<String> {

	/**
	 * Assigned by createView and drawn into by updateView, so each instance serves the page it
	 * last created.
	 */
	private ImageView imageView;
	private ImageShape shape;
	/**
	 * Placeholder and error image; zero or less makes ImageLoader use its default image.
	 */
	private int imageRes;

	public BannerUrlImageLoader(ImageShape shape, @DrawableRes int imageRes) {
		this.shape = shape;
		this.imageRes = imageRes;
	}

	@Override
	public View createView(Context context) {
		View itemView = LayoutInflater.from(context).inflate(R.layout.banner_item_normal, null);
		imageView = (ImageView) itemView.findViewById(R.id.banner_normal_image);
		return itemView;
	}

	@Override
	public void updateView(Context context, int position, String itemData) {
		// Only ROUND gets rounded corners; RECTANGLE and CIRCLE both load the plain image.
		if (shape == ImageShape.ROUND) {
			ImageLoader.getInstance().loadRoundImage(context, imageRes, itemData, imageView);
		} else {
			ImageLoader.getInstance().loadImage(context, imageRes, itemData, imageView);
		}
	}
}
