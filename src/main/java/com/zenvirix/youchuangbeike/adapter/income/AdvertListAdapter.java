/*
 * Lays out advert entries as image tiles, three across the screen width, each with a title and a
 * remaining-count line. On every bind getView sizes the image view from the screen width and sets
 * its layout params. It then asks ImageLoader for the advert image at that same width and height,
 * so the requested image matches the view.
 */
package com.zenvirix.youchuangbeike.adapter.income;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * 广告列表
 */
public class AdvertListAdapter extends HHBaseAdapter<IncomeLookAdvertModel> {

	public AdvertListAdapter(Context context, List<IncomeLookAdvertModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_advert_list, null);
			vh = new ViewHolder();
			vh.imageView = ViewHelper.findView(convertView, R.id.img_item_advert_list);
			vh.titleTextView = ViewHelper.findView(convertView, R.id.tv_item_advert_title);
			vh.numTextView = ViewHelper.findView(convertView, R.id.tv_item_advert_num);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		IncomeLookAdvertModel model = getList().get(position);
		//图片宽度：屏幕宽度-30dp，item三等分，比例：4：5
		int width = (ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 30.0F)) / 3;
		// Integer division runs before the multiply, so 330 / 4 = 82 and the height is 410. The
		// params are LinearLayout ones and must match the type of the image's parent in the row
		// layout.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width / 4 * 5);
		vh.imageView.setLayoutParams(lp);
		ImageLoader.getInstance().loadImageSized(getContext(), R.drawable.default_img_4_5, model.getAdvert_img(), vh.imageView,
				width, width / 4 * 5);
		vh.titleTextView.setText(model.getRed_advert_title());
		// R.string.remain_num is used as a format pattern with red_num as its single argument.
		String number = String.format(getContext().getString(R.string.remain_num), model.getRed_num());
		vh.numTextView.setText(number);
		return convertView;
	}

	private class ViewHolder {
		TextView titleTextView, numTextView;
		ImageView imageView;
	}
}
