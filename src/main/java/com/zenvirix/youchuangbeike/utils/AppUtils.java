/*
 * Static helpers shared by screens: comparing time strings, making temporary image paths, starting
 * the video player and image browser with the extras they expect, detecting payment apps by URI
 * scheme, filtering decimal input, making the status bar transparent, and producing a few display
 * values. The methods do not depend on one another and keep no state.
 */
package com.zenvirix.youchuangbeike.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.albetia.hhbaseutils.FileUtils;
import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.base.ImageBrowerActivity;
import com.zenvirix.youchuangbeike.base.VideoPlayActivity;
import com.zenvirix.youchuangbeike.constant.AppPaths;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AppUtils {

	/**
	 * 判断开始时间是否不大于结束时间，任一为空时返回true
	 */
	public static boolean isNotGreater(String startStr, String endStr) {
		// The comparison is lexicographic, so it only orders values correctly when both strings
		// use the same fixed-width format; "09:30" against "10:00" gives true, but "9:30" against
		// "10:00" gives false.
		return TextUtils.isEmpty(startStr) || TextUtils.isEmpty(endStr) || startStr.compareTo(endStr) <= 0;
	}

	/**
	 * 获取临时图片存储地址
	 */
	public static String createImagePath() {
		// The directory is created first so the returned path can be written to at once; the
		// millisecond timestamp keeps successive names distinct.
		FileUtils.createDirectory(AppPaths.imageDir);
		return AppPaths.imageDir + System.currentTimeMillis() + ".jpg";
	}

	/**
	 * 播放视频
	 */
	public static void startVideoPlay(Context context, String videoUrl, String videoImg) {
		Intent intent = new Intent();
		intent.setClass(context, VideoPlayActivity.class);
		intent.putExtra("url", videoUrl);
		intent.putExtra("img", videoImg);
		context.startActivity(intent);
	}

	/**
	 * 判断支付宝是否安装
	 */
	public static boolean isAlipayInstalled(Context context) {
		String url = "alipays://platformapi/startApp";
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// An app counts as installed when some activity resolves a VIEW intent for its scheme.
		ComponentName componentName = intent.resolveActivity(context.getPackageManager());
		return componentName != null;// 判断是否安装过支付宝
	}

	/**
	 * 判断微信是否安装
	 */
	public static boolean isWeixinInstalled(Context context) {
		String url = "weixin://platformapi/startApp";// 微信
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		ComponentName componentName = intent.resolveActivity(context.getPackageManager());
		return componentName != null;// 判断是否安装过微信
	}

	/**
	 * 给输入框设置类型过滤器
	 * 
	 * @param e
	 *            输入框对象
	 * @param dec
	 *            小数点后的位数
	 * @param ldt
	 *            输入内容的最大长度
	 */
	public static void setDecimalFilter(final EditText e, final int dec, final int ldt) {
		e.setFilters(new InputFilter[] { new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				Log.i("lan", "start==" + start + "==end==" + end + "==dstart==" + dstart + "==dend" + dend);
				// Returning a CharSequence replaces the typed text, returning "" rejects it, and
				// returning null accepts it unchanged; a "." typed into an empty field becomes
				// "0.".
				if (dest.length() == 0 && source.equals(".")) {
					return "0.";
				}
				String dval = dest.toString();
				if (dval.length() >= ldt) {
					return "";
				}
				// The limit applies only once digits follow the dot. With dec 2 and text "3.14", a
				// digit typed at the end (dstart 4, dot at index 1) is rejected, while one typed
				// before the dot is accepted. "3." splits into a single part, so no limit applies
				// yet.
				String[] split = dval.split("\\.");
				if (split.length > 1) {
					String dotval = split[1];

					int dotlen = dotval.length();
					int divindex = e.getText().toString().trim().indexOf(".");
					if (dotlen == dec && divindex < dstart) {
						return "";
					}
				}
				return null;
			}
		} });
	}
	/**
	 * 设置透明状态栏
	 * @param activity 界面
	 */
	public static void setTransparentStatusBar(Activity activity){
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){

			// Lollipop and later lay the content under a fully transparent status bar; KitKat can
			// only mark the bar translucent; earlier versions are left unchanged.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
				// 透明状态栏
				activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
				activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
			}else{
				WindowManager.LayoutParams localLayoutParams = activity.getWindow().getAttributes();
				localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
				activity.getWindow().setAttributes(localLayoutParams);
			}
		}
	}

	/**
	 * 启动图片浏览器
	 */
	public static void startImageBrowser(Context context,ArrayList<? extends HHSmallBigImageImp> imageList,
										 int position)
	{
		Intent intent = new Intent(context, ImageBrowerActivity.class);
		intent.putExtra("flag_default_image_id", R.drawable.default_img);
		intent.putExtra("flag_image_list", imageList);
		intent.putExtra("flag_image_position", position);
		intent.putExtra("flag_load_image_not_wifi", true);
		// The count of images, under the name ImageBrowerActivity reads.
		intent.putExtra("flag_image_length", imageList.size());
		context.startActivity(intent);
	}
	/*
	 * *获取当天时间,如："星期一"*
	 */
	public static String getWeekDay() {
		SimpleDateFormat simpleDateFormat;
		// "EEEE" gives the full weekday name in the default locale.
		simpleDateFormat = new SimpleDateFormat("EEEE");
		Date date = new Date();
		return simpleDateFormat.format(date);
	}
	/*
	 * 设置进度条的比例显示数字
	 */
	public static float[] getProgressSteps(int age) {
		// For age 30, number is 190 and the steps are 114, 133, 152 and 171.
		int number = 220 - age;
		float[] progressSteps = new float[5];
		progressSteps[0] = number * 0.6F;
		progressSteps[1] = number * 0.7F;
		progressSteps[2] = number * 0.8F;
		progressSteps[3] = number * 0.9F;

		return progressSteps;
	}
}
