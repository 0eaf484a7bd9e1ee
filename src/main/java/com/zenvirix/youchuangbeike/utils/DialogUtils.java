/*
 * Builds the app's dialogs. showDialog wraps the library's alert builder with sure and cancel
 * listeners. showAdvertRedPacket inflates a red packet layout sized to the screen width less 50
 * dp, loads the model's image as a round picture, and hands its key views to a callback so the
 * caller can fill in the amount and wire the open button. showAdvertHint shows a notice that
 * cannot be cancelled and closes through its confirm button.
 */
package com.zenvirix.youchuangbeike.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.ViewHelper;
import com.albetia.hhbaseutils.dialog.AlertDialogBuilder;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.imp.BaseCallBack;
import com.zenvirix.youchuangbeike.model.income.AdvertDetailModel;
import com.zenvirix.youchuangbeike.utils.image.ImageLoader;

import java.util.HashMap;
import java.util.Map;

public class DialogUtils {

	/**
	 * The builder shows the message and gets both listeners and the cancelable flag unchanged.
	 */
	public static void showDialog(Context context, String showText, HHDialogListener sureDialogListener, HHDialogListener cancelListener, boolean cancelable) {
		AlertDialogBuilder myAlertDialog = new AlertDialogBuilder(context);
		myAlertDialog.setMessage(showText);
		myAlertDialog.setSureListener(sureDialogListener);
		myAlertDialog.setCancelListener(cancelListener);
		myAlertDialog.setCancelable(cancelable);
		myAlertDialog.create().show();
	}

	/**
	 * 到账红包
	 */
	public static Dialog showAdvertRedPacket(Context context, AdvertDetailModel model, BaseCallBack hhCallback, final HHDialogListener dialogListener) {
		final Dialog dialog = new Dialog(context, R.style.hh_dialog);
		View view = View.inflate(context, R.layout.dialog_advert_detail_red, null);
		ImageView close = (ImageView) ViewHelper.findView(view, R.id.tv_red_packet_close);
		ImageView head = (ImageView) ViewHelper.findView(view, R.id.iv_red_packet_head_img);
		TextView company = (TextView) ViewHelper.findView(view, R.id.tv_red_packet_company);
		LinearLayout amountlinarLayout = (LinearLayout) ViewHelper.findView(view, R.id.ll_red_packet_amount);
		TextView amount = (TextView) ViewHelper.findView(view, R.id.tv_red_packet_amount);
		ImageView open = (ImageView) ViewHelper.findView(view, R.id.img_red_packet_open);
		dialog.setContentView(view);
		WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
		// For example, if dip2px gives 150 px on a 1080 px wide screen, the dialog is 930 px wide.
		attributes.width = ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 50.0F);
		dialog.getWindow().setAttributes(attributes);
		// The amount row starts hidden; only the callback can reveal it, since it receives the
		// layout under "amountLinearLayout".
		amountlinarLayout.setVisibility(View.GONE);
		if (model != null) {
			ImageLoader.getInstance().loadRoundImage(context, R.drawable.default_img_round, model.getVideo_img(), head);
		}
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Close does not dismiss anything itself and calls dialogListener without a null
				// check, so a listener is required.
				dialogListener.onClick(dialog, v);
			}
		});

		if (hhCallback != null) {
			// The callback receives the views under the keys dialog, amountLinearLayout, amount,
			// open and company, and with them can dismiss the dialog and fill in the amount.
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("dialog", dialog);
			map.put("amountLinearLayout", amountlinarLayout);
			map.put("amount", amount);
			map.put("open", open);
			map.put("company", company);
			hhCallback.callBack(map);
			// With a callback present, back no longer dismisses the dialog, so only close or the
			// caller's own handling can end it.
			dialog.setCancelable(false);
		}
		dialog.show();
		return dialog;
	}

	/**
	 * 提示
	 */
	public static void showAdvertHint(Context context, final HHDialogListener dialogListener) {
		final Dialog dialog = new Dialog(context, R.style.hh_dialog);
		// Because the dialog cannot be cancelled, the confirm button is the only way to close it.
		dialog.setCancelable(false);
		View view = View.inflate(context, R.layout.dialog_advert_detail_hint, null);
		final TextView sure = (TextView) ViewHelper.findView(view, R.id.dialog_advert_detail_sure);
		dialog.setContentView(view);
		WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
		attributes.width = ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 50.0F);
		attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(attributes);
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is optional here, and the dialog is dismissed after it runs in
				// either case.
				if (dialogListener != null) {
					Map<String, Object> map = new HashMap();
					dialogListener.onClick(dialog, sure);
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}

}
