/*
 * Copies a local file or an HTTP resource to a save path, blocking the calling thread, and deletes
 * the partial output when the copy fails.
 */
package com.albetia.hhbaseutils;

import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * 下载工具类，需要在子线程中调用
 */
public class DownloadUtils {

	/**
	 * 下载文件
	 *
	 * @param url      文件地址，或本地文件路径
	 * @param savePath 保存路径
	 * @return 是否下载成功，失败时不保留不完整的文件
	 */
	public static boolean downloadFile(String url, String savePath) {
		File file = new File(savePath);
		HttpURLConnection connection = null;
		try {
			InputStream in;
			if (Uri.parse(url).getScheme() == null) {
				// 没有协议的地址是本地文件路径(如聊天中自己发送的图片)，直接复制
				in = new FileInputStream(url);
			} else {
				connection = HttpUtils.open(url);
				// A non-200 reply returns false before any output file is created, and finally
				// still disconnects.
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return false;
				}
				in = connection.getInputStream();
			}
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			OutputStream out = new FileOutputStream(file);
			try {
				FileUtils.copy(in, out);
			} finally {
				out.close();
				in.close();
			}
			return true;
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
			file.delete();
			return false;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
