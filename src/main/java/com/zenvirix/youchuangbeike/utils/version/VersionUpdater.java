/*
 * Checks the server version, offers an update in an overlay window, then downloads, verifies and
 * installs the APK while showing a progress notification. A subclass supplies fetchVersionModel,
 * which runs on a worker thread, and onDownloadStatus, which is called on the handler's thread.
 * Worker threads only post messages to the handler: 2000 carries the fetched model, 2002 a
 * progress percentage, 2001 success and 2003 failure. checkVersion must come first because it sets
 * versionModel, and showDownloadNotification must run before any progress or completion message
 * because those edit the notification it posts under id 10000.
 */
package com.zenvirix.youchuangbeike.utils.version;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.albetia.hhbaseutils.AppInfoUtils;
import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ResourceUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.TipUtils;
import com.zenvirix.youchuangbeike.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

public abstract class VersionUpdater {

	public static final String TAG = VersionUpdater.class.getName();
	private VersionModel versionModel;
	private String apkPath;
	private Context context;
	private NotificationManager notificationManager;
	private Notification notification;
	private boolean downloading = false;
	private boolean showToast;
	private boolean installDirectly = false;
	private int progressTextId;
	private int progressBarId;

	/**
	 * Leaves the context, ids and path unset; only the three-argument constructor fills them.
	 */
	protected VersionUpdater() {

	}

	public VersionUpdater(Context context, String apkPath, boolean showToast) {
		this.context = context;
		this.showToast = showToast;
		this.notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// These ids are looked up by name at runtime and reused by every update of the download
		// notification's layout.
		this.progressTextId = ResourceUtils.getResourceId(context, "tv_progress", "id");
		this.progressBarId = ResourceUtils.getResourceId(context, "pb_version_count", "id");
		this.apkPath = apkPath;
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2000:
				// Dismissed for every result, whether or not checkVersion showed the dialog.
				TipUtils.getInstance().dismissProgressDialog();// 关闭加载框
				// A null model is treated as a network error, and the toast appears only when
				// showToast is set.
				if (msg.obj == null) {
					if (showToast) {
						TipUtils.getInstance().showToast(context, R.string.net_error);
					}
				} else {
					versionModel = (VersionModel) msg.obj;
					String versionCode = versionModel.getVersion_num();
					Log.i(TAG, "get new vertion.version code is===" + versionCode);
					if (TextUtils.isEmpty(versionCode)) {
						if (showToast) {
							TipUtils.getInstance().showToast(context, R.string.version_null);
						}
					} else {
						int localVersionCode = AppInfoUtils.getVersionCode(context, null);
						// The server value must parse as an integer or valueOf throws on the
						// handler thread. For example, server value 12 against installed code 11
						// opens the dialog, while 11 or less only shows a toast when showToast is
						// set.
						if (Integer.valueOf(versionModel.getVersion_num()) > localVersionCode) {
							// 有新版本
							showUpdateDialog(versionModel);
						} else {
							if (showToast) {
								TipUtils.getInstance().showToast(context, R.string.new_last_version);
							}
						}
					}

				}
				break;
			// 下载完成
			case 2001:
				onDownloadStatus(2001);
				// Direct install opens the package installer on the saved file at once without
				// touching the notification.
				if (installDirectly) {
					Intent installIntent = new Intent(Intent.ACTION_VIEW);
					installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					installIntent.setDataAndType(
							Uri.parse("file://" + apkPath),
							"application/vnd.android.package-archive");
					context.startActivity(installIntent);
				} else {
					RemoteViews view = notification.contentView;
					view.setTextViewText(progressTextId,
							context.getString(R.string.down_finish));
					view.setProgressBar(progressBarId, 100, 100, false);
					notification.flags = Notification.FLAG_AUTO_CANCEL;
					notification.defaults = Notification.DEFAULT_SOUND
							| Notification.DEFAULT_VIBRATE;
					Intent installIntent = new Intent(Intent.ACTION_VIEW);
					installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					installIntent.setDataAndType(
							Uri.parse("file://" + apkPath),
							"application/vnd.android.package-archive");
					PendingIntent pendingIntent = PendingIntent.getActivity(
							context.getApplicationContext(), 0, installIntent,
							PendingIntent.FLAG_UPDATE_CURRENT);
					// A new notification posted under the same id 10000 replaces the progress one,
					// and tapping it opens the installer for the downloaded file.
					Notification.Builder builder = new Notification.Builder(context.getApplicationContext());
					builder.setContentTitle(context
							.getString(R.string.down_finish));
					builder.setContentText(context.getString(R.string.click_install));
					builder.setSmallIcon(R.mipmap.logo);
					builder.setContentIntent(pendingIntent);
					notification = builder.getNotification();
					notificationManager.notify(10000, notification);
				}

				break;
			// 下载进度
			case 2002:
				RemoteViews view = notification.contentView;
				// Reposting the same notification object under id 10000 updates its bar and text
				// in place.
				int progress = (Integer) msg.obj;
				view.setTextViewText(progressTextId, formatProgress(progress));
				view.setProgressBar(progressBarId, 100, progress, false);
				notificationManager.notify(10000, notification);
				break;
			// 下载失败
			case 2003:
				// Failure clears the shared flag so a later OK can start a new download, then
				// removes the progress notification.
				VersionChecker.getInstance().setUpdating(false);
				onDownloadStatus(2003);
				notificationManager.cancel(10000);
				break;

			}
		}
	};

	public abstract VersionModel fetchVersionModel();

	public abstract void onDownloadStatus(int downloadStatus);

	private void showUpdateDialog(final VersionModel versionModel) {
		int dialogId = ResourceUtils.getResourceId(context, "dialog_version_update", "layout");
		final int tvCancelId = ResourceUtils.getResourceId(context, "tv_update_cancel", "id");
		final int tvContentId = ResourceUtils.getResourceId(context, "tv_update_content", "id");
		final int tvOkId = ResourceUtils.getResourceId(context, "tv_update_sure", "id");

		final WindowManager windowManager = (WindowManager) context
				.getSystemService(Activity.WINDOW_SERVICE);
		// The view is added straight to the WindowManager rather than shown as a Dialog, so each
		// button removes the view itself.
		final View dialogView = View.inflate(context, dialogId, null);
		TextView tvCancel = (TextView) dialogView.findViewById(tvCancelId);
		TextView tvOk = (TextView) dialogView.findViewById(tvOkId);
		TextView tvContent = (TextView) dialogView.findViewById(tvContentId);
		tvContent.setText(versionModel.getUpdate_content());
		tvCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				windowManager.removeView(dialogView);
				// On a forced update, cancelling closes the activity, which requires the context
				// passed in to be an Activity.
				if ("1".equals(versionModel.getIs_must_update())) {
					((Activity) context).finish();
				}
			}
		});
		tvOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				windowManager.removeView(dialogView);
				// The shared flag stops a second tap, or a second updater, from starting a
				// parallel download.
				if (!VersionChecker.getInstance().isUpdating()) {
					VersionChecker.getInstance().setUpdating(true);
					showDownloadNotification();
				}
				// For a forced update the user is sent to the home screen while the download
				// continues in the background.
				if ("1".equals(versionModel.getIs_must_update())) {
					Intent i = new Intent(Intent.ACTION_MAIN); // 主屏
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					i.addCategory(Intent.CATEGORY_HOME);
					context.startActivity(i);
				}
			}
		});
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		// Width is the screen minus a 40dp margin and height is half the screen; on a 1080x1920
		// screen where 40dp is 120px this gives 960x960.
		params.width = ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 40.0f);
		params.height = ScreenUtils.getScreenHeight(context) / 2;
		params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		params.dimAmount = 0.5f;
		windowManager.addView(dialogView, params);
	}

	protected void showDownloadNotification() {
		int layoutRes = ResourceUtils.getResourceId(context, "dialog_version_notify", "layout");
		int iconId = ResourceUtils.getResourceId(context, "img_app_icon", "id");
		ApplicationInfo info = context.getApplicationInfo();
		info.icon = R.mipmap.logo;
		notification = new Notification(info.icon,
				context.getString(R.string.downloading),
				System.currentTimeMillis());
		// NO_CLEAR together with ONGOING_EVENT keeps the progress notification from being swiped
		// away during the download.
		notification.flags = Notification.FLAG_NO_CLEAR
				| Notification.FLAG_ONGOING_EVENT;
		// The custom layout starts at 0% and is later edited through progressTextId and
		// progressBarId by the 2002 and 2001 messages.
		RemoteViews view = new RemoteViews(context.getPackageName(), layoutRes);
		view.setTextViewText(progressTextId, formatProgress(0));
		view.setProgressBar(progressBarId, 100, 0, false);
		view.setImageViewResource(iconId, info.icon);
		Intent intent = new Intent("xxx");// 广播消息的名字，点击通知不启动任何Activity
		PendingIntent pendingIntent = PendingIntent.getBroadcast(
				context.getApplicationContext(), 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentView = view;
		notification.contentIntent = pendingIntent;
		notificationManager.notify(10000, notification);
		// The download starts only after the notification exists, because progress messages edit
		// notification.contentView.
		beginDownload();
	}

	private void beginDownload() {
		// An empty URL removes the notification and downloads nothing.
		if (TextUtils.isEmpty(versionModel.getItunes_url())) {
			notificationManager.cancel(10000);
		} else {
			new Thread(new Runnable() {

				@Override
				public void run() {
					downloadApk();
				}
			}).start();
		}
	}

	private void downloadApk() {
		try {
			downloading = true;
			URL url = new URL(versionModel.getItunes_url());

			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(6 * 1000);
			conn.setRequestMethod("GET");
			Log.i(TAG, "启动下载111----------");
			// This is -1 when the server sends no length; the file is then checked as it is. A
			// value of 0 makes the division throw, which is reported as 2003.
			int max = conn.getContentLength();
			Log.i(TAG, "启动下载----------file：" + max);
			InputStream is = conn.getInputStream();
			File file = new File(apkPath);
			FileOutputStream fos = new FileOutputStream(file);
			int len = 0;
			long total = 0;
			byte[] b = new byte[1024];
			while ((len = is.read(b)) != -1 && downloading) {
				// Progress is computed before and after adding each chunk and is posted only when
				// it changes to an even value, so at most about 50 messages are sent. total is a
				// long, so total*100 does not overflow for large files. With max 1000, total 10
				// gives 1%; a 15-byte read then makes total 25 and 2%, which is posted.
				int oldProgress = (int) ((total * 100) / max);
				total += len;
				int newProgress = (int) ((total * 100) / max);
				Log.i(TAG, "下载进度==" + newProgress);
				if (newProgress % 2 == 0) {
					if (oldProgress != newProgress) {
						Message msg = handler.obtainMessage();
						msg.what = 2002;
						msg.obj = newProgress;
						handler.sendMessage(msg);
					}
				}

				// Written after the progress check, using len because the final read may fill only
				// part of the buffer.
				fos.write(b, 0, len);
			}
			is.close();
			fos.close();
			conn.disconnect();
			// A file of the announced length, or of any length when none was announced, is
			// verified; any other length is reported as failure.
			if (downloading && (total == max || max < 0)) {
				// The file counts as a success only if its signatures match the running app; a
				// mismatched file is deleted before failure is reported.
				if (hasInstalledSignature(file)) {
					handler.sendEmptyMessage(2001);
				} else {
					file.delete();
					handler.sendEmptyMessage(2003);
				}
			} else {
				handler.sendEmptyMessage(2003);
			}
		} catch (Exception e) {
			Log.i(TAG,
					"下载文件异常===" + e.getMessage() + "==" + e.getClass());
			handler.sendEmptyMessage(2003);
			e.printStackTrace();
		}
	}

	private boolean hasInstalledSignature(File apk) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(),
					PackageManager.GET_SIGNATURES);
			// Rejects an archive that cannot be parsed, is unsigned, or declares a different
			// package name.
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| !context.getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			// Comparing as sets ignores order and duplicates, so the download must carry exactly
			// the installed app's set of signatures.
			return new HashSet<>(Arrays.asList(installed.signatures))
					.equals(new HashSet<>(Arrays.asList(archive.signatures)));
		} catch (Exception e) {
			// Any lookup failure counts as a mismatch, so the caller deletes the file and reports
			// failure.
			return false;
		}
	}

	private String formatProgress(int progress) {
		int format = ResourceUtils.getResourceId(context, "version_down_count", "string");
		// The progress is substituted into the named format string and a percent sign is appended,
		// so progress 42 yields the formatted text followed by "%".
		return String.format(context.getString(format), progress) + "%";
	}

	/**
	 * 检查版本属性信息
	 */
	public void checkVersion() {
		// The loading dialog is shown only when showToast is set; message 2000 dismisses it.
		if (showToast) {
			int loadId = ResourceUtils.getResourceId(context, "check_version_update", "string");
			TipUtils.getInstance().showProgressDialog(context, loadId);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// fetchVersionModel runs on this worker thread and may block; its result, null or
				// not, reaches the handler as message 2000.
				Message msg = handler.obtainMessage();
				msg.what = 2000;
				msg.obj = fetchVersionModel();
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 设置是否直接安装
	 * 
	 * @param installDirectly
	 */
	public void setInstallDirectly(boolean installDirectly) {
		// Read when the download completes: true opens the installer at once, false posts a
		// tap-to-install notification.
		this.installDirectly = installDirectly;
	}
}
