/*
 * Finds a child view by ID inside a given parent and casts it to the view type the caller assigns
 * it to, returning null when no child has that ID.
 */
package com.albetia.hhbaseutils;

import android.view.View;

/**
 * 查找View的工具类
 */
public class ViewHelper {

	/**
	 * 在父View中查找子View
	 *
	 * @param parent 父View，比如列表的convertView或者页面的布局
	 * @param id     子View的ID
	 * @return 找到的View，没有时为null
	 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T findView(View parent, int id) {
		return (T) parent.findViewById(id);
	}
}
