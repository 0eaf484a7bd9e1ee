/*
 * Shows sign-in counts for the merchant in the "merchant_id" extra, above a paged grid of its
 * members laid out four per row. loadMembers fetches one page on a worker thread into model and
 * fetchedMembers. processHandlerMsg then displays it through showMembers, which replaces the list
 * on page 1 and appends on later pages. A full page of 30 means more may exist, so
 * onScrollStateChanged loads the next page when the list comes to rest at its last row.
 * Pull-to-refresh restarts from page 1. Tapping a member opens SignInListActivity, and a RESULT_OK
 * reply updates that member in place.
 */
package com.zenvirix.youchuangbeike.ui.store;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ModelUtils;
import com.albetia.hhbaseutils.TipUtils;
import com.albetia.hhbaseutils.adapter.HHMultiItemRowListAdapter;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.adapter.store.StoreMerchantMemberListModelAdapter;
import com.zenvirix.youchuangbeike.api.ApiRequests;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.model.store.StoreMemberManagerModel;
import com.zenvirix.youchuangbeike.model.store.StoreMerchantMemberListModel;

import java.util.ArrayList;
import java.util.List;

public class StoreMemberManagerActivity extends HHBaseDataActivity implements AbsListView.OnScrollListener,
		HHRefreshListView.OnRefreshListener {

	private TextView totalView, yesterdayView, openTimeView, todayView;
	private HHRefreshListView listView;

	/**
	 * Replaced by each page fetch; its counters fill the four text views in initValues.
	 */
	private StoreMemberManagerModel model;
	private View footerView;

	/**
	 * pageNo is the page being requested, starting at 1. pageSize is the size of the last fetched
	 * page, and only a value of 30 lets scrolling or the footer offer more.
	 */
	private int pageNo = 1, pageSize = 0;
	/**
	 * fetchedMembers holds only the last page. members collects every page shown and backs
	 * memberAdapter.
	 */
	private List<StoreMerchantMemberListModel> fetchedMembers, members;
	private StoreMerchantMemberListModelAdapter memberAdapter;
	private HHMultiItemRowListAdapter multiItemAdapter;

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.sus_member_manager);
		return false;
	}

	@Override
	public void onPageLoad() {
		loadMembers();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.store_activity_member_manager, null);
		totalView = getViewByID(view, R.id.tv_member_manager_total);
		yesterdayView = getViewByID(view, R.id.tv_member_manager_yesterday);
		openTimeView = getViewByID(view, R.id.tv_member_manager_open_time);
		todayView = getViewByID(view, R.id.tv_member_manager_today);
		listView = getViewByID(view, R.id.lv_member_manager_list);
		return view;
	}

	@Override
	public void initValues() {
		totalView.setText(model.getTotal_signed_count());
		yesterdayView.setText(model.getLast_day_singed_count());
		openTimeView.setText(model.getBusiness_days());
		todayView.setText(model.getToday_signed_count());
	}

	@Override
	public void initListeners() {
		listView.setOnRefreshListener(this);
		listView.setOnScrollListener(this);
	}

	/**
	 * lastVisibleIndex is the count of data rows up to the bottom of the screen. isLoading blocks
	 * a second request while one is in flight.
	 */
	private int lastVisibleIndex = 0;
	private boolean isLoading;

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// After a page of 30, with the last row visible and scrolling stopped, pageNo goes from 1
		// to 2 and the next page is requested. A page of 29 stops further paging.
		if (pageSize == 30 && !isLoading) {
			if (lastVisibleIndex == multiItemAdapter.getCount()) {
				if (scrollState == SCROLL_STATE_IDLE) {
					pageNo++;
					onPageLoad();
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		listView.setFirstVisibleItem(firstVisibleItem);
		// Header and footer views are subtracted so the value compares with
		// multiItemAdapter.getCount(). With first item 0, 8 visible, one header and one footer, it
		// is 6.
		lastVisibleIndex = firstVisibleItem + visibleItemCount - listView.getHeaderViewsCount()
				- listView.getFooterViewsCount();
	}

	@Override
	public void onRefresh() {
		// Resetting to 1 makes showMembers replace members instead of appending to it.
		pageNo = 1;
		onPageLoad();
	}

	private void loadMembers() {
		// Set before the thread starts so that scrolling during the fetch cannot start another
		// load; cleared in processHandlerMsg.
		isLoading = true;
		final String merchantID = getIntent().getStringExtra("merchant_id");
		new Thread(new Runnable() {
			@Override
			public void run() {
				String json = ApiRequests.getMerchantMemberList(merchantID, pageNo);
				model = ModelUtils.getModel(StoreMemberManagerModel.class, json);
				// If the reply cannot be parsed, model is null and fetchedMembers and pageSize
				// keep their values from the previous page.
				if (model != null) {
					fetchedMembers = model.getMember_list();
					pageSize = fetchedMembers.size();
				}
				int code = JsonParser.getCode(json);
				Message msg = getNewHandlerMessage();
				msg.what = 0;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	private void showMembers() {
		if (listView != null) {
			listView.onRefreshComplete();
		}
		// The footer is removed as soon as a page comes back shorter than 30, since no further
		// page is expected.
		if (footerView != null && listView.getFooterViewsCount() > 0) {
			if (pageSize != 30) {
				listView.removeFooterView(footerView);
			}
		}
		// A null or empty page shows an empty grid on page 1. On later pages it only shows a toast
		// and leaves the shown rows untouched.
		if (fetchedMembers == null) {
			if (pageNo == 1) {
				listView.setAdapter(new StoreMerchantMemberListModelAdapter(getPageContext(),
						new ArrayList<StoreMerchantMemberListModel>()));
			} else {
				TipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
			}

		} else if (fetchedMembers.size() == 0) {
			if (pageNo == 1) {
				listView.setAdapter(new StoreMerchantMemberListModelAdapter(getPageContext(),
						new ArrayList<StoreMerchantMemberListModel>()));
			} else {
				TipUtils.getInstance().showToast(getPageContext(), R.string.no_more_data);
			}
		} else {
			if (pageNo == 1) {
				if (members == null) {
					members = new ArrayList<>();
				} else {
					members.clear();
				}
				members.addAll(fetchedMembers);

				// The footer is added only when the first page is full and no footer is present
				// yet; it is inflated once and reused.
				if (pageSize == 30 && listView.getFooterViewsCount() == 0) {
					if (footerView == null) {
						footerView = View.inflate(getPageContext(), R.layout.hh_include_footer, null);
					}
					listView.addFooterView(footerView);
				}
				memberAdapter = new StoreMerchantMemberListModelAdapter(getPageContext(), members);
				// Wraps the member adapter so each row holds four items, with the spacing value 10
				// passed through DensityUtils.dip2px.
				multiItemAdapter = new HHMultiItemRowListAdapter(getPageContext(), memberAdapter, 4,
						DensityUtils.dip2px(getPageContext(), 10.0F), new MemberItemClickListener());
				listView.setAdapter(multiItemAdapter);
			} else {
				// Later pages append to the same members list, so notifying the row wrapper is
				// enough to draw them.
				members.addAll(fetchedMembers);
				multiItemAdapter.notifyDataSetChanged();
			}
		}
	}

	private void openSignInList(int index) {
		Intent intent = new Intent(getPageContext(), SignInListActivity.class);
		intent.putExtra("merchant_id", getIntent().getStringExtra("merchant_id"));
		intent.putExtra("user_id", members.get(index).getUser_id());
		intent.putExtra("type", 1);
		startActivityForResult(intent, 10);
		// Remembers which member was opened, so onActivityResult changes that entry.
		selectedPosition = index;
	}

	private int selectedPosition;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			case 10:
				if (data != null) {
					members.get(selectedPosition).setName("name");
					// Both adapters are notified, because the row wrapper builds its cells from
					// memberAdapter.
					memberAdapter.notifyDataSetChanged();
					multiItemAdapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		TipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case 0:
			// Cleared for every reply, so scrolling can request again after success or failure.
			isLoading = false;
			switch (msg.arg1) {
			// A failed later page steps pageNo back so the same page is requested next time, and
			// the rows already shown stay. A failure on page 1 marks the page FAILED.
			case -1:
				if (pageNo > 1) {
					pageNo--;
					TipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
				} else {
					changeLoadState(HHLoadState.FAILED);
				}
				break;
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				showMembers();
				break;
			// Every code other than -1 and 100, including 100001, lands here. On later pages it
			// means no more data, and on page 1 it means NODATA.
			default:
				if (pageNo > 1) {
					pageNo--;
					TipUtils.getInstance().showToast(getPageContext(), R.string.no_more_data);
				} else {
					changeLoadState(HHLoadState.NODATA);
				}
				break;
			}
			break;
		}
	}

	private class MemberItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			openSignInList(position);
		}

	}

}
