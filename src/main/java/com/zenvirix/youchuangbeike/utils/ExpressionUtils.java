/*
 * Tests whether an entire char sequence is one bracketed tag of one to three CJK ideographs or
 * uppercase letters, such as "[OK]"; null or empty input gives false.
 */
package com.zenvirix.youchuangbeike.utils;

import java.util.regex.Pattern;

/**
 * 描述:表情工具类
 * 
 */
public class ExpressionUtils {

	/**
	 * 是否是表情
	 */
	public static boolean isExpression(CharSequence charSequence) {
		String pattern = "\\[[\u4e00-\u9fa5A-Z]{1,3}\\]";
		return matchesPattern(pattern, charSequence);
	}

	public static boolean matchesPattern(String pattern, CharSequence charSequence) {
		if (charSequence != null && charSequence.length() > 0) {
			return Pattern.matches(pattern, charSequence);
		}
		return false;
	}

}
