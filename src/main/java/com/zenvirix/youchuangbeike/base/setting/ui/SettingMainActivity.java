/*
 * Settings screen that wires four rows to actions. initValues fills in the version name and asks
 * CacheManager to show the size of the app cache directory. The clear-cache row passes the same
 * path and size view, so the label can be refreshed. Version checks go to VersionChecker, and
 * about-us opens a web page activity. Logout first asks for confirmation, then clears the stored
 * user and restarts MainActivity in a fresh task.
 */
package com.zenvirix.youchuangbeike.base.setting.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.ui.MainActivity;
import com.zenvirix.youchuangbeike.ui.WebViewHelperSettingActivity;
import com.zenvirix.youchuangbeike.utils.CacheManager;
import com.zenvirix.youchuangbeike.utils.DialogUtils;
import com.zenvirix.youchuangbeike.utils.UserPrefs;
import com.zenvirix.youchuangbeike.utils.version.VersionChecker;

/**
 * 设置：清除缓存、检查更新、关于我们、退出登录
 */
public class SettingMainActivity extends HHBaseActivity implements View.OnClickListener {

	private TextView cacheSizeView;
	private TextView versionView;
	/**
	 * Plain View fields, because only their clicks are used.
	 */
	private View clearCacheLayout, versionLayout, aboutView, logoutView;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_setting_main, null);
		clearCacheLayout = getViewByID(view, R.id.ll_setting_clear_cache);
		cacheSizeView = getViewByID(view, R.id.tv_setting_cache_size);
		versionLayout = getViewByID(view, R.id.ll_setting_version);
		versionView = getViewByID(view, R.id.tv_setting_version);
		aboutView = getViewByID(view, R.id.tv_setting_about);
		logoutView = getViewByID(view, R.id.tv_setting_logout);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.setting);
		versionView.setText(VersionChecker.getInstance().getVersionName(getPageContext()));
		// The same path is passed when clearing, so the size shown and the directory cleared
		// always match.
		CacheManager.getInstance().showCacheSize(getCacheDir().getAbsolutePath(), cacheSizeView, getPageContext());
	}

	@Override
	public void initListeners() {
		clearCacheLayout.setOnClickListener(this);
		versionLayout.setOnClickListener(this);
		aboutView.setOnClickListener(this);
		logoutView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_setting_clear_cache:
			CacheManager.getInstance().clearCache(getCacheDir().getAbsolutePath(), cacheSizeView, getPageContext(), true);
			break;
		case R.id.ll_setting_version:
			VersionChecker.getInstance().checkVersion(getPageContext(), true);
			break;
		case R.id.tv_setting_about:
			// The keys "title" and "set_id" are the contract with WebViewHelperSettingActivity.
			Intent intent = new Intent(getPageContext(), WebViewHelperSettingActivity.class);
			intent.putExtra("title", getString(R.string.setting_about_us));
			intent.putExtra("set_id", "1");
			startActivity(intent);
			break;
		case R.id.tv_setting_logout:
			DialogUtils.showDialog(getPageContext(), getString(R.string.setting_logout_hint), new HHDialogListener() {
				@Override
				public void onClick(Dialog dialog, View view) {
					// Dismissed before logout(), so the dialog is closed before the activity
					// finishes.
					dialog.dismiss();
					logout();
				}
			}, new HHDialogListener() {
				@Override
				public void onClick(Dialog dialog, View view) {
					dialog.dismiss();
				}
			}, true);
			break;
		default:
			break;
		}
	}

	/**
	 * 退出登录：清除保存的用户，重新打开主界面
	 */
	private void logout() {
		// Cleared before the restart, so nothing started afterwards reads the old user from
		// UserPrefs.
		UserPrefs.clearUser(getPageContext());
		Intent intent = new Intent(getPageContext(), MainActivity.class);
		// CLEAR_TASK together with NEW_TASK removes every activity in the task, so Back cannot
		// return to pages opened while logged in.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}
}
