/*
 * Paged list of the winning records for the activity whose id comes from the "activity_id" intent
 * extra. The base list activity calls getListDataInThread with a page number off the UI thread and
 * wraps each result through instanceAdapter. Tapping a row does nothing; clicks on a view inside a
 * row arrive through adapterViewClick.
 */
package com.zenvirix.youchuangbeike.ui.store;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.ModelUtils;
import com.albetia.hhbaseutils.ui.HHBaseListViewActivity;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.adapter.store.StoreWinnerListAdapter;
import com.zenvirix.youchuangbeike.api.ApiRequests;
import com.zenvirix.youchuangbeike.imp.AdapterViewClickListener;
import com.zenvirix.youchuangbeike.model.store.StoreWinnersModel;

import java.util.List;

/**
 * 中奖纪录列表界面
 */
public class StoreWinnersListActivity extends
		HHBaseListViewActivity<StoreWinnersModel> implements
		AdapterViewClickListener {

	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.wl_winners_list);
	}

	@Override
	protected List<StoreWinnersModel> getListDataInThread(int page) {
		// The page number is passed through unchanged, and the JSON reply is parsed into a list of
		// StoreWinnersModel.
		String result = ApiRequests
				.getActivityWinningRecordList(getIntent().getStringExtra("activity_id"), page);
		return ModelUtils.getModelList(StoreWinnersModel.class, result);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<StoreWinnersModel> list) {
		return new StoreWinnerListAdapter(getPageContext(), list);
	}

	/**
	 * Left empty, so tapping a whole row opens nothing.
	 */
	@Override
	protected void onItemClickListener(int position) {
	}

	@Override
	protected int getPageSize() {
		// Reports a page size of 30 rows to the base list class.
		return 30;
	}

	/**
	 * Opens the sign-in records of the winner in this row, for the merchant from the launching
	 * intent, with type 1 (the sign-in list reads it as an int). The position indexes getPageDataList() directly.
	 */
	@Override
	public void adapterViewClick(int position, View view) {
		switch (view.getId()) {
		case R.id.tv_iswl_sign_record:
			// 点击签到记录
			Intent recordintent = new Intent(getPageContext(),
					SignInListActivity.class);
			recordintent.putExtra("merchant_id",
					getIntent().getStringExtra("merchant_id"));
			recordintent.putExtra("user_id",
					getPageDataList().get(position).getUser_id());
			recordintent.putExtra("type", 1);
			startActivity(recordintent);
			break;

		default:
			break;
		}
	}

}
