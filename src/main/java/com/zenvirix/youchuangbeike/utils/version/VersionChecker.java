/*
 * Keeps one shared checker that starts version checks and holds the process-wide updating flag,
 * which VersionUpdater reads and sets so a second download is not started. checkVersion builds a
 * VersionUpdater whose fetch step posts to the version endpoint and whose status hook clears the
 * flag on completion and shows a toast on failure.
 */
package com.zenvirix.youchuangbeike.utils.version;

import android.content.Context;

import com.albetia.hhbaseutils.ModelUtils;
import com.albetia.hhbaseutils.AppInfoUtils;
import com.albetia.hhbaseutils.TipUtils;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.api.ApiRequest;
import com.zenvirix.youchuangbeike.constant.AppPaths;

import java.util.HashMap;
import java.util.Map;

/**
 * 版本检测类
 * 
 */
public class VersionChecker {
	public static final String TAG = VersionChecker.class.getName();
	private static VersionChecker instance;
	/**
	 * True while a download runs; set by the update dialog's OK button and cleared on completion
	 * here or on failure inside VersionUpdater.
	 */
	private boolean updating = false;
	private VersionUpdater updater;

	public static VersionChecker getInstance() {
		if (instance == null) {
			instance = new VersionChecker();
		}
		return instance;
	}

	public void setUpdating(boolean updating) {
		this.updating = updating;
	}

	public boolean isUpdating() {
		return updating;
	}

	public String getVersionName(Context context) {
		return AppInfoUtils.getVersionName(context);
	}

	/**
	 * 检测是否是最新版本
	 * 
	 * @param context
	 */
	public void checkVersion(final Context context, boolean showToast) {
		// Each call makes a new updater that replaces the previous one; it must be built on a
		// thread with a Looper because its Handler binds to the constructing thread.
		updater = new VersionUpdater(context, AppPaths.apkPath, showToast) {

			@Override
			public void onDownloadStatus(int downloadStatus) {
				switch (downloadStatus) {
				// 下载完成
				case 2001:
					updating = false;
					break;
				// 下载失败
				case 2003:
					TipUtils.getInstance().showToast(context, R.string.version_download_failed);
					break;
				}
			}

			@Override
			public VersionModel fetchVersionModel() {
				// Runs on the updater's worker thread, so the blocking post stays off the UI
				// thread.
				return ModelUtils.getModel("code", "result", VersionModel.class,
						requestVersionInfo(), true);
			}
		};
		updater.setInstallDirectly(true);
		updater.checkVersion();
	}

	/**
	 * 请求版本属性信息
	 */
	private String requestVersionInfo() {
		Map<String, String> params = new HashMap<>();
		params.put("category", "1");
		return ApiRequest.post("system/checksoftversion", params);
	}
}
