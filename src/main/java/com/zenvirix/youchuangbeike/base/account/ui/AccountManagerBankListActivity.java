/*
 * Lists banks page by page, 30 per page, from AccountRequests.getBankList and shows them through
 * BankListAdapter. Selecting a row returns that bank as the activity result instead of opening
 * anything.
 */
package com.zenvirix.youchuangbeike.base.account.ui;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.ModelUtils;
import com.albetia.hhbaseutils.ui.HHBaseListViewActivity;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.base.account.adapter.BankListAdapter;
import com.zenvirix.youchuangbeike.base.account.AccountRequests;
import com.zenvirix.youchuangbeike.base.account.model.AccountManagerBankListModel;

import java.util.List;

/**
 * 账号管理---银行列表---界面
 */
public class AccountManagerBankListActivity
		extends HHBaseListViewActivity<AccountManagerBankListModel> {

	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.bank_list);
	}

	@Override
	protected List<AccountManagerBankListModel> getListDataInThread(
			int pageIndex) {
		String result = AccountRequests.getBankList(pageIndex);
		// The response is parsed with "code" and "result" as the key names, the same call shape
		// the account manager list uses.
		return ModelUtils.getModelList("code",
				"result", AccountManagerBankListModel.class, result, true);
	}

	@Override
	protected BaseAdapter instanceAdapter(
			List<AccountManagerBankListModel> list) {
		return new BankListAdapter(getPageContext(), list);
	}

	/**
	 * The model travels in an Intent extra, so AccountManagerBankListModel must be Serializable or
	 * Parcelable for putExtra to accept it.
	 */
	@Override
	protected void onItemClickListener(int position) {
		// 返回相应的数据，修改界面数据
		Intent intent = new Intent();
		// Hands the tapped bank back under "model" with RESULT_OK and closes; the caller reads it
		// in onActivityResult.
		intent.putExtra("model", getPageDataList().get(position));
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected int getPageSize() {
		return 30;
	}

}
