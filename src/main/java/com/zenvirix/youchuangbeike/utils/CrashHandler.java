/*
 * Replaces the process-wide uncaught exception handler with a singleton that writes each crash to
 * a timestamped log file, then either restarts the app or shows a toast and kills the process.
 * init must run first, since it records the application context, the optional restart activity and
 * the previous handler. On a crash, uncaughtException calls handleException, which calls
 * writeCrashLog. In restart mode that call stores the log text for the restart intent; otherwise
 * it starts an upload on a separate thread.
 */
package com.zenvirix.youchuangbeike.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.albetia.hhbaseutils.AppInfoUtils;
import com.albetia.hhbaseutils.DeviceUtils;
import com.albetia.hhbaseutils.HttpUtils;
import com.zenvirix.youchuangbeike.constant.AppPaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static CrashHandler instance;
	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context context;
	//重启后的activity
	private Class<? extends Activity> restartActivity;

	private Map<String, String> extraInfo = new HashMap<String, String>();
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
	// 文件默认存储路径
	private String logDirPath = AppPaths.logDir;
	//错误日志
	private String errorLog = "";
	//崩溃时重启应用 默认为否
	private boolean restartOnCrash = false;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	/**
	 * Installs this handler for the whole process; the handler it replaces is kept as the fallback.
	 * With a restart activity a crash restarts the app there, the log in its "error" extra.
	 */
	public void init(Context context, Class<? extends Activity> restartActivity) {
		this.context = context.getApplicationContext();
		this.restartActivity = restartActivity;
		// Restart mode depends only on whether a restart activity was given.
		restartOnCrash = restartActivity != null;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		// 记录错误信息到本地 或上传到服务器
		boolean handled = handleException(throwable);
		// handleException returns false only for a null throwable, and only that case falls back
		// to the previous handler.
		if (!handled && defaultHandler != null) {
			defaultHandler.uncaughtException(thread, throwable);
		} else {
			// In restart mode handleException has already scheduled the restart and called
			// System.exit.
			if (restartOnCrash) {
				return;
			}
			try {
				// The pause gives the toast thread and the upload thread time to run before the
				// process is killed.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				Log.e("CrashHandler", "error : ", e);
			}

			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	}

	private boolean handleException(Throwable throwable) {
		if (throwable == null) {
			return false;
		}
		// The log is written before the restart intent is built, so errorLog already holds this
		// crash's text when it is put in the "error" extra.
		writeCrashLog(throwable);
		//重启模式
		if (restartOnCrash) {
			Intent intent = null;
			if (restartActivity == null) {
				intent = context.getPackageManager().getLaunchIntentForPackage(
						context.getPackageName());
			} else {
				intent = new Intent(context, restartActivity);
				intent.putExtra("error", errorLog);
				// CLEAR_TASK together with NEW_TASK starts the restart activity in a fresh task,
				// which a start from the application context requires.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			PendingIntent restartIntent = PendingIntent.getActivity(
					context, 0, intent,
					PendingIntent.FLAG_ONE_SHOT);
			//定时重启后退出程序
			AlarmManager mgr = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			// RTC set to the current time fires the one-shot intent as soon as possible after the
			// process exits.
			mgr.set(AlarmManager.RTC, System.currentTimeMillis(), restartIntent);
			System.exit(1);
		} else {
			new Thread() {
				@Override
				public void run() {
					// A Toast needs a Looper on its thread; because the crashing thread may be the
					// main one, a new thread prepares and runs its own.
					Looper.prepare();
					Toast.makeText(context, "很抱歉,程序出现异常,即将退出.", Toast.LENGTH_SHORT).show();
					Looper.loop();
				}

			}.start();
		}


		return true;
	}

	/**
	 * 保存错误信息到本地
	 */
	private String writeCrashLog(Throwable ex) {
		// 附加信息
		StringBuffer mCrashLog = new StringBuffer();
		for (Map.Entry<String, String> entry : extraInfo.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			mCrashLog.append(key + "=" + value + "\n");
		}
		// 获取异常的详细描述
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		// Each cause in the chain is printed after the top-level trace.
		ex.printStackTrace(printWriter);
		Throwable cause = ex.getCause();
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		mCrashLog.append(writer.toString());

		// 保存到文件
		try {
			long timestamp = System.currentTimeMillis();
			String time = dateFormat.format(new Date());
			// The name combines a readable time with milliseconds, as in
			// crash-<yyyy-MM-dd-HH-mm-ss>-<millis>.log.
			String fName = "crash-" + time + "-" + timestamp + ".log";
			File dir = new File(logDirPath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// logDirPath is joined directly to the file name, so it has to end with a path
			// separator.
			File file = new File(logDirPath + fName);
			if (!file.exists()) {
				file.createNewFile();
			}
			FileOutputStream fileOutputStream = new FileOutputStream(file);
			fileOutputStream.write(mCrashLog.toString().getBytes());
			//重启模式 保存错误日志
			if (restartOnCrash) {
				errorLog = mCrashLog.toString();
			} else {
				uploadCrashLog(context, mCrashLog.toString());
			}
			fileOutputStream.close();
			return fName;
		} catch (Exception e) {
			Log.e("CrashHandler", "an error occured while writing file...",
					e);
		}

		return null;
	}

	/**
	 * 开启线程上传错误日志
	 */
	public void uploadCrashLog(final Context context, final String mCrashLog) {
		if (!TextUtils.isEmpty(mCrashLog)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					postCrashReport(context, mCrashLog);
				}
			}).start();
		}
	}

	/**
	 * 访问接口上传错误日志
	 */
	private String postCrashReport(Context context, String mCrashLog) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("project_id", "99");
		//错误内容
		param.put("error", mCrashLog);
		//手机品牌 版本号
		param.put("phone_makers", DeviceUtils.getPhoneMaker() + "==versionName==" + AppInfoUtils.getVersionName(context));
		param.put("phone_model", DeviceUtils.getPhoneModel());
		// The base address comes from the app.bugreport.base system property, with a built-in
		// fallback when the property is unset.
		return HttpUtils.post(System.getProperty("app.bugreport.base", "http://bugreport.example/") + "projectbugadd", param);
	}
}
