/*
 * Creates the default title bar and adds it to a page's top layout at the fixed bar height. It
 * then either wires the back text to finish the hosting activity or hides it. Pages reach the
 * bar's views through getAvailableManager.
 */
package com.albetia.hhbaseutils.manager;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.albetia.hhbaseutils.R;

/**
 * 页面的标题栏管理：把默认的标题栏放进页面的顶部布局
 */
public class HHTopViewManager {
	private DefaultTopViewManager availableManager;

	/**
	 * @param context 页面
	 * @param topLayout 页面的顶部布局
	 * @param showBack 是否显示返回按钮，点击返回关闭页面所在的Activity
	 */
	public HHTopViewManager(final Context context, LinearLayout topLayout, boolean showBack) {
		availableManager = new DefaultTopViewManager(context);
		// Inflated without a parent, the bar has lost its height: it is given back here.
		topLayout.addView(availableManager.getTopView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				context.getResources().getDimensionPixelSize(R.dimen.hh_top_height)));
		if (showBack) {
			availableManager.getBackTextView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only an activity context can be finished; with any other context, back does
					// nothing.
					if (context instanceof Activity) {
						((Activity) context).finish();
					}
				}
			});
		} else {
			// INVISIBLE keeps the back text's space in the bar, unlike GONE.
			availableManager.getBackTextView().setVisibility(View.INVISIBLE);
		}
	}

	/** 当前可用的标题栏 */
	public DefaultTopViewManager getAvailableManager() {
		return availableManager;
	}
}
