/*
 * Coordinates countdowns for many views by sharing one CountDownTimerHelper per tick interval and
 * recording which helper drives each view. startCountDown gets or creates the helper, moves the
 * view off any other helper, then starts the view on it; cancel and clear undo these links, and
 * clear also stops every helper's timer. Both maps are created lazily with double-checked locking
 * and changed only under the instance lock.
 */
package com.zenvirix.youchuangbeike.utils.countdown;

import android.util.SparseArray;
import android.view.View;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Android限时倒计时任务管理
 *
 */
public class CountDownManager {

	/**
	 * Keyed by tick interval in milliseconds, so views with the same interval share one helper and
	 * one CountDownTimer.
	 */
	private volatile Map<Long, CountDownTimerHelper> timers;
	/**
	 * Keyed by ViewKey.getViewId, the view's hash code, pointing at the helper currently holding
	 * that view.
	 */
	private volatile SparseArray<CountDownTimerHelper> viewTimers;

	/**
	 * 创建{@code CountDownManager}实例<br>
	 * <font color="#800000">Note：<br>
	 * 创建一次即可，避免创建多个实例<br>
	 * </font>
	 * 
	 * @return 返回当前实例, 便于开始限时倒计时任务
	 */
	public static CountDownManager create() {
		return new CountDownManager();
	}

	/**
	 * 获取当前{@code CountDownTimerHelper}<br>
	 * <font color="#800000">Note：<br>
	 * {@code CountDownManager}相当于{@code CountDownTimer}的代理类，
	 * 具体逻辑的处理发生在{@code CountDownTimerHelper}中，<br>
	 * 因此，如果要直接操作{@code CountDownTimer}， 可以借助该方法获取底层逻辑处理的实例<br>
	 * </font>
	 * 
	 * @param countDownInterval
	 *            限时时间递减间隔
	 * @param createIfAbsent
	 *            如果底层实例不存在时是否自动创建
	 * 
	 * @return 当前{@code CountDownManager}代理的{@code CountDownTimer}实例
	 * 
	 */
	protected CountDownTimerHelper getTimer(long countDownInterval, boolean createIfAbsent) {
		CountDownTimerHelper timer = null;
		// Lookup only: null when no helper exists for this interval or the map was never created.
		if (!createIfAbsent) {
			if (timers != null) {
				timer = timers.get(countDownInterval);
			}
		} else {

			if (timers == null) {
				synchronized (this) {
					if (timers == null) {

						timers = Collections.synchronizedMap(new LinkedHashMap<Long, CountDownTimerHelper>());
					}
				}
			}

			// Get and put share one lock so two callers with the same interval cannot each create
			// a helper.
			synchronized (this) {
				timer = timers.get(countDownInterval);

				if (timer == null) {

					timer = new CountDownTimerHelper(countDownInterval);
					timers.put(countDownInterval, timer);
				}
			}
		}
		return timer;
	}

	/**
	 * 开始限时倒计时任务
	 * 
	 * @param view
	 *            倒计时目标控件<br>
	 *            <font color="#800000">Note：{@code view}将作为该任务的唯一id<br>
	 *            一个正在运行的任务中{@code view}不可以重复出现 </font>
	 * @param millisInFuture
	 *            倒计时结束的时间点，以SystemClock.elapsedRealtime()计，不是时长
	 * @param countDownInterval
	 *            倒计时间隔时间
	 * @param tickListener
	 *            倒计时间隔回调
	 * @return 当前实例
	 */
	public CountDownManager startCountDown(View view, long millisInFuture, long countDownInterval,
			CountDownTimerHelper.TickListener tickListener) {
		CountDownTimerHelper timer = getTimer(countDownInterval, true);

		attachTimer(view, timer);

		timer.start(view, millisInFuture, tickListener);

		return this;
	}

	private CountDownTimerHelper attachTimer(View view, CountDownTimerHelper timer) {
		if (viewTimers == null) {
			synchronized (this) {
				if (viewTimers == null) {
					viewTimers = new SparseArray<>();
				}
			}
		}
		ViewKey viewKey = new ViewKey(view);
		int viewHashCode = viewKey.getViewId();

		CountDownTimerHelper existingTimer = null;
		synchronized (this) {
			existingTimer = viewTimers.get(viewHashCode);
			// A view restarted on the same helper keeps its entry; one moving to another interval
			// is first removed from its old helper so it stops ticking there.
			if (existingTimer != timer) {

				if (existingTimer != null) {
					existingTimer.remove(view);
				}

				viewTimers.append(viewHashCode, timer);
			}
		}
		return existingTimer;
	}

	public void cancel(View view) {

		CountDownTimerHelper timer = removeTimer(view);

		// If no view is tracked after this removal, clear cancels every helper; otherwise only
		// this view's target leaves its helper.
		boolean isEmpty = false;
		if (viewTimers != null) {
			synchronized (this) {
				isEmpty = viewTimers.size() == 0;
			}
		}

		if (isEmpty) {

			clear();
		} else if (timer != null) {
			timer.remove(view);
		}
	}

	private CountDownTimerHelper removeTimer(View view) {
		CountDownTimerHelper timer = null;

		int viewHashCode = new ViewKey(view).getViewId();
		if (viewTimers != null) {
			synchronized (this) {

				timer = viewTimers.get(viewHashCode);
				if (timer != null) {
					viewTimers.remove(viewHashCode);
				}
			}
		}
		return timer;
	}

	public void clear() {
		if (timers != null) {
			synchronized (this) {

				for (CountDownTimerHelper timer : timers.values()) {
					if (timer != null) {
						timer.cancelAll();
					}
				}

				timers.clear();
			}
		}
		if (viewTimers != null) {
			synchronized (this) {
				viewTimers.clear();
			}
		}
	}
}
