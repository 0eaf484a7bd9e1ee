/*
 * Looks up this app's resource IDs by name and type at runtime.
 */
package com.albetia.hhbaseutils;

import android.content.Context;

/**
 * 资源工具类
 */
public class ResourceUtils {

	/**
	 * 按名称获取当前应用的资源ID
	 *
	 * @param name 资源名称
	 * @param type 资源类型，比如id、layout、string
	 * @return 资源ID，没有时为0
	 */
	public static int getResourceId(Context context, String name, String type) {
		// getIdentifier returns 0 when no such resource exists.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
