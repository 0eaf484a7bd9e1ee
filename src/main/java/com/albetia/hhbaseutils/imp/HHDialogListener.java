package com.albetia.hhbaseutils.imp;

import android.app.Dialog;
import android.view.View;

/**
 * 对话框按钮的点击监听
 */
public interface HHDialogListener {
	/**
	 * @param dialog 被点击的对话框
	 * @param view 被点击的按钮
	 */
	void onClick(Dialog dialog, View view);
}
