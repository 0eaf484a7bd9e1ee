/*
 * Lists a user's blood-pressure history in pages of 30 through the list base class. The base class
 * calls getListDataInThread with a page index and wraps the parsed models in the adapter. Tapping
 * a row reopens the detail screen for the same user and that row's record_id.
 */
package com.zenvirix.youchuangbeike.ui.healthy;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.ModelUtils;
import com.albetia.hhbaseutils.ui.HHBaseListViewActivity;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.adapter.healthy.HealthyBloodPressureHistoryAdapter;
import com.zenvirix.youchuangbeike.api.ApiRequests;
import com.zenvirix.youchuangbeike.model.healthy.HealthyBloodPressureModel;

import java.util.List;

/**
 * 健康：血压测量历史
 */
public class HealthyBloodPressureHistoryActivity extends HHBaseListViewActivity<HealthyBloodPressureModel> {

    @Override
    protected void loadActivityInfo() {
        setPageTitle(R.string.healthy_blood_pressure_history);
    }

    @Override
    protected List<HealthyBloodPressureModel> getListDataInThread(int pageIndex) {
        // Passes 30 as the page size, kept equal to getPageSize; record id "0" matches the detail
        // screen's value when none is given.
        String result = ApiRequests.getBloodPressureList(getIntent().getStringExtra("user_id"), pageIndex, 30, "0");
        return ModelUtils.getModelList(HealthyBloodPressureModel.class, result);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<HealthyBloodPressureModel> list) {
        HealthyBloodPressureHistoryAdapter adapter = new HealthyBloodPressureHistoryAdapter(getPageContext(), list);
        return adapter;
    }

    @Override
    protected int getPageSize() {
        return 30;
    }

    @Override
    protected void onItemClickListener(int position) {
        // The position indexes the base class's loaded list, and that record's id decides which
        // readings the detail screen requests.
        String id = getPageDataList().get(position).getRecord_id();
        Intent intent = new Intent(getPageContext(), HealthyBloodPressureActivity.class);
        intent.putExtra("user_id", getIntent().getStringExtra("user_id"));
        intent.putExtra("record_id", id);
        startActivity(intent);
    }
}
