/*
 * Fills a grid-style list of goods classes, each shown as a thumbnail above its class name. Each
 * bind works out a square image size from the screen width, then loads the thumbnail through the
 * shared ImageLoader with default_img as its drawable argument and sets the name.
 */
package com.zenvirix.youchuangbeike.moduleshops.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.ViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.moduleshops.model.ShopsGoodsClassListModel;
import com.zenvirix.youchuangbeike.utils.image.ImageLoader;

import java.util.List;

public class ShopsGoodsThirdClassAdapter extends HHBaseAdapter<ShopsGoodsClassListModel> {

	public ShopsGoodsThirdClassAdapter(Context context, List<ShopsGoodsClassListModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.shops_item_goods_third_class, null);
			holder.imageView = ViewHelper.findView(convertView, R.id.iv_class_image);
			holder.nameTextView = ViewHelper.findView(convertView, R.id.tv_class_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ShopsGoodsClassListModel model = getList().get(position);

		// Three columns share the screen width minus 140 dp of reserved space. For example, on a
		// 1080 px screen where 140 dp converts to 420 px, each image is (1080 - 420) / 3 = 220 px
		// wide and tall. Integer division drops any remainder.
		int width = (ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 140)) / 3;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
		// New LinearLayout params are set on every bind, replacing whatever size the layout file
		// gave the image.
		holder.imageView.setLayoutParams(params);
		ImageLoader.getInstance().loadImage(getContext(), R.drawable.default_img, model.getThumb_img(),
				holder.imageView);
		holder.nameTextView.setText(model.getGoods_class_name());
		return convertView;
	}

	private class ViewHolder {
		ImageView imageView;

		TextView nameTextView;
	}
}
