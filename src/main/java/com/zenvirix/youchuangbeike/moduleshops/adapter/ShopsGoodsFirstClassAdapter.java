/*
 * Renders first-level category rows as centred 40dp text cells. The row whose is_choose is "1"
 * gets the main colour, a blue left marker and a white background. All other rows get black text,
 * a white marker and the background colour.
 */
package com.zenvirix.youchuangbeike.moduleshops.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.moduleshops.model.ShopsGoodsClassListModel;

import java.util.List;

/**
 * 说明:分类一级adapter
 */
public class ShopsGoodsFirstClassAdapter extends HHBaseAdapter<ShopsGoodsClassListModel> {

	public ShopsGoodsFirstClassAdapter(Context context, List<ShopsGoodsClassListModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_textview, null);
			holder.textView = ViewHelper.findView(convertView, R.id.tv_text_view);
			holder.layout = ViewHelper.findView(convertView, R.id.ll_text_view);
			// Height, padding and gravity are set only when inflating, since a recycled view keeps
			// them.
			int height = DensityUtils.dip2px(getContext(), 40);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					height);
			holder.textView.setLayoutParams(params);
			holder.textView.setPadding(0, 0, 0, 0); 
			holder.textView.setGravity(Gravity.CENTER);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ShopsGoodsClassListModel model = getList().get(position);
		holder.textView.setText(model.getName());
		// Both branches set the text colour, the marker drawable and both backgrounds, so a
		// recycled row never keeps the selection look of the row it last showed.
		if ("1".equals(model.getIs_choose())) {
			holder.textView.setTextColor(ContextCompat.getColor(getContext(), R.color.main_color));
			// The marker is drawn to the left of the text at the drawable's own size.
			holder.textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shape_shops_class_line_blue, 0, 0, 0);
			holder.textView.setBackgroundResource(R.color.white);
			// The outer layout is coloured too, so the whole row changes and not just the text
			// area.
			holder.layout.setBackgroundResource(R.color.white);
		} else {
			holder.textView.setTextColor(ContextCompat.getColor(getContext(), R.color.black_text));
			holder.textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shape_shops_class_line_white, 0, 0, 0);
			holder.textView.setBackgroundResource(R.color.background);
			holder.layout.setBackgroundResource(R.color.background);
		}
		return convertView;
	}

	private class ViewHolder {
		TextView textView;
		LinearLayout layout;
	}

}
