/*
 * Drives many view countdowns from one CountDownTimer ticking at a fixed interval. start stores a
 * Target per view, keyed by the view's hash code, and replaces the timer only when the new target
 * ends later than any earlier one. Each timer tick compares every target with
 * SystemClock.elapsedRealtime, calling onTick or onFinish and dropping finished targets; when the
 * timer itself ends, all remaining targets are finished and discarded.
 */
package com.zenvirix.youchuangbeike.utils.countdown;

import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 代理{@link CountDownTimer}优化一个{@code CountDownTimer}实例的使用，
 * <p>
 * 适用于有大量限时时间相同的任务，如：抢购倒计时列表。
 */

public class CountDownTimerHelper {
	/**
	 * 限时时间递减间隔
	 */
	private final long interval;
	
	private CountDownTimer timer;
	
	/**
	 * Lazily created by start and set back to null by clearTargets, so every reader checks for
	 * null.
	 */
	private SparseArray<Target> targets;	
	
	/**
	 * Latest target end seen so far; a new target restarts the shared timer only when it ends
	 * after this.
	 */
	private long maxTargetMillis;
	
	public interface TickListener {
	
		void onTick(View view, long millisUntilFinished);
	
		void onFinish(View view);
	}

	CountDownTimerHelper(long interval) {
		this.interval = interval;
	}

	
	protected void start(View view, long until, TickListener tickListener) {
		
		Log.i("CountDownTimers","until==");
		
		ViewKey viewHolder = new ViewKey(view);
		
		// Adds interval minus one: with interval 1000 and until 5000 the target is 5999, so at
		// 4500 the first tick reports 1499 left.
		long targetMillis = computeTarget(until);
		
		Target target = new Target(viewHolder, targetMillis, tickListener);
		ensureTargets();
		
        long currentMillis = SystemClock.elapsedRealtime();
        

        
		int viewId = viewHolder.getViewId();
		
		Log.i("CountDownTimers","currentMillis=="+currentMillis);
		// The view is ticked or finished at once; an already expired target is reported finished
		// and removes any older target for the view instead of being stored.
		boolean isFinish = tickOrFinish(target, currentMillis);
		if (isFinish) {
		
			targets.remove(viewId);
		} else {
		
			targets.append(viewId, target);
			
			long deltaMillis = targetMillis - currentMillis;
			if (deltaMillis > 0 && targetMillis > maxTargetMillis) {
				maxTargetMillis = targetMillis;
				
				// Replacing the timer with one running from now to the new end keeps a single
				// timer covering the latest target.
				cancelTimer();
				timer = new CountDownTimer(deltaMillis, interval) {
	
					@Override
					public void onTick(long millisUntilFinished) {
						CountDownTimerHelper.this.tick(millisUntilFinished);
					}
	
				
					@Override
					public void onFinish() {
						CountDownTimerHelper.this.finishAll();
					}
				}.start();
			}
		}

	}
	private void ensureTargets() {
		if (targets == null) {
			targets = new SparseArray<>();
		}
	}
	
	
	private long computeTarget(long until) {
		return until + interval - 1;
	}


	private void tick(long millisUntilFinished) {
        if(targets!=null){

	
    	// Finished targets are collected first and removed after the loop so removals do not shift
    	// the indices being walked.
    	List<Target> finishTargets = new ArrayList<Target>();
    	
        long currentMillis = SystemClock.elapsedRealtime();

        for (int i = 0; i < targets.size(); i++) {
            Target target = targets.valueAt(i);

            boolean isFinish = tickOrFinish(target, currentMillis);
            if (isFinish) {
            	finishTargets.add(target);
            }
        }
	
        if(!finishTargets.isEmpty()){
        	for(Target target : finishTargets){
        		 
        		 int viewId = target.viewHolder.getViewId();
        		 targets.remove(viewId);
        	}
        }
        
        }
	}
	
	
	private boolean tickOrFinish(Target target, long currentMillis) {
		boolean isFinish = false;
		long targetMillis = target.targetMillis;
		
		long deltaMillis = targetMillis - currentMillis;

		Log.i("CountDownTimers","targetMillis > currentMillis=="+(targetMillis > currentMillis));
		Log.i("CountDownTimers","deltaMillis > mCountDownInterval=="+(deltaMillis > interval));

		// A target finishes once it has passed or is within one interval of its end; with interval
		// 1000, exactly 1000 ms left already counts as finished.
		if (targetMillis > currentMillis && deltaMillis > interval) {
			notifyTick(target, currentMillis);
		} else {
			notifyFinish(target);
			isFinish = true;
		}

		return isFinish;
	}

	/**
	 * 通知倒计时任务每个阶段更新
	 * 
	 * @param target
	 *            正在执行的倒计时任务
	 * @param currentMillis
	 *            当前时刻
	 */
	private void notifyTick(Target target, long currentMillis) {
		long targetMillis = target.targetMillis;
		TickListener tickListener = target.callback;
		View view = target.viewHolder.getView();
		if (targetMillis > currentMillis && view != null && tickListener != null) {
			tickListener.onTick(view, targetMillis - currentMillis);
		}

	}

	/**
	 * 通知倒计时任务结束
	 *
	 * @param target
	 *            正在执行的倒计时任务
	 */
	private void notifyFinish(Target target) {
	
		View view = target.viewHolder.getView();
		TickListener tickListener = target.callback;
		if (view != null && tickListener != null) {
			tickListener.onFinish(view);
		}
	}

	
	private void finishAll() {
		
		if(targets!=null){
	
		for (int i = 0; i < targets.size(); i++) {

			Target target = targets.valueAt(i);
			notifyFinish(target);
		}

		// 移除所有任务

		clearTargets();
		}
	}

	
	/**
	 * Drops only this view's target; the timer keeps running for the others.
	 */
	protected void remove(View view) {
		int viewId = new ViewKey(view).getViewId();
		if (targets != null) {

			Target target = targets.get(viewId);
			if (target != null) {
			
				targets.remove(viewId);
			}
		}
	}

	
	/**
	 * Stops the timer and forgets all targets without calling any listener.
	 */
	protected void cancelAll() {
		clearTargets();
		cancelTimer();
	}

	
	private void clearTargets() {
		if (targets != null) {
			targets.clear();
			targets = null;
		}
	}

	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	private static class Target {

		ViewKey viewHolder;

		long targetMillis;

		TickListener callback;

		public Target(ViewKey viewHolder, long targetMillis, TickListener tickListener) {
			this.viewHolder = viewHolder;

			this.targetMillis = targetMillis;

			this.callback = tickListener;
		}

	}

}
