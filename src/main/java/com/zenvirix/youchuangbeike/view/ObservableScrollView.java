/*
 * A ScrollView that passes every change in scroll position, with both old and new offsets, to one
 * registered listener.
 */
package com.zenvirix.youchuangbeike.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可以监听滚动位置的ScrollView
 */
public class ObservableScrollView extends ScrollView {

	/**
	 * 滚动监听
	 */
	public interface ScrollViewListener {
		/**
		 * 滚动位置改变
		 *
		 * @param scrollView 滚动布局
		 * @param x 当前横向位置
		 * @param y 当前纵向位置
		 * @param oldx 原来的横向位置
		 * @param oldy 原来的纵向位置
		 */
		void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
	}

	private ScrollViewListener scrollViewListener;

	public ObservableScrollView(Context context) {
		super(context);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Only one listener is kept; setting another replaces it, and null stops the reports.
	 */
	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		// The listener is called after ScrollView has done its own handling.
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}
}
