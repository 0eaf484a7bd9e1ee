/*
 * Builds a dialog with no title that shows a message above confirm and cancel buttons. The setters
 * store values and return the builder so calls can be chained. Each call to create() builds a new
 * Dialog from the current values, wires both buttons through one helper and applies the cancelable
 * flag to it.
 */
package com.albetia.hhbaseutils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.albetia.hhbaseutils.R;
import com.albetia.hhbaseutils.imp.HHDialogListener;

/**
 * 提示对话框：一段信息和确定、取消两个按钮。
 * 按钮的监听需要自己关闭对话框，没有设置监听的按钮点击后关闭对话框。
 */
public class AlertDialogBuilder {

	private final Context context;
	private String message;
	private HHDialogListener sureListener;
	private HHDialogListener cancelListener;
	/**
	 * Defaults to true, so the back key and touches outside close the dialog unless this is turned
	 * off.
	 */
	private boolean cancelable = true;

	public AlertDialogBuilder(Context context) {
		this.context = context;
	}

	/** 提示信息 */
	public AlertDialogBuilder setMessage(String message) {
		this.message = message;
		return this;
	}

	/** 确定按钮的监听 */
	public AlertDialogBuilder setSureListener(HHDialogListener listener) {
		this.sureListener = listener;
		return this;
	}

	/** 取消按钮的监听 */
	public AlertDialogBuilder setCancelListener(HHDialogListener listener) {
		this.cancelListener = listener;
		return this;
	}

	/** 点击返回键和对话框外面是否关闭 */
	public AlertDialogBuilder setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
		return this;
	}

	/** 创建对话框 */
	public Dialog create() {
		final Dialog dialog = new Dialog(context);
		// Must come before setContentView, because the platform rejects feature requests once
		// content has been set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = View.inflate(context, R.layout.hh_dialog_alert, null);
		((TextView) view.findViewById(R.id.hh_tv_dialog_msg)).setText(message);
		bind(dialog, view.findViewById(R.id.hh_tv_dialog_sure), sureListener);
		bind(dialog, view.findViewById(R.id.hh_tv_dialog_cancel), cancelListener);
		dialog.setContentView(view);
		dialog.setCancelable(cancelable);
		// One flag governs both the back key and touches outside the dialog.
		dialog.setCanceledOnTouchOutside(cancelable);
		return dialog;
	}

	/**
	 * A listener that is set takes over the click completely and must dismiss the dialog itself. A
	 * button with no listener just dismisses the dialog.
	 */
	private static void bind(final Dialog dialog, View button, final HHDialogListener listener) {
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(dialog, v);
				} else {
					dialog.dismiss();
				}
			}
		});
	}
}
