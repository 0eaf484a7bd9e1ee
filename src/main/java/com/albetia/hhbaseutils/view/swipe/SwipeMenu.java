/*
 * Holds an ordered, growing list of SwipeMenuItem with the Context it belongs to; getMenuItems
 * returns the live list, so changes made through it show up in the menu.
 */
package com.albetia.hhbaseutils.view.swipe;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧滑菜单：按顺序排列的菜单条目
 */
public class SwipeMenu {
	private Context context;
	private List<SwipeMenuItem> menuItems = new ArrayList<SwipeMenuItem>();

	public SwipeMenu(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	/** 添加菜单条目 */
	public void addMenuItem(SwipeMenuItem item) {
		menuItems.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return menuItems;
	}
}
