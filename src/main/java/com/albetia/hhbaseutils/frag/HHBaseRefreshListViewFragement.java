/*
 * Base fragment for a paged list with pull-to-refresh, built on HHRefreshListView. onPageLoad and
 * onRefresh load page 1, and reaching the end of the list while idle loads the next page.
 * getListData calls getListDataInThread on a new thread and returns the rows as GET_LIST_DATA,
 * with a fetch number in arg1. processHandlerMsg acts only on the newest number: it updates the
 * load state and either rebuilds the adapter for page 1 or appends later pages. A reply smaller
 * than getPageSize() removes the footer and stops paging.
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

import java.util.ArrayList;
import java.util.List;

/**
 * <p>标题: 基础的ListView封装</p>
 */
public abstract class HHBaseRefreshListViewFragement<T> extends HHBaseDataFragment
		implements
			AbsListView.OnScrollListener,
			AdapterView.OnItemClickListener,
			HHRefreshListView.OnRefreshListener {
    /*** 获取列表数据*/
    public static final int GET_LIST_DATA = 1000;
    /**是否加载更多的标记*/
    public static final String FLAG_LOAD_MORE = "load_more";
    /**是否下拉刷新的标记*/
    public static final String FLAG_REFRESH = "refresh";
    /**标题栏的标题*/
    public static final String FLAG_TITLE = "title";
	private HHRefreshListView mListView;
	private BaseAdapter mAdapter;
	private int mPageIndex = 1;
	/**
	 * Count of data rows from the top through the last visible one, recomputed on every onScroll.
	 */
	private int mVisibleCount = 0;//条目计数
	/**
	 * Row count of the latest accepted reply; only a value equal to getPageSize() lets another
	 * page load.
	 */
	private int mPageCount = 0;//每页条目计数
	private List<T> mList;
	private List<T> mTempList;
	private View mFooterView;
	private boolean mIsLoadMore = true;//是否需要加载更多
	private int mFetchId = 0;//最近一次请求的编号，之前请求的结果不再处理
	private boolean mLoading = false;//是否正在请求数据
    private boolean mRefresh = true;//是否下拉刷新

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.hh_activity_refresh_listview, null);
		mListView = (HHRefreshListView) ViewHelper.findView(view, R.id.hh_lv_base);
		return view;
	}

	@Override
	public void initValues() {
		if(getArguments() != null) {
            // Each flag defaults to true when the key or the whole Bundle is absent.
            mIsLoadMore = getArguments().getBoolean(FLAG_LOAD_MORE, true);
            mRefresh = getArguments().getBoolean(FLAG_REFRESH, true);
		}
	}

	@Override
	public void initListeners() {
		mListView.setOnItemClickListener(this);
		if (mRefresh) {
			mListView.setOnRefreshListener(this);
		}
		mListView.setOnScrollListener(this);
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

	/**
	 * 初始化页面信息，在{@link #initOnCreate()}中被调用
	 */
	protected abstract void loadActivityInfo();

	@SuppressWarnings("unchecked")
	@Override
	public void processHandlerMsg(Message msg) {
		switch (msg.what) {
		case GET_LIST_DATA:
			// arg1是请求的编号，只处理最近一次请求的结果
			if (msg.arg1 != mFetchId) { break; }
			// Cleared only for the newest fetch, so an outdated reply cannot reopen scroll paging
			// mid-load.
			mLoading = false;
			mTempList = (List<T>) msg.obj;
			// Treating null as zero rows means a failed fetch also blocks further paging and
			// removes the footer.
			mPageCount = mTempList == null ? 0 : mTempList.size();
			if (mListView != null) {mListView.onRefreshComplete();}
			if (mFooterView != null && mListView.getFooterViewsCount() > 0) {
				// Example with a page size of 15: a reply of 15 keeps the footer, and a reply of 9
				// removes it as the end of the data.
				if (getPageSize() != mPageCount) { mListView.removeFooterView(mFooterView); }
			}
			if (mTempList == null) {
				changeLoadState(HHLoadState.FAILED);
			} else if (mTempList.size() == 0) {
				// The no-data state is shown only for an empty first page; an empty later page
				// leaves the list unchanged apart from a toast.
				if (mPageIndex == 1) { changeLoadState(HHLoadState.NODATA); }
				else { TipUtils.getInstance().showToast(getPageContext(), R.string.hh_no_data); }
			} else {
				changeLoadState(HHLoadState.SUCCESS);
				if (mPageIndex == 1) {
					// The existing list is cleared rather than replaced, so earlier references
					// from getPageDataList() keep seeing current rows.
					if (mList == null) { mList = new ArrayList<T>(); }else { mList.clear(); }
					mList.addAll(mTempList);
					mAdapter = instanceAdapter(mList);
					if (mIsLoadMore && mPageCount == getPageSize()) {// 当设置加载更多且获取的数量等于每页条数的时候才显示footerView
						if (mListView.getFooterViewsCount() == 0) {
							if (mFooterView == null) { mFooterView = View.inflate(getPageContext(), R.layout.hh_include_footer, null); }
							// The footer is inflated once and added before setAdapter, since older
							// ListView versions refuse footers added after an adapter.
							mListView.addFooterView(mFooterView);
						}
					}
					mListView.setAdapter(mAdapter);
				} else {
					// Appending assumes an earlier page-1 reply has created mList and mAdapter.
					mList.addAll(mTempList);
					mAdapter.notifyDataSetChanged();
				}
			}
			break;
		}
	}

	/** 获取列表的数据  */
	private void getListData() {
		mLoading = true;
		// Fetch number and page are frozen here; a refresh while page 2 is loading makes fetch 3,
		// and the late reply for fetch 2 is ignored.
		final int fetchId = ++mFetchId;
		final int pageIndex = mPageIndex;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Worker thread: the rows of the page asked for when the fetch started go to
				// processHandlerMsg in GET_LIST_DATA, with the fetch's number in arg1.
				sendHandlerMessage(getHandler().obtainMessage(GET_LIST_DATA, fetchId, 0, getListDataInThread(pageIndex)));
			}
		}).start();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Example with no header views: 30 rows with rows 25 to 29 and the footer visible gives
		// mVisibleCount 25+6-1 = 30, matching mAdapter.getCount(), so the next page starts when
		// scrolling stops.
		if (mIsLoadMore && !mLoading && mPageCount == getPageSize() && mVisibleCount == mAdapter.getCount() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			mPageIndex++;
			getListData();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		mListView.setFirstVisibleItem(firstVisibleItem);
		// Data rows up to the last visible item, with header and footer views taken out of the
		// count.
		mVisibleCount = firstVisibleItem + visibleItemCount - mListView.getFooterViewsCount() - mListView.getHeaderViewsCount();
	}

	@Override
	public void onRefresh() {
		// Page 1 makes processHandlerMsg discard the old rows and set a fresh adapter.
		mPageIndex = 1;
		getListData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
		// Header taps only end the refresh indicator, and footer taps land beyond the last data
		// row and do nothing. Other positions lose the header offset, so with one header, position
		// 1 maps to row 0.
		if (position < mListView.getHeaderViewsCount()) {
			mListView.onRefreshComplete();
		} else if (position <= (mListView.getHeaderViewsCount() + mList.size() - 1)) {
			onItemClickListener(position - mListView.getHeaderViewsCount());
		}
	}


	/** 在子线程中加载数据 */
	protected abstract List<T> getListDataInThread(int pageIndex);

	/**  实例化适配器 */
	protected abstract BaseAdapter instanceAdapter(List<T> dataList);

	/** ListView的条目监听器 */
	protected abstract void onItemClickListener(int position);

	/** 每页数目 */
	protected abstract int getPageSize();

	/** 获取数据集合 */
	protected List<T> getPageDataList() {
		return mList;
	}

	protected HHRefreshListView getPageListView(){
		return mListView;
	}

	/**
	 * mPageIndex is read both when a fetch starts and when its reply is handled, so a change here
	 * also decides whether that reply replaces rows (page 1) or appends them.
	 */
	public void setPageIndex(int pageIndex) {
		this.mPageIndex = pageIndex;
	}

	public int getPageIndex() {
		return mPageIndex;
	}


}
