/*
 * Base64-encodes text as UTF-8, the reverse of EncryptUtils.decode.
 */
package com.albetia.hhbaseutils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * 编码工具类
 */
public class EncodeUtils {

	/**
	 * Base64编码UTF-8文本(不换行)，{@link EncryptUtils#decode(String)}可以还原
	 *
	 * @return 编码后的文本，text为null时为""
	 */
	public static String encode(String text) {
		if (text == null) {
			return "";
		}
		// NO_WRAP keeps the result on one line with no trailing newline.
		return Base64.encodeToString(text.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
	}
}
