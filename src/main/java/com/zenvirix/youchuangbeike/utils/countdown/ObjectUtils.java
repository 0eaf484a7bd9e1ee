/*
 * Null-safe equality: two nulls are equal, and a null never equals a non-null.
 */
package com.zenvirix.youchuangbeike.utils.countdown;

/**
 * 对象工具类
 *
 */
public class ObjectUtils {

	public static boolean isEqual(Object object, Object another) {
		return object == null ? another == null : object.equals(another);
	}
}
