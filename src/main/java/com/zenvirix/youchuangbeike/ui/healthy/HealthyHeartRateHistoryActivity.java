/*
 * Lists a user's heart-rate records thirty per page through the base list activity, and tapping a
 * row reopens the heart-rate page for that record.
 */
package com.zenvirix.youchuangbeike.ui.healthy;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.ModelUtils;
import com.albetia.hhbaseutils.ui.HHBaseListViewActivity;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.adapter.healthy.HealthyHeartRateHistoryAdapter;
import com.zenvirix.youchuangbeike.api.ApiRequests;
import com.zenvirix.youchuangbeike.model.healthy.HealthyHeartRateModel;

import java.util.List;

/**
 * 历史心率记录
 * 
 */
public class HealthyHeartRateHistoryActivity extends
		HHBaseListViewActivity<HealthyHeartRateModel> {

	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.healthy_heart_rate_history);
	}

	/**
	 * Called by the base list with the page index; it sends record ID "0" and a size of 30, which
	 * must match getPageSize.
	 */
	@Override
	protected List<HealthyHeartRateModel> getListDataInThread(int pageIndex) {
		String userId = getIntent().getStringExtra("user_id");
		String result = ApiRequests.getHeartRateList(userId, pageIndex,30,"0");
		return ModelUtils.getModelList(HealthyHeartRateModel.class, result);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<HealthyHeartRateModel> list) {
		return new HealthyHeartRateHistoryAdapter(getPageContext(), list);
	}

	@Override
	protected void onItemClickListener(int position) {
		// Passes on the same user ID, plus the row's heart_rate_id as record_id, which the
		// heart-rate page sends with its own request.
		Intent intent = new Intent(getPageContext(), HealthyHeartRateActivity.class);
		intent.putExtra("user_id", getIntent().getStringExtra("user_id"));
		intent.putExtra("record_id", getPageDataList().get(position).getHeart_rate_id());
		startActivity(intent);
	}

	/**
	 * Kept equal to the page size passed to the API in getListDataInThread.
	 */
	@Override
	protected int getPageSize() {
		return 30;
	}


}
