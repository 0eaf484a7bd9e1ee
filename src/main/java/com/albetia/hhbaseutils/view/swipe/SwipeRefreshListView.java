/*
 * Adds no behaviour of its own. All three constructors pass straight to HHRefreshListView, so
 * pull-to-refresh and list handling come entirely from that class; this type only gives the list
 * its own class name.
 */
package com.albetia.hhbaseutils.view.swipe;

import android.content.Context;
import android.util.AttributeSet;

import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView;

/**
 * 列表Fragment和列表Activity用的下拉刷新列表；条目可以是{@link SwipeMenuLayout}，左滑显示侧滑菜单
 */
public class SwipeRefreshListView extends HHRefreshListView {

	public SwipeRefreshListView(Context context) {
		super(context);
	}

	public SwipeRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SwipeRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
