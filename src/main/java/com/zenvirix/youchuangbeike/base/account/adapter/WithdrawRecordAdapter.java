/*
 * Renders withdrawal records. Each row shows the amount through a money format string, the target
 * account, the request time and the handling state as text. A ViewHolder stored in the row tag
 * avoids repeated view lookups when the ListView recycles rows.
 */
package com.zenvirix.youchuangbeike.base.account.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.base.account.model.UserWithDrawRecordListModel;

import java.util.List;

/**
 * 提现记录的适配器
 */
public class WithdrawRecordAdapter extends HHBaseAdapter<UserWithDrawRecordListModel> {

	public WithdrawRecordAdapter(Context context, List<UserWithDrawRecordListModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The four TextViews are found once here and reached through the tag afterwards.
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.account_item_withdraw_record, null);
			holder = new ViewHolder();
			holder.amountTextView = ViewHelper.findView(convertView, R.id.tv_item_withdraw_amount);
			holder.accountTextView = ViewHelper.findView(convertView, R.id.tv_item_withdraw_account);
			holder.timeTextView = ViewHelper.findView(convertView, R.id.tv_item_withdraw_time);
			holder.stateTextView = ViewHelper.findView(convertView, R.id.tv_item_withdraw_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserWithDrawRecordListModel model = getList().get(position);
		// withdrawals_amount is passed as the sole argument of account_format_money, so the
		// resource decides any currency mark or decimals.
		holder.amountTextView.setText(String.format(getContext().getString(R.string.account_format_money),
				model.getWithdrawals_amount()));
		holder.accountTextView.setText(model.getWithdrawals_account());
		holder.timeTextView.setText(model.getAdd_time());
		// deal_str is shown as the server sends it; the adapter maps no state codes itself.
		holder.stateTextView.setText(model.getDeal_str());
		return convertView;
	}

	private class ViewHolder {
		TextView amountTextView, accountTextView, timeTextView, stateTextView;
	}
}
