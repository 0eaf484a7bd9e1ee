/*
 * Keeps all paging and refresh behaviour of HHBaseListViewActivity and only swaps in the
 * hh_activity_refresh_listview layout, whose list is looked up by hh_lv_base.
 */
package com.albetia.hhbaseutils.ui;

import android.view.View;

import com.albetia.hhbaseutils.R;

/**
 * 下拉刷新列表Activity的基类：和{@link HHBaseListViewActivity}一样下拉刷新、滚动到底部加载下一页，
 * 列表是普通的下拉刷新列表(没有侧滑菜单)。
 *
 * @param <T> 数据的类型
 */
public abstract class HHBaseRefreshListViewActivity<T> extends HHBaseListViewActivity<T> {

	@Override
	public View initView() {
		return initListView(R.layout.hh_activity_refresh_listview);
	}
}
