package com.albetia.hhbaseutils.manager;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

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
		topLayout.addView(availableManager.getTopView());
		if (showBack) {
			availableManager.getBackTextView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (context instanceof Activity) {
						((Activity) context).finish();
					}
				}
			});
		} else {
			availableManager.getBackTextView().setVisibility(View.INVISIBLE);
		}
	}

	/** 当前可用的标题栏 */
	public DefaultTopViewManager getAvailableManager() {
		return availableManager;
	}
}
