/*
 * Lets a ListView sit inside a ScrollView and show every row by measuring its height with an
 * AT_MOST spec so large it never limits the list, leaving scrolling to the outer container.
 */
package com.albetia.hhbaseutils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 显示全部条目的ListView，放在ScrollView中使用
 */
public class HHAtMostListView extends ListView {

	public HHAtMostListView(Context context) {
		super(context);
	}

	public HHAtMostListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HHAtMostListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The largest size an AT_MOST spec can carry makes the list as tall as all its rows.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// Only the height spec changes; the parent's width spec is passed on unchanged.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
