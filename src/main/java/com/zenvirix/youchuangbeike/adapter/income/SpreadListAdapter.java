/*
 * Shows promotion templates as tiles two across the screen width, each with a thumbnail, a title
 * and, when a code image URL was given, that code image. The URL is fixed at construction in
 * urlCode and shared by all rows. Each bind sets the code image's visibility, sizes the thumbnail
 * from the screen width and loads it at that size.
 */
package com.zenvirix.youchuangbeike.adapter.income;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.ViewHelper;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.model.income.SpreadTemplateModel;
import com.zenvirix.youchuangbeike.utils.image.ImageLoader;

import java.util.List;

/**
 * 推广
 */
public class SpreadListAdapter extends HHBaseAdapter<SpreadTemplateModel> {

	/**
	 * Shared by every row: a null or empty value hides the code image on all tiles, and any other
	 * value loads the same image into each one.
	 */
	private String urlCode;

	public SpreadListAdapter(Context context, List<SpreadTemplateModel> list, String code) {
		super(context, list);
		this.urlCode = code;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_spread_code, null);
			vh.imageView = ViewHelper.findView(convertView, R.id.img_item_spread_list_head);
			vh.codeImageView = ViewHelper.findView(convertView, R.id.img_item_spread_list_code);
			vh.textView = ViewHelper.findView(convertView, R.id.tv_item_spread_list_title);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		SpreadTemplateModel model = getList().get(position);
		// Visibility is set in both branches so a recycled row never keeps the state from an
		// earlier bind.
		if (TextUtils.isEmpty(urlCode)) {
			vh.codeImageView.setVisibility(View.GONE);
		} else {
			ImageLoader.getInstance().loadImage(getContext(), R.drawable.default_img, urlCode, vh.codeImageView);
			vh.codeImageView.setVisibility(View.VISIBLE);
		}
		//图片宽度：屏幕宽度-30dp，item二等分，比例：7：10
		int width = (ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 30.0F)) / 2;
		// Integer division comes first, so 495 / 7 = 70 and the height is 700. The same width and
		// height are then passed to the sized load below.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, width / 7 * 10);
		vh.imageView.setLayoutParams(lp);
		ImageLoader.getInstance().loadImageSized(getContext(), R.drawable.default_img_7_10, model.getThumb_img(),
				vh.imageView, width, width / 7 * 10);
		vh.textView.setText(model.getExtension_template_title());
		return convertView;
	}

	private class ViewHolder {
		ImageView imageView, codeImageView;
		TextView textView;
	}
}
