/*
 * Shows the current user's reward records for the merchant passed as "merchant_id". Records are
 * fetched page by page, 30 per page, and rendered by StoreRewardRecordListAdapter.
 */
package com.zenvirix.youchuangbeike.ui.store;

import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.ModelUtils;
import com.albetia.hhbaseutils.ui.HHBaseListViewActivity;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.adapter.store.StoreRewardRecordListAdapter;
import com.zenvirix.youchuangbeike.api.ApiRequests;
import com.zenvirix.youchuangbeike.model.store.StoreRewardRecordModel;
import com.zenvirix.youchuangbeike.utils.UserPrefs;

import java.util.List;

public class StoreRewardRecordListActivity extends HHBaseListViewActivity<StoreRewardRecordModel> {

	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.rrl_reward_record);
	}

	@Override
	protected List<StoreRewardRecordModel> getListDataInThread(int pageIndex) {
		// The page index from the base list class is passed straight to the request, along with
		// the user id and merchant id.
		String json = ApiRequests.getWinningRecordList(UserPrefs.getUserId(getPageContext()),
				getIntent().getStringExtra("merchant_id"), pageIndex);
		return ModelUtils.getModelList(StoreRewardRecordModel.class, json);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<StoreRewardRecordModel> list) {
		return new StoreRewardRecordListAdapter(getPageContext(), list);
	}

	@Override
	protected void onItemClickListener(int position) {
	}

	@Override
	protected int getPageSize() {
		return 30;
	}

}
