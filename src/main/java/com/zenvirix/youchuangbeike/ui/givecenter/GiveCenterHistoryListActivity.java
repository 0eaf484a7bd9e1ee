/*
 * Pages through the current user's give-center sign-up history, 30 rows per request, fetched with
 * GoodsApi in the base class's data-loading callback and parsed into GiveCenterHistoryListModel
 * rows. Whole-row clicks are ignored. Taps inside a row reach adapterViewClick through the adapter
 * listener and open the goods detail page, and a RESULT_OK from that page refreshes the list.
 */
package com.zenvirix.youchuangbeike.ui.givecenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.ModelUtils;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.adapter.givecenter.GiveCenterHistoryAdapter;
import com.zenvirix.youchuangbeike.api.GoodsApi;
import com.zenvirix.youchuangbeike.imp.AdapterViewClickListener;
import com.zenvirix.youchuangbeike.model.givecenter.GiveCenterHistoryListModel;
import com.zenvirix.youchuangbeike.moduleshops.ui.ShopsGoodsInfoActivity;
import com.zenvirix.youchuangbeike.utils.UserPrefs;

import java.util.List;

public class GiveCenterHistoryListActivity extends HHBaseRefreshListViewActivity<GiveCenterHistoryListModel> implements
		AdapterViewClickListener {
	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.give_history);
	}

	@Override
	protected List<GiveCenterHistoryListModel> getListDataInThread(int pageIndex) {
		String json = GoodsApi.getGoodsGiveSignupList(UserPrefs.getUserId(getPageContext()), pageIndex);
		return ModelUtils.getModelList(GiveCenterHistoryListModel.class, json);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<GiveCenterHistoryListModel> list) {
		GiveCenterHistoryAdapter adapter = new GiveCenterHistoryAdapter(getPageContext(), list);
		adapter.setListenrer(this);
		return adapter;
	}

	@Override
	protected void onItemClickListener(int position) {
	}

	@Override
	public void adapterViewClick(int position, View viewClicked) {
		Intent intent = new Intent(getPageContext(), ShopsGoodsInfoActivity.class);
		// position indexes getPageDataList. Along with the goods id, the detail page receives the
		// fixed order_source "4" and this row's sign-up id as key_id.
		intent.putExtra("goods_id", getPageDataList().get(position).getGoods_id());
		intent.putExtra("order_source", "4");
		intent.putExtra("key_id", getPageDataList().get(position).getGoods_give_sign_up_id());
		startActivityForResult(intent, 10);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (Activity.RESULT_OK == resultCode) {
			// Only request 10, the goods detail page, triggers a reload after RESULT_OK.
			switch (requestCode) {
				case 10:
					onRefresh();
					break;
			}
		}
	}

	@Override
	public void initValues() {
		super.initValues();
		// 隐藏分割线
		getPageListView().setDividerHeight(0);
	}

	//每页数据的条数
	@Override
	protected int getPageSize() {
		return 30;
	}
}
