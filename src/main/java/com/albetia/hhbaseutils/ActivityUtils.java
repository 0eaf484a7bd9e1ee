/*
 * Holds one shared list of open Activity objects in opening order; pages add themselves on
 * creation and remove themselves on destruction through the lazily created singleton.
 */
package com.albetia.hhbaseutils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开的页面列表，HHBaseActivity创建时加入，销毁时移除
 */
public class ActivityUtils {

	private static ActivityUtils instance;
	private final List<Activity> activityList = new ArrayList<Activity>();

	private ActivityUtils() {
	}

	public static synchronized ActivityUtils getInstance() {
		if (instance == null) {
			instance = new ActivityUtils();
		}
		return instance;
	}

	/** 加入页面 */
	public void addActivity(Activity activity) {
		// The contains check keeps a single entry per activity.
		if (!activityList.contains(activity)) {
			activityList.add(activity);
		}
	}

	/** 移除页面 */
	public void removeActivity(Activity activity) {
		activityList.remove(activity);
	}

	/** 打开的页面，按打开的顺序 */
	public List<Activity> getActivityList() {
		// Returns the live list, not a copy.
		return activityList;
	}
}
