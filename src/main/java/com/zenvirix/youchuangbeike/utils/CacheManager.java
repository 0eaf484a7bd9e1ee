/*
 * Measures and deletes a cache directory in the background and reports the result on the UI.
 * showCacheSize sums file sizes on an AsyncTask, writes a KB or MB label into a TextView and keeps
 * the size in cacheSize. clearCache reads that stored size to decide whether there is anything to
 * clear, deletes on a worker thread, and posts message 0 to the handler, which dismisses the
 * progress dialog and then updates the view or shows a toast.
 */
package com.zenvirix.youchuangbeike.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import com.albetia.hhbaseutils.TipUtils;
import com.zenvirix.youchuangbeike.R;

import java.io.File;

public class CacheManager {

	private static CacheManager instance;
	private float cacheSize = 0;
	private AsyncTask<Void, Void, Long> cacheTask;
	private Handler handler;
	private Dialog dialog;
	private final int cacheType = 0;

	public CacheManager() {
		// A Handler built without arguments binds to the looper of the thread that creates the
		// instance, so getInstance must first run on the main thread for the UI updates here to
		// work.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				TipUtils.getInstance().dismissProgressDialog();
				super.handleMessage(msg);
				if (dialog != null)
					dialog.dismiss();
				switch (msg.what) {
				case 0:
					try {
						// When obj is a Context rather than a TextView, the cast throws and the
						// catch shows the success toast instead.
						TextView textView = (TextView) msg.obj;
						textView.setText(R.string.size_zero);
						cacheSize = 0;
					} catch (Exception e) {
						Context context = (Context) msg.obj;
						TipUtils.getInstance().showToast(context, R.string.clear_success);
					}
					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * 获取单例对象
	 */
	public static CacheManager getInstance() {
		if (instance == null) {
			instance = new CacheManager();
		}
		return instance;
	}

	public void showCacheSize(final String cachePath, final TextView textView, final Context context) {
		Log.i("kzl", "缓存getCacheSize==");
		cacheTask = new AsyncTask<Void, Void, Long>() {

			@Override
			protected Long doInBackground(Void... params) {
				return getFileSize(cachePath) / 1024;
			}

			@Override
			protected void onPostExecute(Long result) {
				super.onPostExecute(result);
				if (!isCancelled()) {
					cacheSize = result;
					String showSize;
					// result is in KB; for example, 2,097,152 bytes gives 2048 KB, which is shown
					// as "2.00" with the MB label.
					if (cacheSize >= 1024) {
						// 缓存>1024
						cacheSize = cacheSize / 1024;
						showSize = String.format("%.2f", cacheSize) + context.getString(R.string.Mb);
					} else {
						showSize = String.format("%.2f", cacheSize) + context.getString(R.string.kb);
					}
					Log.i("kzl", "缓存大小 showSize==" + showSize);
					textView.setText(showSize);
				}
			}

		};
		cacheTask.execute();
	}

	public void clearCache(final String cachePath, final TextView textView, final Context context,
			final boolean useTextView) {
		// The toast-only early return applies only in TextView mode, where an earlier
		// showCacheSize call has set cacheSize.
		if (cacheSize == 0 && useTextView) {
			TipUtils.getInstance().showToast(context, R.string.no_clear);
		} else {
			TipUtils.getInstance().showProgressDialog(context, R.string.clearing);
			new Thread(new Runnable() {

				@Override
				public void run() {
					deleteFile(cachePath);
					textView.setTag(context);
					Message message = handler.obtainMessage();
					message.what = 0;
					if (useTextView) {
						message.obj = textView;
					} else {
						message.obj = context;
					}
					handler.sendMessage(message);
				}
			}).start();

		}
	}

	// 获取文件大小
	private long getFileSize(String path) {
		long size = 0;
		File file = new File(path);
		if (file.exists()) {
			// Directories are summed recursively over every entry, and a missing path counts as 0.
			if (file.isDirectory()) {
				File[]files = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					size = size + getFileSize(files[i].getAbsolutePath());
				}
			} else {
				size = size + file.length();
			}
		}
		return size;
	}

	// 删除文件或文件夹
	private void deleteFile(String path) {
		File file = new File(path);
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				for (File files : file.listFiles()) {
					deleteFile(files.getAbsolutePath());
				}
				// The directory itself is deleted only after its contents, because File.delete
				// fails on a non-empty directory.
				file.delete();
			}
		}
	}
}
