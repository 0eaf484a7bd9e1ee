/*
 * Binds each attribute record of a goods item to a two-column row that shows the attribute name
 * and its value name. Rows are inflated once and reused through a holder kept in the view's tag,
 * so each bind only overwrites the two texts.
 */
package com.zenvirix.youchuangbeike.moduleshops.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.moduleshops.model.ShopsGoodsParaModel;

import java.util.List;

public class ShopsGoodsParaAdapter extends HHBaseAdapter<ShopsGoodsParaModel> {

	public ShopsGoodsParaAdapter(Context context, List<ShopsGoodsParaModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no recycled row to reuse, so the holder caches the two
		// lookups and later binds skip findView.
		if (null == convertView) {
			convertView = View.inflate(getContext(), R.layout.shops_item_goods_para, null);
			holder = new ViewHolder();
			holder.nameTextView = ViewHelper.findView(convertView, R.id.tv_goods_para_name);
			holder.valuesTextView = ViewHelper.findView(convertView, R.id.tv_goods_para_value);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both texts are set on every bind, so a reused row never keeps the previous item's
		// values.
		ShopsGoodsParaModel model = getList().get(position);
		holder.nameTextView.setText(model.getGoods_class_attribute_name());
		holder.valuesTextView.setText(model.getGoods_classattribute_value_name());
		return convertView;
	}

	private class ViewHolder {
		TextView nameTextView;

		TextView valuesTextView;
	}
}
