/*
 * Shows advert tiles for the cash-earning home list, three across the screen width, each with an
 * image, a title and a remaining-count line. getView recomputes the image size on every bind and
 * applies it as RelativeLayout params. It then loads the advert image with ImageLoader.loadImage,
 * which receives the view but no explicit target size.
 */
package com.zenvirix.youchuangbeike.adapter.income;

import android.content.Context;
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
import com.zenvirix.youchuangbeike.model.income.IncomeLookAdvertModel;
import com.zenvirix.youchuangbeike.utils.image.ImageLoader;

import java.util.List;

/**
 * 赚现金的首页
 */
public class IncomeLookMainAdapter extends HHBaseAdapter<IncomeLookAdvertModel> {

	public IncomeLookMainAdapter(Context context, List<IncomeLookAdvertModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_income_look_main, null);
			vh.imageView = ViewHelper.findView(convertView, R.id.img_item_income_look_main);
			vh.numTextView = ViewHelper.findView(convertView, R.id.tv_item_income_look_main_num);
			vh.titleTextView = ViewHelper.findView(convertView, R.id.tv_item_income_look_main_title);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		IncomeLookAdvertModel model = getList().get(position);
		//图片宽度：屏幕宽度-30dp，item三等分，比例：6：5
		int width = (ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 30.0F)) / 3;
		// Divides before multiplying: 330 / 6 = 55, so the height is 275. The params type must
		// match the image's parent, which therefore has to be a RelativeLayout.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, width / 6 * 5);
		vh.imageView.setLayoutParams(lp);
		ImageLoader.getInstance().loadImage(getContext(), R.drawable.default_img_6_5, model.getAdvert_img(), vh.imageView);
		vh.titleTextView.setText(model.getRed_advert_title());
		// remain_num is a format pattern filled with red_num as its only argument.
		String num = String.format(getContext().getString(R.string.remain_num), model.getRed_num());
		vh.numTextView.setText(num);
		return convertView;
	}

	private class ViewHolder {
		ImageView imageView;
		TextView titleTextView, numTextView;
	}
}
