package com.albetia.hhbaseutils;

import java.io.File;

/**
 * 文件工具类
 */
public class FileUtils {

	/** 文件或者文件夹是否存在 */
	public static boolean isFileExist(String path) {
		return path != null && new File(path).exists();
	}

	/**
	 * 创建文件夹(包括不存在的上级文件夹)
	 *
	 * @return 文件夹是否存在
	 */
	public static boolean createDirectory(String path) {
		File dir = new File(path);
		return dir.isDirectory() || dir.mkdirs();
	}
}
