/*
 * A paged, pull-to-refresh list of account change records whose title and query depend on the
 * "type" extra. Each page of 30 is fetched by user ID, page index and type, parsed into
 * AccountCashListModel objects and shown through CashListAdapter. Tapping a row does nothing.
 */
package com.zenvirix.youchuangbeike.base.account.ui;

import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.ModelUtils;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.base.account.adapter.CashListAdapter;
import com.zenvirix.youchuangbeike.base.account.AccountRequests;
import com.zenvirix.youchuangbeike.base.account.model.AccountCashListModel;
import com.zenvirix.youchuangbeike.utils.UserPrefs;

import java.util.List;

/**
 * 账户变动记录
 */
public class AccountCashListActivity
		extends HHBaseRefreshListViewActivity<AccountCashListModel> {

	// 账户记录的适配器
	private CashListAdapter adapter;

	@Override
	protected int getPageSize() {
		return 30;
	}

	@Override
	protected void loadActivityInfo() {
		// A missing extra reads as 1 here, so an intent without "type" gets the cash_bonus title.
		if (getIntent().getIntExtra("type", 1) == 1) {
			setPageTitle(R.string.cash_bonus);
		} else if (getIntent().getIntExtra("type", 0) == 2) {
			setPageTitle(R.string.buy_bonus);
		} else {
			// Any type other than 1 or 2, such as 3, falls through to the fenrun_detail title.
			setPageTitle(R.string.fenrun_detail);
		}
	}

	@Override
	protected List<AccountCashListModel> getListDataInThread(int pageIndex) {
		String userId = UserPrefs.getUserId(getPageContext());
		// The same "type" extra, defaulting to 1, selects which records are requested.
		String result = AccountRequests.getAccountChangeRecordList(userId,
				pageIndex, getIntent().getIntExtra("type", 1));
		return ModelUtils.getModelList(AccountCashListModel.class,
				result);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<AccountCashListModel> list) {
		adapter = new CashListAdapter(getPageContext(), list);
		return adapter;
	}

	@Override
	protected void onItemClickListener(int position) {

	}

}
