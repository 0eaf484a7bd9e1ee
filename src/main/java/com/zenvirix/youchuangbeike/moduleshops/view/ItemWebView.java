/*
 * A WebView that shares vertical drags with the scrolling view two levels up, using its tracked
 * scroll offset to decide when a downward drag is handed back.
 */
package com.zenvirix.youchuangbeike.moduleshops.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * 描述：嵌套在可滚动父布局中的WebView，位于顶部下拉时交由父视图处理触摸事件
 */
public class ItemWebView extends WebView {
	/**
	 * The latest vertical offset from onScrollChanged, where 0 means the page is at its top.
	 */
	private int scrollTop;
	public float oldY;
	private float oldX;

	public ItemWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ItemWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ItemWebView(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				// Each gesture starts by stopping the grandparent from intercepting, so the page
				// scrolls itself.
				getParent().getParent().requestDisallowInterceptTouchEvent(true);
				oldY = event.getY();
				oldX = event.getX();
				break;
			}
			case MotionEvent.ACTION_UP: {
				getParent().getParent().requestDisallowInterceptTouchEvent(true);
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				float newY = event.getY();
				event.getX();
				float ofsy = newY - oldY;

				// oldY stays at the down point, so any net downward drag at the top hands over:
				// oldY 200 to newY 230 with scrollTop 0 lets the grandparent intercept.
				if (ofsy > 0 && scrollTop == 0) {
					getParent().getParent().requestDisallowInterceptTouchEvent(false); //允许父视图拦截触摸事件
				}
				break;
			}
			default:
				break;
		}

		return super.onTouchEvent(event);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		this.scrollTop = t;
		super.onScrollChanged(l, t, oldl, oldt);
	}
}
