/*
 * Inflates the standard title bar layout once and hands out its parts: the back text, the centre
 * title and the right-hand "more" area with its text. Callers must add getTopView() to a parent
 * themselves and style or wire the returned views directly. The two background setters act on the
 * whole bar.
 */
package com.albetia.hhbaseutils.manager;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.R;

/**
 * 默认的标题栏：左边返回，中间标题，右边"更多"
 */
public class DefaultTopViewManager {
	private View topView;
	private TextView backTextView;
	private TextView titleTextView;
	private LinearLayout moreLayout;
	private TextView moreTextView;

	public DefaultTopViewManager(Context context) {
		// Inflated without a parent, so the root loses its layout parameters; whoever adds the bar
		// must supply its size.
		topView = View.inflate(context, R.layout.hh_include_top, null);
		backTextView = (TextView) topView.findViewById(R.id.hh_tv_top_back);
		titleTextView = (TextView) topView.findViewById(R.id.hh_tv_top_title);
		moreLayout = (LinearLayout) topView.findViewById(R.id.hh_ll_top_more);
		moreTextView = (TextView) topView.findViewById(R.id.hh_tv_top_more);
	}

	/** 标题栏的整个View */
	public View getTopView() {
		return topView;
	}

	/** 返回按钮 */
	public TextView getBackTextView() {
		return backTextView;
	}

	/** 标题 */
	public TextView getTitleTextView() {
		return titleTextView;
	}

	/** 右边"更多"的布局，点击事件一般设置在这里 */
	public LinearLayout getMoreLayout() {
		return moreLayout;
	}

	/** 右边"更多"的文字 */
	public TextView getMoreTextView() {
		return moreTextView;
	}

	/**
	 * 设置标题栏的背景
	 *
	 * @param resID 颜色或图片的资源ID
	 */
	public void setTopBackground(int resID) {
		topView.setBackgroundResource(resID);
	}

	/**
	 * 设置标题栏的背景颜色
	 *
	 * @param color 颜色值
	 */
	public void setTopBackgroundColor(int color) {
		topView.setBackgroundColor(color);
	}
}
