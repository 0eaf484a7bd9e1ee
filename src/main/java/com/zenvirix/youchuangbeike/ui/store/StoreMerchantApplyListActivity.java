/*
 * Lets the user pick one of their merchants. The list is fetched for the current user with the
 * fixed argument "1" and shown through FilterTextViewAdapter. The chosen StoreUserStoreModel is
 * returned as the extra "model" with RESULT_OK. StoreMemberSignInActivity starts this screen for
 * request 10 and switches to the returned merchant.
 */
package com.zenvirix.youchuangbeike.ui.store;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.ModelUtils;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.adapter.FilterTextViewAdapter;
import com.zenvirix.youchuangbeike.api.ApiRequests;
import com.zenvirix.youchuangbeike.imp.OnItemChooseCilckListener;
import com.zenvirix.youchuangbeike.model.store.StoreUserStoreModel;
import com.zenvirix.youchuangbeike.utils.UserPrefs;

import java.util.List;

public class StoreMerchantApplyListActivity extends HHBaseRefreshListViewActivity<StoreUserStoreModel> {

	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.change_merchant);
	}

	@Override
	protected List<StoreUserStoreModel> getListDataInThread(int pageIndex) {
		String json = ApiRequests.getMerchantApplyList(UserPrefs.getUserId(getPageContext()), "1");
		return ModelUtils.getModelList(StoreUserStoreModel.class, json);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<StoreUserStoreModel> list) {
		// The adapter's choose callback and a plain row click both return the item at that
		// position from the page data list and then finish, so either path yields the same result.
		return new FilterTextViewAdapter(getPageContext(), list, false, new OnItemChooseCilckListener() {

			@Override
			public void OnItemCilckListener(int position, String id, String name, FilterTextViewAdapter adapter) {
				Intent intent = new Intent();
				intent.putExtra("model", getPageDataList().get(position));
				setResult(RESULT_OK,intent);
				finish();
			}
		});
	}

	@Override
	protected int getPageSize() {
		// Pages hold 30 items.
		return 30;
	}

	@Override
	protected void onItemClickListener(int position) {
		Intent intent = new Intent();
		intent.putExtra("model", getPageDataList().get(position));
		setResult(RESULT_OK,intent);
		finish();
	}

}
