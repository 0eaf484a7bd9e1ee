/*
 * Shows the current user's winning records in a paged list: the base class asks
 * getListDataInThread for each page and wraps the result in the adapter from instanceAdapter. A
 * tap on a child view inside a row comes back through adapterViewClick, which opens the goods
 * detail page for that winning record; whole-row taps do nothing.
 */
package com.zenvirix.youchuangbeike.ui.income;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.ModelUtils;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.adapter.income.GameWinnerListAdapter;
import com.zenvirix.youchuangbeike.api.IncomeApi;
import com.zenvirix.youchuangbeike.imp.AdapterViewClickListener;
import com.zenvirix.youchuangbeike.model.income.GameWinnerListModel;
import com.zenvirix.youchuangbeike.moduleshops.ui.ShopsGoodsInfoActivity;
import com.zenvirix.youchuangbeike.utils.UserPrefs;

import java.util.List;

public class LuckWinnerListActivity
		extends HHBaseRefreshListViewActivity<GameWinnerListModel> implements
		AdapterViewClickListener {

	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.win_record);
	}

	@Override
	protected List<GameWinnerListModel> getListDataInThread(int pageIndex) {
		// Requests page pageIndex of the winning list for the stored user id and parses the raw
		// response into GameWinnerListModel items.
		String result = IncomeApi.getUserWinningList(
				UserPrefs.getUserId(getPageContext()), pageIndex);
		return ModelUtils.getModelList(GameWinnerListModel.class, result);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<GameWinnerListModel> list) {
		GameWinnerListAdapter adapter = new GameWinnerListAdapter(
				getPageContext(), list);
		// Routes taps on views inside a row to adapterViewClick, because onItemClickListener is
		// left empty.
		adapter.setListener(this);
		return adapter;
	}

	@Override
	protected void onItemClickListener(int position) {
	}

	@Override
	public void adapterViewClick(int position, View child) {
		Intent intent = new Intent(getPageContext(), ShopsGoodsInfoActivity.class);
		// position indexes getPageDataList, so it must match the list the adapter was built with;
		// the goods id comes from the record's key id.
		intent.putExtra("goods_id" ,
				getPageDataList().get(position).getKey_id());
		intent.putExtra("order_source"  ,"3");
		intent.putExtra("key_id" ,
				getPageDataList().get(position).getUser_winning_id()); // 中奖订单id
		startActivity(intent);
	}

	@Override
	protected int getPageSize() {
		// Each page request is sized at 30 records.
		return 30;
	}

}
