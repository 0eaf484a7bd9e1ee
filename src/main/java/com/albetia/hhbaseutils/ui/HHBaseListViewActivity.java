/*
 * Runs a paged list screen: onPageLoad starts the first fetch, each fetch calls
 * getListDataInThread on a new thread and posts the result back through the handler, and
 * processHandlerMsg applies it on the handler's thread. The fields pageIndex, pageCount, loading
 * and fetchId are shared by the fetch, the scroll listener and the refresh listener. Page 1
 * rebuilds the adapter over the same dataList, while later pages append to it. A refresh resets
 * pageIndex to 1 and starts a new request, which makes any reply still in flight stale.
 */
package com.albetia.hhbaseutils.ui;

import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.R;
import com.albetia.hhbaseutils.TipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表Activity的基类：下拉刷新，滚动到底部加载下一页。
 * 数据在子线程中通过{@link #getListDataInThread(int)}获取：返回null表示失败，空集合表示没有更多数据；
 * 获取到的数量等于{@link #getPageSize()}时显示底部的加载更多。
 * Intent的"load_more"和"refresh"(默认都是true)可以关闭加载更多和下拉刷新。
 *
 * @param <T> 数据的类型
 */
public abstract class HHBaseListViewActivity<T> extends HHBaseDataActivity implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener, HHRefreshListView.OnRefreshListener {
	/** 获取列表数据 */
	public static final int GET_LIST_DATA = 1000;
	/** 是否加载更多的标记 */
	public static final String FLAG_LOAD_MORE = "load_more";
	/** 是否下拉刷新的标记 */
	public static final String FLAG_REFRESH = "refresh";

	/**
	 * Set only by initListView, from the layout's hh_lv_base view.
	 */
	private HHRefreshListView listView;
	/**
	 * Replaced by a new instance each time a non-empty page 1 arrives, so it is null until then
	 * and load-more stays off.
	 */
	private BaseAdapter adapter;
	/**
	 * Created once and then cleared and refilled, so every adapter instanceAdapter builds gets
	 * this same list object.
	 */
	private List<T> dataList;
	/** 子线程获取到的数据 */
	private List<T> tempList;
	/** 当前页 */
	private int pageIndex = 1;
	/** 最后一次获取到的数量 */
	private int pageCount = 0;
	/** 最后一个可见的数据条目 */
	private int visibleCount = 0;
	/**
	 * Inflated on first need and reused, so removing and re-adding it never inflates twice.
	 */
	private View footerView;
	private boolean loadMoreEnabled = true;
	private boolean refreshEnabled = true;
	/** 最近一次请求的编号，之前请求的结果不再处理 */
	private int fetchId = 0;
	/** 是否正在请求数据 */
	private boolean loading = false;

	@Override
	public View initView() {
		return initListView(R.layout.hh_activity_listview);
	}

	/** 加载列表的布局，列表的id是hh_lv_base */
	protected View initListView(int layoutID) {
		View view = View.inflate(getPageContext(), layoutID, null);
		listView = getViewByID(view, R.id.hh_lv_base);
		return view;
	}

	@Override
	public void initValues() {
		// A missing extra leaves both features on.
		loadMoreEnabled = getIntent().getBooleanExtra(FLAG_LOAD_MORE, true);
		refreshEnabled = getIntent().getBooleanExtra(FLAG_REFRESH, true);
	}

	@Override
	public void initListeners() {
		listView.setOnItemClickListener(this);
		// HHRefreshListView ignores pulls while it has no listener, so skipping this call is
		// enough to turn refresh off.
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
		getListData();
	}

	/** 初始化页面信息，在{@link #initOnCreate()}中被调用 */
	protected abstract void loadActivityInfo();

	@SuppressWarnings("unchecked")
	@Override
	public void processHandlerMsg(Message msg) {
		switch (msg.what) {
		case GET_LIST_DATA:
			// arg1是请求的编号，只处理最近一次请求的结果
			if (msg.arg1 != fetchId) {
				break;
			}
			// Cleared only for the newest request, so a stale reply cannot allow a second
			// load-more while one is still running.
			loading = false;
			tempList = (List<T>) msg.obj;
			// A failure counts as 0 rows. With a page size of 20, a reply of 20 keeps load-more
			// possible, while a reply of 7 or a failure stops it until a refresh brings back a
			// full page.
			pageCount = tempList == null ? 0 : tempList.size();
			if (listView != null) {
				listView.onRefreshComplete();
			}
			// A page of another size than getPageSize() is the last one, so the footer goes.
			if (footerView != null && listView.getFooterViewsCount() > 0 && getPageSize() != pageCount) {
				listView.removeFooterView(footerView);
			}
			// On failure pageIndex keeps the number of the page that failed, and with pageCount at
			// 0 no further load-more starts.
			if (tempList == null) {
				changeLoadState(HHLoadState.FAILED);
			} else if (tempList.size() == 0) {
				// An empty first page is no data; an empty later page only says so and keeps the list.
				if (pageIndex == 1) {
					changeLoadState(HHLoadState.NODATA);
				} else {
					TipUtils.getInstance().showToast(getPageContext(), R.string.hh_no_data);
				}
			} else {
				changeLoadState(HHLoadState.SUCCESS);
				// Page 1 (first load or refresh) replaces the list with a new adapter; later pages append.
				if (pageIndex == 1) {
					if (dataList == null) {
						dataList = new ArrayList<T>();
					} else {
						dataList.clear();
					}
					dataList.addAll(tempList);
					// The same dataList is passed again, so the new adapter shows the list just
					// refilled.
					adapter = instanceAdapter(dataList);
					// The footer is added before setAdapter, which older ListView versions
					// require.
					if (loadMoreEnabled && pageCount == getPageSize() && listView.getFooterViewsCount() == 0) {
						if (footerView == null) {
							footerView = View.inflate(getPageContext(), R.layout.hh_include_footer, null);
						}
						listView.addFooterView(footerView);
					}
					listView.setAdapter(adapter);
				} else {
					// Reached only for pages after 1, and load-more requires a non-null adapter,
					// so dataList and adapter already exist here.
					dataList.addAll(tempList);
					adapter.notifyDataSetChanged();
				}
			}
			break;
		}
	}

	/** 在子线程中获取当前页的数据，结果和请求的编号(arg1)一起发给processHandlerMsg */
	private void getListData() {
		loading = true;
		// The id and page are captured now, so a later refresh or change to pageIndex cannot alter
		// what this thread fetches or how its reply is matched.
		final int id = ++fetchId;
		final int page = pageIndex;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The fetch runs off the main thread; the reply carries the request id in arg1 and
				// the list (or null) in obj.
				sendHandlerMessage(getHandler().obtainMessage(GET_LIST_DATA, id, 0, getListDataInThread(page)));
			}
		}).start();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The next page loads once a full page came back, the last data row is shown and scrolling stopped.
		if (!loading && loadMoreEnabled && pageCount == getPageSize() && adapter != null && visibleCount == adapter.getCount()
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// pageIndex is advanced before the fetch so the reply is handled as an appended page.
			pageIndex++;
			getListData();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// HHRefreshListView only allows a pull when this value is 0, and it has no other way to
		// learn it.
		listView.setFirstVisibleItem(firstVisibleItem);
		// Header and footer rows are taken off so the result counts data rows. With 1 header, 1
		// footer, first visible 5 and 12 visible, the result is 5+12-1-1 = 15, which equals an
		// adapter of 15 rows when the last one is on screen.
		visibleCount = firstVisibleItem + visibleItemCount - listView.getFooterViewsCount()
				- listView.getHeaderViewsCount();
	}

	@Override
	public void onRefresh() {
		// Going back to page 1 makes the reply replace the whole list.
		pageIndex = 1;
		getListData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A tap on the pull header only resets it to its collapsed state.
		if (position < listView.getHeaderViewsCount()) {
			listView.onRefreshComplete();
		} else if (position <= listView.getHeaderViewsCount() + dataList.size() - 1) {
			onItemClickListener(position - listView.getHeaderViewsCount());
		}
	}

	/** 在子线程中获取第pageIndex页的数据，失败时返回null */
	protected abstract List<T> getListDataInThread(int pageIndex);

	/** 实例化适配器 */
	protected abstract BaseAdapter instanceAdapter(List<T> dataList);

	/** 条目的点击事件，位置不包括头部 */
	protected abstract void onItemClickListener(int position);

	/** 每页的数量 */
	protected abstract int getPageSize();

	/** 数据集合 */
	protected List<T> getPageDataList() {
		return dataList;
	}

	/** 列表 */
	protected HHRefreshListView getPageListView() {
		return listView;
	}

	/** 设置下次获取的页码，1表示结果替换整个列表 */
	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getPageIndex() {
		return pageIndex;
	}
}
