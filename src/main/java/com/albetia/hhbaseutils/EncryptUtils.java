/*
 * Produces lowercase hex MD5 digests of UTF-8 text and decodes Base64 fields back to UTF-8 text.
 */
package com.albetia.hhbaseutils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 加密解密工具类
 */
public class EncryptUtils {

	private static final Charset UTF_8 = Charset.forName("UTF-8");

	/**
	 * MD5加密
	 *
	 * @param text 明文
	 * @return 32位小写十六进制的MD5值
	 */
	public static String encrypt(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff prints negative bytes as two hex digits and %02x pads small
				// ones, so 16 bytes always give 32 characters; byte -1 becomes "ff" and 10 becomes
				// "0a".
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 解码服务器返回的字段：Base64编码的UTF-8文本
	 *
	 * @param text 编码后的文本
	 * @return 原文，无法解码时为""
	 */
	public static String decode(String text) {
		try {
			return new String(Base64.decode(text, Base64.DEFAULT), UTF_8);
		} catch (IllegalArgumentException e) {
			return "";
		}
	}
}
