/*
 * Shows the user's withdrawal records in the refreshable list provided by
 * HHBaseRefreshListViewActivity. getListDataInThread fetches one page for the stored user id and
 * parses it into UserWithDrawRecordListModel items, which WithdrawRecordAdapter renders; item
 * clicks do nothing.
 */
package com.zenvirix.youchuangbeike.base.account.ui;

import android.os.Message;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.ModelUtils;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.base.account.AccountRequests;
import com.zenvirix.youchuangbeike.base.account.adapter.WithdrawRecordAdapter;
import com.zenvirix.youchuangbeike.base.account.model.UserWithDrawRecordListModel;
import com.zenvirix.youchuangbeike.utils.UserPrefs;

import java.util.List;

/**
 * 提现记录列表
 */
@SuppressWarnings("unchecked")
public class AccountWithDrawRecordListActivity extends HHBaseRefreshListViewActivity<UserWithDrawRecordListModel> {
    private WithdrawRecordAdapter adapter;
    @Override
    protected void loadActivityInfo() {
        setPageTitle(R.string.account_capital_flow);
    }

    @Override
    protected List getListDataInThread(int startPage) {
        // startPage is passed straight to the request, and ModelUtils parses the response into a
        // list of models.
        return ModelUtils.getModelList(UserWithDrawRecordListModel.class,
                AccountRequests.getWithdrawalsList(UserPrefs.getUserId(getPageContext()), startPage));
    }

    @Override
    protected BaseAdapter instanceAdapter(List datas) {
        adapter = new WithdrawRecordAdapter(getPageContext(), datas);
        return adapter;
    }

    @Override
    protected void onItemClickListener(int position) {

    }

    @Override
    public void processHandlerMsg(Message msg) {
        super.processHandlerMsg(msg);
    }

    @Override
    protected int getPageSize() {
        // Page size of 30 items, reported to the base list class.
        return 30;
    }
}
