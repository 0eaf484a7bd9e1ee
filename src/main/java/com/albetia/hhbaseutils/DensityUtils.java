/*
 * Converts dip values to pixels using the screen density.
 */
package com.albetia.hhbaseutils;

import android.content.Context;

/**
 * 尺寸转换工具类
 */
public class DensityUtils {

	/**
	 * dip转换为px
	 *
	 * @param context 上下文
	 * @param dip     dip值
	 * @return 四舍五入后的px值
	 */
	public static int dip2px(Context context, float dip) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds the result: 10 dip at density 2.75 gives 28.
		return (int) (dip * density + 0.5f);
	}
}
