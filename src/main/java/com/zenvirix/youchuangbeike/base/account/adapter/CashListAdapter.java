/*
 * Renders account change records. Each row shows the title and time, a signed amount coloured by
 * direction, and the balance after the change written through a format string. A ViewHolder in the
 * row tag keeps the view lookups to one per inflated row.
 */
package com.zenvirix.youchuangbeike.base.account.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.base.account.model.AccountCashListModel;

import java.util.List;

/**
 * 账户变动记录的适配器：收入显示"+"，支出显示"-"
 */
public class CashListAdapter extends HHBaseAdapter<AccountCashListModel> {

	public CashListAdapter(Context context, List<AccountCashListModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.account_item_cash_list, null);
			holder = new ViewHolder();
			holder.titleTextView = ViewHelper.findView(convertView, R.id.tv_item_cash_title);
			holder.timeTextView = ViewHelper.findView(convertView, R.id.tv_item_cash_time);
			holder.feesTextView = ViewHelper.findView(convertView, R.id.tv_item_cash_fees);
			holder.balanceTextView = ViewHelper.findView(convertView, R.id.tv_item_cash_balance);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AccountCashListModel model = getList().get(position);
		holder.titleTextView.setText(model.getLog_title());
		holder.timeTextView.setText(model.getAdd_time());
		// Only is_income "1" counts as income; anything else, including null, is shown as an
		// outflow. For example, fees "20.00" with is_income "1" shows "+20.00" in main_color, and
		// with "0" it shows "-20.00" in black_text.
		if ("1".equals(model.getIs_income())) {
			holder.feesTextView.setText("+" + model.getAccount_change_fees());
			// Text and colour are both set in each branch so a recycled row never keeps the
			// previous record's colour.
			holder.feesTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.main_color));
		} else {
			holder.feesTextView.setText("-" + model.getAccount_change_fees());
			holder.feesTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.black_text));
		}
		// account_balance is the only argument given to account_format_balance; the string
		// resource decides the wording around it.
		holder.balanceTextView.setText(String.format(getContext().getString(R.string.account_format_balance),
				model.getAccount_balance()));
		return convertView;
	}

	private class ViewHolder {
		TextView titleTextView, timeTextView, feesTextView, balanceTextView;
	}
}
