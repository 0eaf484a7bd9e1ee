/*
 * Fragment base whose content is built only after data has loaded. initPage runs from the base
 * fragment's view creation. It places a load-state manager over the container and, unless
 * initOnCreate takes over, starts loading. changeLoadState drives the manager and calls onPageLoad
 * on every switch to LOADING.
 */
package com.albetia.hhbaseutils.frag;

import android.view.View;

import com.albetia.hhbaseutils.manager.HHLoadViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;

/**
 * 需要加载数据的Fragment，加载状态的规则和HHBaseDataActivity一样
 */
public abstract class HHBaseDataFragment extends HHBaseFragment {
	private HHLoadViewManager loadViewManager;
	/** 内容是否已经创建 */
	private boolean contentCreated = false;

	@Override
	protected void initPage() {
		// Tapping a no-data or failed page goes back to LOADING, which calls onPageLoad again.
		loadViewManager = new HHLoadViewManager(getPageContext(), getBaseContainerLayout(), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeLoadState(HHLoadState.LOADING);
			}
		});
		if (!initOnCreate()) {
			changeLoadState(HHLoadState.LOADING);
		}
	}

	/**
	 * 页面创建时调用，在内容创建之前
	 *
	 * @return true：页面自己处理加载；false：进入加载中并调用{@link #onPageLoad()}
	 */
	public abstract boolean initOnCreate();

	/** 加载页面的数据，进入加载中时调用 */
	public abstract void onPageLoad();

	/**
	 * 改变页面的加载状态。加载成功时第一次才创建内容，进入加载中时调用{@link #onPageLoad()}
	 */
	public void changeLoadState(HHLoadState state) {
		// Only the first SUCCESS builds the content. Later SUCCESS calls only toggle visibility,
		// so initView, initValues and initListeners never run twice.
		if (state == HHLoadState.SUCCESS && !contentCreated) {
			contentCreated = true;
			loadViewManager.setContentView(initView());
			loadViewManager.changeLoadState(state);
			initValues();
			initListeners();
			return;
		}
		loadViewManager.changeLoadState(state);
		if (state == HHLoadState.LOADING) {
			onPageLoad();
		}
	}

	public HHLoadViewManager getLoadViewManager() {
		return loadViewManager;
	}
}
