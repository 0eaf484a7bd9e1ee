/*
 * Binds goods into square grid cells with a thumbnail, a special-offer tag, a sales count, the
 * name and the member price. The cell size is computed from the screen width on every bind and
 * applied to both the frame and the image. goodsType decides whether the special tag can appear at
 * all.
 */
package com.zenvirix.youchuangbeike.moduleshops.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.ViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.moduleshops.model.ShopsGoodsListModel;
import com.zenvirix.youchuangbeike.utils.image.ImageLoader;

import java.util.List;

/**
 * 说明:商品列表Adapter
 */
public class ShopsGoodsListGridAdapter extends HHBaseAdapter<ShopsGoodsListModel> {

	/**
	 * A list-wide mode fixed at construction; "2" hides the special tag for every item.
	 */
	private String goodsType;

	public ShopsGoodsListGridAdapter(Context context, List<ShopsGoodsListModel> list, String goodsType) {
		super(context, list);
		this.goodsType = goodsType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.shops_item_goods_list_grid, null);
			holder.frameLayout = ViewHelper.findView(convertView, R.id.fl_goods_list_grid);
			holder.goodsImgImageView = ViewHelper.findView(convertView, R.id.iv_goods_list_grid_img);
			holder.specialTextView = ViewHelper.findView(convertView, R.id.tv_goods_list_grid_is_special);
			holder.saleNumTextView = ViewHelper.findView(convertView, R.id.tv_goods_list_grid_sale_num);
			holder.nameTextView = ViewHelper.findView(convertView, R.id.tv_goods_list_grid_goods_name);
			holder.priceTextView = ViewHelper.findView(convertView, R.id.tv_goods_list_grid_goods_price);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 每个Item宽度：（屏幕宽度-30dp）/2个Item
		int itemSize = (ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 30)) / 2;
		// E.g. a 1080px screen at density 3 gives (1080 - 90) / 2 = 495px, used for the frame, the
		// image and the load size.
		LinearLayout.LayoutParams frameLayoutParams = new LinearLayout.LayoutParams(itemSize, itemSize);
		holder.frameLayout.setLayoutParams(frameLayoutParams);
		FrameLayout.LayoutParams goodsImgImageViewParams = new FrameLayout.LayoutParams(itemSize, itemSize);
		holder.goodsImgImageView.setLayoutParams(goodsImgImageViewParams);
		convertView.setTag(holder);
		final ShopsGoodsListModel model = getList().get(position);
		// Loads at itemSize by itemSize, matching the cell computed above, with default_img passed
		// as the fallback drawable.
		ImageLoader.getInstance().loadImageSized(getContext(), R.drawable.default_img, model.getThumb_img(),
				holder.goodsImgImageView, itemSize, itemSize);
		// goodsType为"2"时隐藏特价
		if ("2".equals(goodsType)) {
			holder.specialTextView.setVisibility(View.GONE);
		} else if ("1".equals(model.getIs_special())) {
			holder.specialTextView.setVisibility(View.VISIBLE);
		} else {
			holder.specialTextView.setVisibility(View.GONE);
		}
		// goods_sale_num and goods_price are format strings whose placeholder receives the raw
		// model value; String.format ignores the argument if the resource has no placeholder.
		holder.saleNumTextView.setText(
				String.format(getContext().getString(R.string.goods_sale_num), model.getSale_num()));
		holder.nameTextView.setText(model.getGoods_name());
		holder.priceTextView.setText(
				String.format(getContext().getString(R.string.goods_price), model.getMember_price()));
		return convertView;
	}

	private class ViewHolder {
		FrameLayout frameLayout;
		ImageView goodsImgImageView;
		TextView specialTextView;
		TextView saleNumTextView;
		TextView nameTextView;
		TextView priceTextView;
	}

}
