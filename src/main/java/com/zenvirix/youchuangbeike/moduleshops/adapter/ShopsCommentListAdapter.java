package com.zenvirix.youchuangbeike.moduleshops.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.ViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.moduleshops.model.ShopsCommentListModel;
import com.zenvirix.youchuangbeike.utils.image.ImageLoader;

import java.util.List;

/**
 * Comment rows with up to three image rows. Images are split 1-3 / 4-6 / 7+ across the rows.
 */
public class ShopsCommentListAdapter extends HHBaseAdapter<ShopsCommentListModel> {

	public ShopsCommentListAdapter(Context context, List<ShopsCommentListModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.shops_item_comment_list, null);
			holder.headImageView = ViewHelper.findView(convertView, R.id.img_item_comment_list_head);
			holder.nickTextView = ViewHelper.findView(convertView, R.id.tv_item_comment_list_nick);
			holder.timeTextView = ViewHelper.findView(convertView, R.id.tv_item_comment_list_time);
			holder.contentTextView = ViewHelper.findView(convertView, R.id.tv_item_comment_list_content);
			holder.ratingBar = ViewHelper.findView(convertView, R.id.rb_item_comment_list);
			holder.galleryLinearLayout1 = ViewHelper.findView(convertView, R.id.ll_item_comment_list_gallery_1);
			holder.galleryLinearLayout2 = ViewHelper.findView(convertView, R.id.ll_item_comment_list_gallery_2);
			holder.galleryLinearLayout3 = ViewHelper.findView(convertView, R.id.ll_item_comment_list_gallery_3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ShopsCommentListModel model = getList().get(position);
		holder.nickTextView.setText(model.getNick_name());
		holder.timeTextView.setText(model.getAdd_time());
		holder.contentTextView.setText(model.getComment());
		ImageLoader.getInstance().loadCircleImage(getContext(), R.drawable.user_center_defalut_head,
				model.getHead_img(), holder.headImageView);
		// Float.parseFloat throws on a null or non-numeric score, so score must always be a number
		// string.
		holder.ratingBar.setRating(Float.parseFloat(model.getScore()));
		if (model.getComment_img_list() != null) {
			// Recycled rows still hold the previous item's thumbnails. Clearing them first stops
			// images from piling up.
			holder.galleryLinearLayout1.removeAllViews();
			holder.galleryLinearLayout2.removeAllViews();
			holder.galleryLinearLayout3.removeAllViews();
			int screenWidth = ScreenUtils.getScreenWidth(getContext());
			// 加载图片宽度：（屏幕宽度-4个10dp）/3个
			int imgWidth = (screenWidth - 4 * DensityUtils.dip2px(getContext(), 10)) / 3;
			// 加载图片的参数
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imgWidth, imgWidth);
			params.leftMargin = DensityUtils.dip2px(getContext(), 10);
			params.topMargin = DensityUtils.dip2px(getContext(), 10);
			// More than six images: the first three go to row 1, the next three to row 2, and
			// every image from index 6 on goes to row 3. For example, 9 images are placed 3/3/3.
			if (model.getComment_img_list().size() > 6) {
				holder.galleryLinearLayout1.setVisibility(View.VISIBLE);
				holder.galleryLinearLayout2.setVisibility(View.VISIBLE);
				holder.galleryLinearLayout3.setVisibility(View.VISIBLE);
				for (int i = 0; i < 3; i++) {
					ImageView imageView = new ImageView(getContext());
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					imageView.setLayoutParams(params);
					ImageLoader.getInstance().loadImage(getContext(), R.drawable.default_img,
							model.getComment_img_list().get(i).getThumb_img(), imageView);
					holder.galleryLinearLayout1.addView(imageView);
					// j is the image's index in the full list, not in its row, so the preview
					// opens at the image that was tapped.
					final int j = i;
					imageView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ImageLoader.getInstance().loadWithOptions(getContext(), model.getComment_img_list(), j);
						}
					});

				}
				for (int i = 3; i < 6; i++) {
					ImageView imageView = new ImageView(getContext());
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					imageView.setLayoutParams(params);
					ImageLoader.getInstance().loadImage(getContext(), R.drawable.default_img,
							model.getComment_img_list().get(i).getThumb_img(), imageView);
					holder.galleryLinearLayout2.addView(imageView);
					final int j = i;
					imageView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ImageLoader.getInstance().loadWithOptions(getContext(), model.getComment_img_list(), j);
						}
					});
				}
				for (int i = 6; i < model.getComment_img_list().size(); i++) {
					ImageView imageView = new ImageView(getContext());
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					imageView.setLayoutParams(params);
					ImageLoader.getInstance().loadImage(getContext(), R.drawable.default_img,
							model.getComment_img_list().get(i).getThumb_img(), imageView);
					holder.galleryLinearLayout3.addView(imageView);
					final int j = i;
					imageView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ImageLoader.getInstance().loadWithOptions(getContext(), model.getComment_img_list(), j);
						}
					});
				}
			} else if (model.getComment_img_list().size() > 3 && model.getComment_img_list().size() <= 6) {
				holder.galleryLinearLayout1.setVisibility(View.VISIBLE);
				holder.galleryLinearLayout2.setVisibility(View.VISIBLE);
				holder.galleryLinearLayout3.setVisibility(View.GONE);
				for (int i = 0; i < 3; i++) {
					ImageView imageView = new ImageView(getContext());
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					imageView.setLayoutParams(params);
					ImageLoader.getInstance().loadImage(getContext(), R.drawable.default_img,
							model.getComment_img_list().get(i).getThumb_img(), imageView);
					holder.galleryLinearLayout1.addView(imageView);
					final int j = i;
					imageView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ImageLoader.getInstance().loadWithOptions(getContext(), model.getComment_img_list(), j);
						}
					});
				}
				for (int i = 3; i < model.getComment_img_list().size(); i++) {
					ImageView imageView = new ImageView(getContext());
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					imageView.setLayoutParams(params);
					ImageLoader.getInstance().loadImage(getContext(), R.drawable.default_img,
							model.getComment_img_list().get(i).getThumb_img(), imageView);
					holder.galleryLinearLayout2.addView(imageView);
					final int j = i;
					imageView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ImageLoader.getInstance().loadWithOptions(getContext(), model.getComment_img_list(), j);
						}
					});
				}
			} else if (model.getComment_img_list().size() <= 3 && model.getComment_img_list().size() > 0) {
				holder.galleryLinearLayout1.setVisibility(View.VISIBLE);
				holder.galleryLinearLayout2.setVisibility(View.GONE);
				holder.galleryLinearLayout3.setVisibility(View.GONE);
				for (int i = 0; i < model.getComment_img_list().size(); i++) {
					ImageView imageView = new ImageView(getContext());
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					imageView.setLayoutParams(params);
					ImageLoader.getInstance().loadImage(getContext(), R.drawable.default_img,
							model.getComment_img_list().get(i).getThumb_img(), imageView);
					holder.galleryLinearLayout1.addView(imageView);
					final int j = i;
					imageView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ImageLoader.getInstance().loadWithOptions(getContext(), model.getComment_img_list(), j);
						}
					});
				}
			} else {
				holder.galleryLinearLayout1.setVisibility(View.GONE);
				holder.galleryLinearLayout2.setVisibility(View.GONE);
				holder.galleryLinearLayout3.setVisibility(View.GONE);
			}
		} else {
			// With no image list the rows are hidden but not cleared. Stale children stay attached
			// to them while hidden.
			holder.galleryLinearLayout1.setVisibility(View.GONE);
			holder.galleryLinearLayout2.setVisibility(View.GONE);
			holder.galleryLinearLayout3.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView headImageView;
		TextView nickTextView;
		TextView timeTextView;
		TextView contentTextView;
		RatingBar ratingBar;
		LinearLayout galleryLinearLayout1;
		LinearLayout galleryLinearLayout2;
		LinearLayout galleryLinearLayout3;
	}

}
