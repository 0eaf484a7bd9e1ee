/*
 * Plain holder for one menu entry's look: width in pixels, background, icon, title, title size in
 * sp and title color. Nothing is checked here. Width starts at 0 and background, icon and title at
 * null, so whoever renders the item decides what those mean; title color defaults to opaque white.
 */
package com.albetia.hhbaseutils.view.swipe;

import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单的一个条目
 */
public class SwipeMenuItem {
	/** 宽度(像素) */
	private int width;
	private Drawable background;
	private Drawable icon;
	private String title;
	/** 标题大小(sp) */
	private int titleSize = 14;
	private int titleColor = 0xFFFFFFFF;

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public Drawable getBackground() {
		return background;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getTitleSize() {
		return titleSize;
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public int getTitleColor() {
		return titleColor;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}
}
