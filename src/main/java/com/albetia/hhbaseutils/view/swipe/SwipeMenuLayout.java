/*
 * Stacks a menu at the right edge under a full-width content view and opens it by shifting the
 * content left by the menu's width. Horizontal drags past the touch slop are taken from the
 * children, and on release the drag direction chooses open or close. The open flag follows only
 * openMenu and closeMenu calls.
 */
package com.albetia.hhbaseutils.view.swipe;

import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 侧滑条目：内容在上面，菜单在右边的下面；向左滑动打开菜单，向右滑动关闭
 */
public class SwipeMenuLayout extends FrameLayout {
	private View contentView;
	private SwipeMenuView menuView;
	private boolean open = false;
	private float downX;
	private int touchSlop;

	public SwipeMenuLayout(View contentView, SwipeMenuView menuView) {
		super(contentView.getContext());
		this.contentView = contentView;
		this.menuView = menuView;
		menuView.setLayout(this);
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		LayoutParams menuParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		menuParams.gravity = android.view.Gravity.RIGHT;
		// The menu is added first so the content, added after it, draws on top and covers it while
		// closed.
		addView(menuView, menuParams);
		addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public boolean isOpen() {
		return open;
	}

	/** 打开菜单：内容向左移动菜单的宽度 */
	public void openMenu() {
		open = true;
		// Uses the menu's width at call time, which is 0 before layout, so the content does not
		// move then.
		contentView.setTranslationX(-menuView.getWidth());
	}

	/** 关闭菜单 */
	public void closeMenu() {
		open = false;
		contentView.setTranslationX(0);
	}

	public View getContentView() {
		return contentView;
	}

	public SwipeMenuView getMenuView() {
		return menuView;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			// Consuming DOWN is what keeps the rest of the gesture coming to this view.
			return true;
		case MotionEvent.ACTION_UP:
			float dx = ev.getX() - downX;
			// With a slop of 16, dx of -40 opens, +40 closes, and anything from -16 to 16 leaves
			// the menu as it is.
			if (dx < -touchSlop) {
				openMenu();
			} else if (dx > touchSlop) {
				closeMenu();
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
