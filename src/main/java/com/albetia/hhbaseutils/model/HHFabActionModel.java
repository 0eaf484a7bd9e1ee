/*
 * Holds a button label and click listener set at construction; there are no setters, so both stay
 * fixed.
 */
package com.albetia.hhbaseutils.model;

import android.view.View;

/**
 * 图片浏览界面底部的一个操作按钮
 */
public class HHFabActionModel {
	/** 按钮文字 */
	private String text;
	/** 点击事件 */
	private View.OnClickListener listener;

	public HHFabActionModel(String text, View.OnClickListener listener) {
		this.text = text;
		this.listener = listener;
	}

	public String getText() {
		return text;
	}

	public View.OnClickListener getListener() {
		return listener;
	}
}
