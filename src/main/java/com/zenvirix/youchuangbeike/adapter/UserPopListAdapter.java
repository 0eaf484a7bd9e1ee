/*
 * Fills a popup list of received red packets. Each row shows the coupon name and, depending on the
 * coupon class, either an amount with a yuan sign or a discount with the fold text. Rows are
 * recycled through a ViewHolder kept in the view tag. The time view is looked up but is not filled
 * here.
 */
package com.zenvirix.youchuangbeike.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.albetia.hhbaseutils.ViewHelper;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.model.user.UserReceivedRedListModel;
import com.zenvirix.youchuangbeike.utils.NumberUtils;

import java.math.BigDecimal;
import java.util.List;

/**
 * 红包弹出列表
 */

public class UserPopListAdapter extends HHBaseAdapter<UserReceivedRedListModel> {
	public UserPopListAdapter(Context context, List list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_pop_list, null);
			viewHolder.moneyTextView = ViewHelper.findView(convertView, R.id.tv_red_money);
			viewHolder.timeTextView = ViewHelper.findView(convertView, R.id.tv_red_time);
			viewHolder.typeTextView = ViewHelper.findView(convertView, R.id.tv_red_type);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		UserReceivedRedListModel receivedModel = getList().get(position);
		viewHolder.typeTextView.setText(receivedModel.getCoupon_name());
		//判断优惠券类型 1红包2折扣
		switch (receivedModel.getCoupon_class()) {
			case "1":
				viewHolder.moneyTextView.setText("￥"+receivedModel.getCoupon_amount());
				break;
			case "2":
				// The stored fraction is shown multiplied by 10: a discount of 0.85 shows as 8.5
				// followed by the fold text, and unparsable text shows as 0.
				String foldCount = BigDecimal.valueOf(NumberUtils.parseDoubleOrDefault(receivedModel.getDiscount(), 0.0)).movePointRight(1).stripTrailingZeros().toPlainString();
				viewHolder.moneyTextView.setText(foldCount + getContext().getString(R.string.fold));
				break;
		}
		return convertView;
	}

	private class ViewHolder {

		TextView moneyTextView, typeTextView, timeTextView;
	}
}
