/*
 * Splash page base that creates the root, image and log directories when absent, shows a splash
 * image, then calls the subclass's onSplashFinished once after getSplashDelay milliseconds.
 * Subclasses supply the image resource and the finish action. They can also override
 * shouldShowLocalSplash to load a saved local image path with Glide instead.
 */
package com.zenvirix.youchuangbeike.base;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.albetia.hhbaseutils.SharedPreferencesUtils;
import com.albetia.hhbaseutils.FileUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.albetia.hhbaseutils.ViewHelper;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.constant.AppPaths;
import com.zenvirix.youchuangbeike.utils.UserPrefs;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @des 启动页界面基类
 */
public abstract class BaseSplashActivity extends HHBaseActivity {
	/** 定时器，控制界面加载完成转跳 */
	private Timer timer;
	private ImageView splashImage;
	private RelativeLayout splashLayout;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.hh_activity_splash, null);
		splashImage = (ImageView) ViewHelper.findView(view, R.id.hh_img_splash);
		splashLayout = (RelativeLayout) ViewHelper.findView(view, R.id.hh_rl_splash);
		return view;
	}

	@Override
	public void initValues() {
		// Each directory is created only when it does not already exist.
		if (!FileUtils.isFileExist(AppPaths.rootDir)) {
			FileUtils.createDirectory(AppPaths.rootDir);
		}
		if (!FileUtils.isFileExist(AppPaths.imageDir)) {
			FileUtils.createDirectory(AppPaths.imageDir);
		}
		if (!FileUtils.isFileExist(AppPaths.logDir)) {
			FileUtils.createDirectory(AppPaths.logDir);
		}

		timer = new Timer();

		setSplashImage();
		// The task has a 1000 ms period, but it cancels the timer on its first run, so
		// onSplashFinished fires once after the delay. That call runs on the Timer's own thread.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				onSplashFinished();
				timer.cancel();
				timer = null;
			}
		}, getSplashDelay(), 1000);
	}

	@Override
	public void initListeners() {
	}

	@Override
	public void processHandlerMsg(Message msg) {
	}

	/**
	 * 设置启动页图片
	 */
	private void setSplashImage() {
		if (shouldShowLocalSplash()) {
			// An empty stored path is rewritten as "" and the bundled resource is shown instead.
			String path = UserPrefs.getString(getPageContext(), "preference_splash_drawable_local_path");
			Log.i("splash_log", "setSplashImage path==" + path);
			if (TextUtils.isEmpty(path)) {
				SharedPreferencesUtils.saveString(BaseSplashActivity.this, "preference_file", "preference_splash_drawable_local_path", "");
				splashImage.setImageResource(getSplashImageResId());
			} else {
				Glide.with(BaseSplashActivity.this).load(path).into(splashImage);
			}
		} else {
			splashImage.setImageResource(getSplashImageResId());
		}

	}

	/**
	 * 获取启动页停留的时长
	 *
	 * @return 停留时长（毫秒）
	 */
	protected int getSplashDelay() {
		// Default stay of 1500 ms; subclasses may override.
		return 1500;
	}

	protected boolean shouldShowLocalSplash() {
		// With the default false, the bundled resource from getSplashImageResId is always shown.
		return false;
	}

	/**
	 * 处理引导页界面完成后的逻辑
	 * 
	 */
	protected abstract void onSplashFinished();

	protected abstract int getSplashImageResId();

}
