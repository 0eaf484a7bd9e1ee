/*
 * Returns the device maker and model strings straight from android.os.Build.
 */
package com.albetia.hhbaseutils;

import android.os.Build;

/**
 * 设备信息工具类
 */
public class DeviceUtils {

	/** 手机厂商 */
	public static String getPhoneMaker() {
		return Build.MANUFACTURER;
	}

	/** 手机型号 */
	public static String getPhoneModel() {
		return Build.MODEL;
	}
}
