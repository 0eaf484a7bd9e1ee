/*
 * Small file helpers: existence checks, directory creation, and a buffered stream copy that the
 * download and HTTP code use.
 */
package com.albetia.hhbaseutils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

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
		// mkdirs returns false for a directory that already exists, so isDirectory is checked
		// first.
		return dir.isDirectory() || dir.mkdirs();
	}

	/** 把输入流的内容全部写到输出流，不关闭两者 */
	public static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
	}
}
