/*
 * Lists the current user's clock records page by page. getListDataInThread requests one page for
 * the stored user id and parses it into ClockRecordModel items, and instanceAdapter wraps such a
 * list in a ClockRecordListAdapter.
 */
package com.zenvirix.youchuangbeike.ui.clock;

import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.ModelUtils;
import com.albetia.hhbaseutils.ui.HHBaseListViewActivity;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.adapter.clock.ClockRecordListAdapter;
import com.zenvirix.youchuangbeike.api.ApiRequests;
import com.zenvirix.youchuangbeike.model.clock.ClockRecordModel;
import com.zenvirix.youchuangbeike.utils.UserPrefs;

import java.util.List;

/**
 * <p>打卡记录列表页面</p>
 */
public class ClockRecordListActivity extends HHBaseListViewActivity<ClockRecordModel> {

    @Override
    protected void loadActivityInfo() {
        setPageTitle(R.string.crl_record);
    }

    @Override
    protected List<ClockRecordModel> getListDataInThread(int page) {
        String userId = UserPrefs.getUserId(getPageContext());
        String result = ApiRequests.getClockList(userId,page);
        return ModelUtils.getModelList(ClockRecordModel.class, result);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<ClockRecordModel> modelList) {
        return new ClockRecordListAdapter(getPageContext(), modelList);
    }

    @Override
    protected void onItemClickListener(int position) {}

    @Override
    protected int getPageSize() {
        // Thirty records per page; item taps do nothing.
        return 30;
    }

}
