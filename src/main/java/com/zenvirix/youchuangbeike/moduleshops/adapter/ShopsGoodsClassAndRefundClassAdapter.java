/*
 * Lists filter conditions as single text rows, colouring the chosen one with the main colour and
 * the rest black.
 */
package com.zenvirix.youchuangbeike.moduleshops.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.imp.FilterCondition;

import java.util.List;

/**
 * 说明:商品列表全部分类和店铺分类adapter
 */
public class ShopsGoodsClassAndRefundClassAdapter extends HHBaseAdapter {

	/**
	 * Accepts a list of any FilterCondition subtype; because the raw HHBaseAdapter type is used,
	 * getView must cast each item back.
	 */
	public ShopsGoodsClassAndRefundClassAdapter(Context context, List<? extends FilterCondition> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_textview, null);
			holder.textView = ViewHelper.findView(convertView, R.id.tv_text_view);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FilterCondition model = (FilterCondition) getList().get(position);
		// Only the exact string "1" counts as chosen, and any other value, including null, gets
		// black text. Setting the colour in both branches stops a recycled row from keeping the
		// last row's colour.
		if ("1".equals(model.isChoose())) {
			holder.textView.setTextColor(ContextCompat.getColor(getContext(), R.color.main_color));
		} else {
			holder.textView.setTextColor(ContextCompat.getColor(getContext(), R.color.black_text));
		}
		holder.textView.setText(model.getName());
		return convertView;
	}

	private class ViewHolder {
		TextView textView;
	}

}
