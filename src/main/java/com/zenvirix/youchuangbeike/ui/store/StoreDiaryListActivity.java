/*
 * Lists the current user's work diary entries for the merchant in the "merchant_id" extra, 30 per
 * page, loaded by the base list activity through getListDataInThread. Tapping a row opens
 * StoreDiaryAddActivity in edit mode for that entry. The top-bar add button opens the same screen
 * with diary id "0" and no edit flag. Both use request code 0, and a RESULT_OK reply reloads the
 * list through onRefresh.
 */
package com.zenvirix.youchuangbeike.ui.store;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.ModelUtils;
import com.albetia.hhbaseutils.manager.DefaultTopViewManager;
import com.albetia.hhbaseutils.ui.HHBaseListViewActivity;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.adapter.store.StoreDiaryListAdapter;
import com.zenvirix.youchuangbeike.api.ApiRequests;
import com.zenvirix.youchuangbeike.model.store.StoreDiaryModel;
import com.zenvirix.youchuangbeike.utils.UserPrefs;

import java.util.List;

/**
 * 商店工作日志列表界面
 */
public class StoreDiaryListActivity extends HHBaseListViewActivity<StoreDiaryModel> implements View.OnClickListener {

	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.dl_diary_manager);
		DefaultTopViewManager title = getTopManager().getAvailableManager();
		// Makes the top bar's "more" slot an add button whose clicks go to onClick.
		title.getMoreTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.top_add_white, 0, 0, 0);
		title.getMoreLayout().setOnClickListener(this);
	}

	@Override
	public void initValues() {
		super.initValues();
		// A zero divider height draws the rows with no separator lines.
		getPageListView().setDividerHeight(0);
	}

	@Override
	protected List<StoreDiaryModel> getListDataInThread(int pageIndex) {
		String userId = UserPrefs.getUserId(getPageContext());
		String merchantId = getIntent().getStringExtra("merchant_id");
		// Unlike the authorization list, pageIndex is passed through to the request.
		String json = ApiRequests.getDirectorDiaryList(userId, merchantId, pageIndex);
		return ModelUtils.getModelList(StoreDiaryModel.class, json);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<StoreDiaryModel> list) {
		return new StoreDiaryListAdapter(getPageContext(), list);
	}

	@Override
	protected int getPageSize() {
		return 30;
	}

	@Override
	protected void onItemClickListener(int position) {
		Intent intent = new Intent(getPageContext(), StoreDiaryAddActivity.class);
		intent.putExtra("diary_id", getPageDataList().get(position).getDiary_id());
		intent.putExtra("merchant_id", getIntent().getStringExtra("merchant_id"));
		// With is_edit set, the diary screen fetches the entry's current text by this diary id
		// before showing it.
		intent.putExtra("is_edit", true);
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Both the add and the edit flow use request code 0, so either save triggers a reload.
			case 0:
				onRefresh();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hh_ll_top_more: {
			Intent intent = new Intent(getPageContext(), StoreDiaryAddActivity.class);
			// Diary id "0" without is_edit makes the diary screen skip the fetch and start with an
			// empty entry.
			intent.putExtra("diary_id", "0");
			intent.putExtra("merchant_id", getIntent().getStringExtra("merchant_id"));
			startActivityForResult(intent, 0);
			break;
		}

		default:
			break;
		}
	}
}
