/*
 * Wraps platform services: hides or shows the soft keyboard through InputMethodManager, asks the
 * media scanner to index a saved file, and starts a crop activity whose result reaches
 * onActivityResult under REQUEST_CODE_CROP.
 */
package com.albetia.hhbaseutils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;

/**
 * 系统功能工具类：软键盘、媒体库、裁剪图片
 */
public class SystemUtils {

	/** 裁剪图片的请求码，在onActivityResult中判断 */
	public static final int REQUEST_CODE_CROP = 1002;

	/**
	 * 隐藏软键盘
	 *
	 * @param view 当前获取焦点的View
	 */
	public static void hideSoftKeyboard(Context context, View view) {
		InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The view's window token tells the input method which window should lose its keyboard.
		manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * 打开软键盘
	 *
	 * @param view 要输入的View
	 */
	public static void openSoftInput(Context context, View view) {
		// Focus comes first because the input method only shows for the focused view.
		view.requestFocus();
		InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * 通知媒体库扫描文件，保存的图片才会出现在相册中
	 */
	public static void scanMediaFile(Context context, String path) {
		// Null MIME types let the scanner infer the type, and no completion callback is used.
		MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
	}

	/**
	 * 打开系统的裁剪页面，结果通过{@link #REQUEST_CODE_CROP}返回
	 *
	 * @param source     要裁剪的图片
	 * @param savePath   裁剪后的保存路径
	 * @param aspectX    宽的比例
	 * @param aspectY    高的比例
	 * @param outputSize 输出的宽(高按比例计算)
	 */
	public static void cropImage(Activity activity, Uri source, String savePath, int aspectX, int aspectY, int outputSize) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(source, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("outputX", outputSize);
		// The height follows the aspect ratio with integer division: 300 wide at 4:3 gives 225,
		// and aspectX must be non-zero.
		intent.putExtra("outputY", outputSize * aspectY / aspectX);
		intent.putExtra("scale", true);
		// With return-data false the image is written to savePath through EXTRA_OUTPUT instead of
		// coming back in the Intent.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(savePath)));
		intent.putExtra("outputFormat", "JPEG");
		activity.startActivityForResult(intent, REQUEST_CODE_CROP);
	}
}
