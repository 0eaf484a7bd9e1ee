/*
 * Writes a Bitmap either to an in-memory PNG byte array or to a JPEG file, optionally recycling
 * the bitmap afterwards.
 */
package com.albetia.hhbaseutils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap工具类
 */
public class HHBitmapUtils {

	/**
	 * Bitmap转换为PNG的字节数组
	 *
	 * @param recycle 转换后是否回收Bitmap
	 */
	public static byte[] bitmapToByteArray(Bitmap bitmap, boolean recycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect here; recycling only after
		// compress keeps the pixels readable while they are encoded.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		if (recycle) {
			bitmap.recycle();
		}
		return out.toByteArray();
	}

	/**
	 * 把Bitmap按JPEG格式保存到文件
	 *
	 * @param savePath 保存路径，上级文件夹不存在时创建
	 * @param quality  压缩质量0-100
	 * @return 是否保存成功
	 */
	public static boolean saveBitmap(Context context, Bitmap bitmap, String savePath, int quality) {
		File file = new File(savePath);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// compress reports false when encoding fails; a file that cannot be opened ends in the
			// catch instead.
			return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
