/*
 * Shows red adverts as a paged list with pull-to-refresh and load-more. loadAdverts fetches page
 * pageNumber on a worker thread into newAdverts and posts message 0. On the UI thread, showAdverts
 * then replaces the list for page 1 or appends later pages. Refreshing resets pageNumber to 1.
 * Scrolling to the end while idle loads the next page, but only when the last page was full (30
 * items) and no load is running. Tapping an item opens AdvertDetailActivity if the user is logged
 * in, and the login page otherwise.
 */
package com.zenvirix.youchuangbeike.ui.income;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ModelUtils;
import com.albetia.hhbaseutils.TipUtils;
import com.albetia.hhbaseutils.adapter.HHMultiItemRowListAdapter;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.adapter.income.AdvertListAdapter;
import com.zenvirix.youchuangbeike.api.IncomeApi;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.model.income.IncomeLookAdvertModel;
import com.zenvirix.youchuangbeike.ui.login.LoginActivity;
import com.zenvirix.youchuangbeike.utils.UserPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 收益--广告--列表
 *
 */
public class AdvertListActivity extends HHBaseDataActivity implements
		View.OnClickListener, AbsListView.OnScrollListener,
		HHRefreshListView.OnRefreshListener {

	private HHRefreshListView listView;
	private View footerView;
	private List<IncomeLookAdvertModel> adverts;
	private List<IncomeLookAdvertModel> newAdverts;
	private HHMultiItemRowListAdapter adapter;
	private int pageNumber = 1;
	/**
	 * Size of the last fetched page; 30 is taken to mean more pages may follow.
	 */
	private int pageSize = 0;
	/**
	 * Index past the last visible data row, computed in onScroll without header and footer rows.
	 */
	private int lastVisibleItem = 0;
	/**
	 * Set before each fetch and cleared when message 0 arrives, so a scroll cannot start a second
	 * page load.
	 */
	private boolean isLoading;

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.advert);
		return false;
	}

	@Override
	public void onPageLoad() {
		loadAdverts();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(),
				R.layout.activity_advert_list, null);
		listView = getViewByID(view, R.id.lv_advert_list);
		return view;
	}

	@Override
	public void initValues() {

	}

	@Override
	public void initListeners() {
		listView.setOnRefreshListener(this);
		listView.setOnScrollListener(this);
	}

	@Override
	public void onClick(View v) {

	}

	private void loadAdverts() {
		isLoading = true;
		new Thread(new Runnable() {

			@Override
			public void run() {
				String jsonString = IncomeApi.getRedAdvertList(
						"0",
						UserPrefs.getUserId(getPageContext()),
						pageNumber);
				// Written on the worker thread and read by showAdverts only after message 0 is
				// handled.
				newAdverts = ModelUtils.getModelList(
						IncomeLookAdvertModel.class, jsonString);
				int code = JsonParser.getCode(jsonString);
				Message msg = getNewHandlerMessage();
				msg.what = 0;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	private void showAdverts() {
		if (listView != null) {
			listView.onRefreshComplete();
		}
		// A failed parse (null) counts as an empty page, which turns off load-more.
		pageSize = newAdverts == null ? 0 : newAdverts.size();
		// Any page that is not full, including a failed one, removes the loading footer because no
		// more pages are expected.
		if (footerView != null && listView.getFooterViewsCount() > 0
				&& pageSize != 30) {
			listView.removeFooterView(footerView);
		}
		if (newAdverts == null) {
			// On page 1, a failure or an empty result replaces the list with a load-state screen.
			// On later pages it only shows a toast and keeps the rows already loaded.
			if (pageNumber == 1) {
				changeLoadState(HHLoadState.FAILED);
			} else {
				TipUtils.getInstance().showToast(
						getPageContext(), R.string.hh_net_error);
			}
		} else if (newAdverts.size() == 0) {
			if (pageNumber == 1) {
				changeLoadState(HHLoadState.NODATA);
			} else {
				TipUtils.getInstance().showToast(getPageContext(),
						R.string.no_more_data);
			}
		} else {
			if (pageNumber == 1) {
				changeLoadState(HHLoadState.SUCCESS);
				if (adverts == null) {
					adverts = new ArrayList<IncomeLookAdvertModel>();
				} else {
					adverts.clear();
				}
				adverts.addAll(newAdverts);
				// The footer is only added after a full first page; later full pages keep the
				// footer that is already there.
				if (pageSize == 30 && listView.getFooterViewsCount() == 0) {
					if (footerView == null) {
						footerView = View.inflate(getPageContext(),
								R.layout.hh_include_footer, null);
					}
					listView.addFooterView(footerView);
				}
				AdvertListAdapter ra = new AdvertListAdapter(
						getPageContext(), adverts);
				// A new adapter is built on each page-1 load, so a refresh replaces the old rows
				// and the click listener.
				adapter = new HHMultiItemRowListAdapter(getPageContext(),
						ra, 3, DensityUtils.dip2px(getPageContext(), 10),
						new ItemClickListener());
				listView.setAdapter(adapter);
			} else {
				// Later pages append to the same list and only notify the existing adapter.
				adverts.addAll(newAdverts);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		TipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case 0:
			isLoading = false;
			showAdverts();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		pageNumber = 1;
		onPageLoad();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Example: after a full page of 30, scrolling until lastVisibleItem reaches
		// adapter.getCount() and stopping loads page 2.
		if (!isLoading && pageSize == 30 && lastVisibleItem == adapter.getCount()
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			pageNumber++;
			onPageLoad();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		listView.setFirstVisibleItem(firstVisibleItem);
		// Example: with first visible item 25, 7 visible rows, 1 header and 1 footer, this gives
		// 25 + 7 − 1 − 1 = 30, which matches a 30-row adapter.
		lastVisibleItem = firstVisibleItem + visibleItemCount
				- listView.getHeaderViewsCount()
				- listView.getFooterViewsCount();
	}

	private class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			openAdvert(position);
		}

	}

	private void openAdvert(int position) {
		// Without a login, the detail page is not opened and the login page is shown instead.
		if (UserPrefs.isLogin(getPageContext())) {
			Intent intent = new Intent(getPageContext(),
					AdvertDetailActivity.class);
			intent.putExtra("advert_id",
					adverts.get(position).getRed_advert_id());
			// mark 1 tells the detail page to send state 2 through HHStateNotifier when the advert
			// turns out to be expired.
			intent.putExtra("mark", 1);
			intent.putExtra("title", adverts.get(position)
					.getRed_advert_title());
			startActivity(intent);
		} else {
			startActivity(new Intent(getPageContext(),
					LoginActivity.class));
		}
	}

}
