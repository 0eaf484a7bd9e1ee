/*
 * Detail page base that inflates a layout with a scroll view, a content container and top and
 * bottom areas. It inserts the subclass's content view into the container and the getBottomView
 * result into the top layout at hh_top_height. It also empties the inherited title bar and passes
 * every scroll change to onInfoScrolled. A null from either view hook skips adding that view.
 */
package com.zenvirix.youchuangbeike.base;

import android.view.View;
import android.widget.LinearLayout;

import com.albetia.hhbaseutils.ui.HHBaseImageActivity;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.view.ObservableScrollView;

/**
 * 详情界面
 */
public abstract class HHBaseInfoActivity extends HHBaseImageActivity {
	/** 滚动布局 */
	private ObservableScrollView scrollView;
	/** 内容布局 */
	private LinearLayout containerLayout;

	private LinearLayout bottomLayout;
	private LinearLayout topLayout;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.hh_activity_base_info, null);
		scrollView = (ObservableScrollView) getViewByID(view, R.id.hh_sv_base_info);
		containerLayout = (LinearLayout) getViewByID(view, R.id.hh_ll_base_info_container);
		bottomLayout = (LinearLayout) getViewByID(view, R.id.hh_ll_base_info_bottom);
		topLayout = (LinearLayout) getViewByID(view, R.id.hh_ll_base_info_top);
		View contentView = getContentView();
		if (contentView != null) {
			// The content view fills the container in both directions.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			containerLayout.addView(contentView, params);
		}

		View bottomView = getBottomView();

		if (bottomView != null) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					getResources().getDimensionPixelSize(R.dimen.hh_top_height));
			// Despite the hook's name, its view goes into topLayout with a fixed height of
			// hh_top_height.
			topLayout.addView(bottomView, params);
		}

		return view;
	}

	@Override
	public void initValues() {
		LinearLayout baseTopLayout = getBaseTopLayout();
		// The inherited title bar is emptied, leaving topLayout as the page's bar area, reachable
		// through getInfoTopLayout.
		baseTopLayout.removeAllViews();
	}

	@Override
	public void initListeners() {
		// Each scroll change is passed unchanged to the subclass hook.
		scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
			@Override
			public void onScrollChanged(ObservableScrollView scrollView, int l, int t, int oldl, int oldt) {
				HHBaseInfoActivity.this.onInfoScrolled(scrollView, l, t, oldl, oldt);
			}
		});
	}
	/**
	 * 子类可以获取标题栏，动态设置背景等
	 *
	 * @return 标题栏布局
	 */
	protected LinearLayout getInfoTopLayout(){
		return topLayout;
	}
	/**
	 * 处理界面滚动监听
	 * 
	 * @param scrollView
	 *            滚动布局
	 * @param l
	 * @param t
	 * @param oldl
	 * @param oldt
	 */
	protected abstract void onInfoScrolled(ObservableScrollView scrollView, int l, int t, int oldl, int oldt);

	/**
	 * 获取内容布局
	 * 
	 * @return 内容布局
	 */
	protected abstract View getContentView();

	/**
	 * 获取添加到顶部标题栏区域的布局
	 * 
	 * @return 标题栏区域的布局，返回null则不添加
	 */
	protected abstract View getBottomView();
}
