/*
 * Shows short toasts and manages a single progress dialog through one singleton; each show first
 * dismisses the previous dialog, so at most one is tracked at a time.
 */
package com.albetia.hhbaseutils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * 提示工具类：Toast和进度对话框
 */
public class TipUtils {

	private static TipUtils instance;
	/** 当前显示的进度对话框 */
	private ProgressDialog progressDialog;

	private TipUtils() {
	}

	public static synchronized TipUtils getInstance() {
		if (instance == null) {
			instance = new TipUtils();
		}
		return instance;
	}

	/**
	 * 显示Toast
	 *
	 * @param context 上下文
	 * @param resId   字符串资源ID
	 */
	public void showToast(Context context, int resId) {
		showToast(context, context.getString(resId));
	}

	/**
	 * 显示Toast
	 *
	 * @param context 上下文
	 * @param text    提示信息
	 */
	public void showToast(Context context, CharSequence text) {
		// The application context keeps the toast from holding on to the calling page.
		Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 显示可以取消的进度对话框
	 */
	public void showProgressDialog(Context context, int resId) {
		// All overloads end in the CharSequence version, which is cancelable by default.
		showProgressDialog(context, context.getString(resId), true);
	}

	public void showProgressDialog(Context context, int resId, boolean cancelable) {
		showProgressDialog(context, context.getString(resId), cancelable);
	}

	public void showProgressDialog(Context context, CharSequence message) {
		showProgressDialog(context, message, true);
	}

	/**
	 * 显示进度对话框，之前显示的对话框先关闭
	 *
	 * @param context    页面的上下文
	 * @param message    提示信息
	 * @param cancelable 是否可以取消
	 */
	public void showProgressDialog(Context context, CharSequence message, boolean cancelable) {
		// Dismissing before the finishing check means a call made for a finishing page still
		// closes the old dialog.
		dismissProgressDialog();
		// A finishing page can no longer show a window.
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		// A ProgressDialog needs a page context to show its window.
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(message);
		progressDialog.setCancelable(cancelable);
		// Touches outside never cancel it; only the back key cancels it, and only when it is
		// cancelable.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	/**
	 * 关闭进度对话框
	 */
	public void dismissProgressDialog() {
		if (progressDialog != null) {
			try {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			} catch (IllegalArgumentException e) {
				// The page that showed it is already gone.
				e.printStackTrace();
			}
			// The reference is cleared in every case, so a later call never touches the old
			// dialog.
			progressDialog = null;
		}
	}
}
