/*
 * Shows one bank name per row. Row views are recycled, but with no holder kept the TextView is
 * looked up again on every bind.
 */
package com.zenvirix.youchuangbeike.base.account.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.base.account.model.AccountManagerBankListModel;

import java.util.List;

/**
 * 银行列表的适配器
 */
public class BankListAdapter extends HHBaseAdapter<AccountManagerBankListModel> {

	public BankListAdapter(Context context, List<AccountManagerBankListModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.account_item_bank_list, null);
		}
		TextView nameTextView = ViewHelper.findView(convertView, R.id.tv_item_bank_name);
		// The model at the same position is what the bank list hands back when a row is chosen, so
		// row order and list order must match.
		nameTextView.setText(getList().get(position).getBank_name());
		return convertView;
	}
}
