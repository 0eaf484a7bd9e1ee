/*
 * Base fragment for a paged list. onPageLoad and onRefresh fetch page 1, and onScrollStateChanged
 * fetches the next page once the list comes to rest on its last row. fetchListData runs
 * getListDataInThread on a new thread and posts the rows back as message 1000, tagged with a
 * request number. processHandlerMsg drops every reply except the latest, then sets the load state,
 * replaces or extends dataList, and adds or removes the footer. pageCount, the size of the last
 * reply, gates both the footer and further paging: only a full page of getPageSize() rows allows
 * another load.
 */
package com.albetia.hhbaseutils.frag;

import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.ViewHelper;
import com.albetia.hhbaseutils.TipUtils;
import com.albetia.hhbaseutils.R;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView;
import com.albetia.hhbaseutils.view.swipe.SwipeRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表Fragment基类
 *
 * @param <T> 数据list的类型
 */
public abstract class HHBaseListViewFragement<T> extends HHBaseDataFragment implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener,HHRefreshListView.OnRefreshListener {

	/** 列表 */
	private SwipeRefreshListView listView;
	/** 数据集合 */
	private List<T> dataList;
	/** 适配器 */
	private BaseAdapter adapter;

	/** 当前页 */
	private int pageIndex = 1;
	/** 可见条目总数 */
	private int visibleCount = 0;
	/** 每页获取到的数据量 */
	private int pageCount = 0;
	/** 获取子线程的数据 */
	private List<T> tempList;
	/** 是否正在请求数据 */
	private boolean isLoading = false;
	/** 最近一次请求的编号，之前请求的结果不再处理 */
	private int fetchId = 0;

	/** 底部View */
	private View footerView;

	/** 是否需要加载更多，默认打开加载更多 */
	private boolean loadMoreEnabled = true;
	/** 是否支持刷新,默认打开刷新功能 */
	private boolean refreshEnabled = true;



	@Override
	public View initView() {
		View view = View.inflate(getPageContext(),
				R.layout.hh_activity_listview, null);
		listView = (SwipeRefreshListView) ViewHelper.findView(view,R.id.hh_lv_base);
		return view;
	}

	@Override
	public void initValues() {
		if (getArguments() != null) {
			// A missing Bundle or missing key leaves both load-more and pull-to-refresh on.
			loadMoreEnabled = getArguments().getBoolean("load_more", true);
			refreshEnabled = getArguments().getBoolean("refresh", true);
		}
	}

	@Override
	public void initListeners() {
		listView.setOnItemClickListener(this);
		// With refresh off, pull gestures never reach onRefresh, and page 1 comes from onPageLoad.
		if (refreshEnabled) {
			listView.setOnRefreshListener(this);
		}
		listView.setOnScrollListener(this);
	}


	@Override
	public boolean initOnCreate() {
		loadActivityInfo();
		return false;
	}

	@Override
	public void onPageLoad() {
		fetchListData();
	}

	/**
	 * 初始化页面信息，在{@link #initOnCreate()}中被调用
	 */
	protected abstract void loadActivityInfo();

	@SuppressWarnings("unchecked")
	@Override
	public void processHandlerMsg(Message msg) {
		switch (msg.what) {
		case 1000:// 获取列表数据
			// arg1是请求的编号，只处理最近一次请求的结果
			if (msg.arg1 != fetchId) {
				break;
			}
			// The flag is cleared only for the latest request, so a stale reply cannot let a
			// scroll start a second load while the current one is still running.
			isLoading = false;
			tempList = (List<T>) msg.obj;
			// A null reply counts as zero rows, so a failed fetch also stops further paging.
			pageCount = tempList == null ? 0 : tempList.size();
			if (listView != null) {
				listView.onRefreshComplete();
			}
			// Example with getPageSize() 20: a reply of 7 rows removes the footer to mark the end
			// of the list, while a reply of 20 keeps it.
			if (footerView != null && listView.getFooterViewsCount() > 0) {
				// 判断每页获取到的数据是不是和设定的每页数据条数一样，如果不一样就删除FooterView
				if (getPageSize() != pageCount) {
					listView.removeFooterView(footerView);
				}
			}
			// 如果请求没有过错，联网返回的list也不为空表示请求成功
			if (tempList == null) {
				changeLoadState(HHLoadState.FAILED);
			} else if (tempList.size() == 0) {
				// An empty first page shows the no-data state; an empty later page keeps the rows
				// already shown and only shows a toast.
				if (pageIndex == 1) {
					changeLoadState(HHLoadState.NODATA);
				} else {
					TipUtils.getInstance().showToast(getPageContext(), R.string.hh_no_data);
				}
			} else {
				changeLoadState(HHLoadState.SUCCESS);
				if (pageIndex == 1) {
					// The same list object is reused on refresh, so a list returned earlier by
					// getPageDataList() stays current.
					if (dataList == null) {
						dataList = new ArrayList<T>();
					} else {
						dataList.clear();
					}
					dataList.addAll(tempList);
					adapter = instanceAdapter(dataList);
					if (loadMoreEnabled && pageCount == getPageSize()) {// 当设置加载更多且获取的数量等于每页条数的时候才显示footerView
						if (listView.getFooterViewsCount() == 0) {
							if (footerView == null) {
								footerView = View.inflate(getPageContext(),
										R.layout.hh_include_footer, null);
							}
							// The footer is added before setAdapter because older ListView
							// versions accept footers only before an adapter is set.
							listView.addFooterView(footerView);
						}
					}
					listView.setAdapter(adapter);
				} else {
					// Later pages append to the rows, relying on the page-1 branch having already
					// created dataList and adapter.
					dataList.addAll(tempList);
					adapter.notifyDataSetChanged();
				}
			}
			break;
		}
	}

	/** 请求数据 */
	private void fetchListData() {
		isLoading = true;
		// The request number and page are captured now, so the reply carries the values from the
		// start of this fetch; a refresh during a page-3 load makes ids 4 then 5, and reply 4 is
		// dropped.
		final int id = ++fetchId;
		final int page = pageIndex;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs on a worker thread. The rows of the page asked for when the request started go
				// to processHandlerMsg in message 1000, with the request's number in arg1.
				sendHandlerMessage(getHandler().obtainMessage(1000, id, 0, getListDataInThread(page)));
			}
		}).start();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 当不再滚动的时候
		if (!isLoading && loadMoreEnabled && pageCount == getPageSize() && visibleCount == adapter.getCount()
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			pageIndex++;
			fetchListData();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		listView.setFirstVisibleItem(firstVisibleItem);
		// Turns the index just past the last visible item into a count of data rows by subtracting
		// the header and footer views.
		visibleCount = firstVisibleItem + visibleItemCount
				- listView.getFooterViewsCount()
				- listView.getHeaderViewsCount();
	}

	@Override
	public void onRefresh() {
		// Resetting to page 1 makes processHandlerMsg replace dataList and rebuild the adapter
		// instead of appending.
		pageIndex = 1;
		fetchListData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions include header views. A tap on a header only ends the refresh indicator, and a
		// tap on the footer falls past the last data row and is ignored. Other taps are shifted to
		// a 0-based index, so with one header, position 3 becomes index 2.
		if (position < listView.getHeaderViewsCount()) {
			listView.onRefreshComplete();
		} else if (position <= (listView.getHeaderViewsCount()
				+ dataList.size() - 1)) {
			onItemClickListener(position - listView.getHeaderViewsCount());
		}
	}

	/** 加载动态数据 */
	protected abstract List<T> getListDataInThread(int pageIndex);

	/**  实例化适配器 */
	protected abstract BaseAdapter instanceAdapter(List<T> dataList);

	/** ListView的条目监听器 */
	protected abstract void onItemClickListener(int position);

	/** 每页数目 */
	protected abstract int getPageSize();

	/** 获取数据集合 */
	protected List<T> getPageDataList() {
		return dataList;
	}

	/**
	 * 获取当前页的列表
	 */
	protected SwipeRefreshListView getPageListView(){
		return listView;
	}


}
