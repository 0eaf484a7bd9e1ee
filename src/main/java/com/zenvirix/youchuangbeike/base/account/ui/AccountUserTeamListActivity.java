/*
 * Shows the members of one team level in a paged, refreshable list. The level extra, which
 * defaults to 1 when absent, picks the page title and is sent to the server with the user id and
 * page index. Each page of the reply is parsed into team models and shown by UserTeamAdapter, 30
 * items per page.
 */
package com.zenvirix.youchuangbeike.base.account.ui;

import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.ModelUtils;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.base.account.AccountRequests;
import com.zenvirix.youchuangbeike.base.account.adapter.UserTeamAdapter;
import com.zenvirix.youchuangbeike.base.account.model.AccountUserTeamModel;
import com.zenvirix.youchuangbeike.utils.UserPrefs;

import java.util.List;

public class AccountUserTeamListActivity extends HHBaseRefreshListViewActivity {

	@Override
	protected void loadActivityInfo() {
		// A level outside 1 to 3 leaves the page title unchanged.
		switch (getIntent().getIntExtra("level", 1)) {
		case 1:
			setPageTitle(R.string.one_level_team);
			break;
		case 2:
			setPageTitle(R.string.two_level_team);
			break;
		case 3:
			setPageTitle(R.string.three_level_team);
			break;
		}
	}

	@Override
	protected List getListDataInThread(int pageIndex) {
		// The level is read from the Intent for every page, so each page request asks for the same
		// level.
		String reusult = AccountRequests.getUserList(UserPrefs.getUserId(getPageContext()), pageIndex, getIntent().getIntExtra("level", 1));
		return ModelUtils.getModelList(AccountUserTeamModel.class, reusult);
	}

	@Override
	protected BaseAdapter instanceAdapter(List list) {
		return new UserTeamAdapter(getPageContext(), list);
	}

	@Override
	protected void onItemClickListener(int position) {

	}

	@Override
	protected int getPageSize() {
		return 30;
	}

}
