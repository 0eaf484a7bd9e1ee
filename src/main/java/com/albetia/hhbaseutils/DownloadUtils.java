package com.albetia.hhbaseutils;

import java.io.File;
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
	 * @param url      文件地址
	 * @param savePath 保存路径
	 * @return 是否下载成功，失败时不保留不完整的文件
	 */
	public static boolean downloadFile(String url, String savePath) {
		File file = new File(savePath);
		HttpURLConnection connection = null;
		try {
			connection = HttpUtils.open(url);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			InputStream in = connection.getInputStream();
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
