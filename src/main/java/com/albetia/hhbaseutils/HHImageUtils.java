/*
 * A shared image helper: a singleton holding a cache folder path, Glide-based loading into an
 * ImageView, and downsampling of an image file to fit a maximum size before saving it as JPEG
 * through HHBitmapUtils.
 */
package com.albetia.hhbaseutils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 图片工具类：加载和压缩图片
 */
public class HHImageUtils {

	private static HHImageUtils instance;
	/** 图片缓存的文件夹 */
	private String cacheDir;

	private HHImageUtils(String cacheDir) {
		this.cacheDir = cacheDir;
	}

	/**
	 * @param cacheDir 图片缓存的文件夹，不存在时创建
	 */
	public static synchronized HHImageUtils getInstance(String cacheDir) {
		// Every call replaces the folder of the existing instance and creates it, so the path from
		// the last caller wins.
		if (instance == null) {
			instance = new HHImageUtils(cacheDir);
		} else {
			instance.cacheDir = cacheDir;
		}
		FileUtils.createDirectory(cacheDir);
		return instance;
	}

	/**
	 * 加载图片
	 *
	 * @param defaultResId 加载中和加载失败时显示的图片
	 * @param path         图片的地址或者本地路径
	 */
	public void loadImage(int defaultResId, String path, ImageView imageView) {
		Glide.with(imageView.getContext()).load(path).placeholder(defaultResId).error(defaultResId)
				.into(imageView);
	}

	/**
	 * 压缩图片，宽高不超过最大值(保持比例)，保存为JPEG
	 *
	 * @param srcPath   原图片路径
	 * @param maxWidth  最大宽度
	 * @param maxHeight 最大高度
	 * @param savePath  保存路径
	 * @param quality   压缩质量0-100
	 * @return 是否压缩成功
	 */
	public boolean compressImage(String srcPath, int maxWidth, int maxHeight, String savePath, int quality) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return false;
		}
		int sampleSize = 1;
		// Doubles the power-of-two sample size while half the current sampled size still reaches
		// either limit; 3000x2000 with limits of 800x800 stops at 2 and decodes about 1500x1000.
		while (options.outWidth / (sampleSize * 2) >= maxWidth || options.outHeight / (sampleSize * 2) >= maxHeight) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
		if (bitmap == null) {
			return false;
		}
		// The exact scale finishes the fit: 800/1500 and 800/1000 give about 0.53, so 1500x1000
		// becomes 800x533, and Math.max keeps each side at least 1 pixel.
		float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
		if (scale < 1f) {
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
					Math.max(1, (int) (bitmap.getHeight() * scale)), true);
			bitmap.recycle();
			bitmap = scaled;
		}
		boolean saved = HHBitmapUtils.saveBitmap(null, bitmap, savePath, quality);
		bitmap.recycle();
		return saved;
	}
}
