/*
 * Shows the goods lines of a shopping-cart order being confirmed: photo, name, up to two
 * specification labels, selling price, struck-through market price and quantity. Views are cached
 * in a holder kept in the tag, and every field is rewritten on each bind. The selling price
 * switches format depending on whether the line also carries a points amount greater than zero.
 */
package com.zenvirix.youchuangbeike.moduleshops.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.moduleshops.model.ShopsOrderGoodsInfoModel;
import com.zenvirix.youchuangbeike.utils.NumberUtils;
import com.zenvirix.youchuangbeike.utils.image.ImageLoader;

import java.util.List;

public class ShopsShopCartOrderConfirmGoodsListAdapter extends HHBaseAdapter<ShopsOrderGoodsInfoModel> {

	public ShopsShopCartOrderConfirmGoodsListAdapter(Context context, List<ShopsOrderGoodsInfoModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.shops_item_shops_order_goods_list, null);
			holder.goodsImgImageView = ViewHelper.findView(convertView, R.id.iv_goods_order_goods_img);
			holder.goodsNameTextView = ViewHelper.findView(convertView, R.id.tv_goods_order_goods_name);
			holder.firstSpecificationTextView = ViewHelper.findView(convertView, R.id.tv_goods_order_first_specification);
			holder.secondSpecificationTextView = ViewHelper.findView(convertView, R.id.tv_goods_order_second_specification);
			holder.sellPriceTextView = ViewHelper.findView(convertView, R.id.tv_goods_order_goods_sell_price);
			holder.originalPriceTextView = ViewHelper.findView(convertView, R.id.tv_goods_order_goods_original_price);
			holder.buyNumTextView = ViewHelper.findView(convertView, R.id.tv_goods_order_buy_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ShopsOrderGoodsInfoModel model = getList().get(position);
		ImageLoader.getInstance()
				.loadImage(getContext(), R.drawable.default_img, model.getGoods_photo(), holder.goodsImgImageView);
		holder.goodsNameTextView.setText(model.getGoods_name());
		// A specification line appears only when both its name and its value are non-empty, joined
		// by a full-width colon. Otherwise the text is cleared so a recycled row drops the last
		// item's label.
		if (!TextUtils.isEmpty(model.getFirst_specification_name())
				&& !TextUtils.isEmpty(model.getFirst_specification_value_name())) {
			holder.firstSpecificationTextView
					.setText(model.getFirst_specification_name() + "：" + model.getFirst_specification_value_name());
		} else {
			holder.firstSpecificationTextView.setText("");
		}
		if (!TextUtils.isEmpty(model.getSecond_specification_name())
				&& !TextUtils.isEmpty(model.getSecond_specification_value_name())) {
			holder.secondSpecificationTextView
					.setText(model.getSecond_specification_name() + "：" + model.getSecond_specification_value_name());
		} else {
			holder.secondSpecificationTextView.setText("");
		}
		// The points field goes through NumberUtils.parseIntOrDefault with 0 as the default. For
		// example, price 59.00 with points "20" fills the format_rmb_energy template with both
		// values, while points "0" shows the rmb string followed by 59.00.
		if (NumberUtils.parseIntOrDefault(model.getGoods_point(),0) > 0) {
			String priceMessage=String.format(getContext().getString(R.string.format_rmb_energy),model.getGoods_price(),model.getGoods_point());
			holder.sellPriceTextView.setText(priceMessage);
		} else {
			holder.sellPriceTextView.setText(getContext().getString(R.string.rmb) + model.getGoods_price());
		}
		// The strike-through flag is applied on every bind to mark the market price as the
		// crossed-out original price.
		holder.originalPriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		holder.originalPriceTextView.setText(getContext().getString(R.string.rmb) + model.getMarket_price());
		// The quantity is prefixed with a multiplication sign, for example ×2.
		holder.buyNumTextView.setText("×" + model.getBuy_num());
		return convertView;
	}

	private class ViewHolder {
		ImageView goodsImgImageView;
		TextView goodsNameTextView;
		TextView firstSpecificationTextView;
		TextView secondSpecificationTextView;
		TextView sellPriceTextView;
		TextView originalPriceTextView;
		TextView buyNumTextView;
	}
}
