/*
 * Finds its first RotatePan child and spins it with an ObjectAnimator on the rotation property.
 * The spin ends at least six full turns later with the chosen sector at the top. The stop angle
 * relies on RotatePan's layout, where sector 0 starts at the top and sectors run clockwise. When
 * the animation ends, the listener receives the same index that was passed in.
 */
package com.zenvirix.youchuangbeike.view.turnstable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

/**
 * 幸运转盘的外框：里面放一个{@link RotatePan}，转动盘面，停在指定的奖项上(奖项中心对准正上方的指针)，
 * 停下后通知{@link AnimationEndListener}
 */
public class LuckPanLayout extends RelativeLayout {

	/** 停下前至少转的圈数 */
	private static final int TURNS = 6;

	private AnimationEndListener animationEndListener;

	public LuckPanLayout(Context context) {
		super(context);
	}

	public LuckPanLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAnimationEndListener(AnimationEndListener listener) {
		this.animationEndListener = listener;
	}

	/**
	 * 转动盘面，停在第index个奖项上
	 *
	 * @param index    奖项在盘面上的位置
	 * @param duration 转动的时间(毫秒)
	 */
	public void rotate(final int index, long duration) {
		final RotatePan pan = findPan();
		// With no pan or no prizes, nothing spins and the end listener is never called.
		if (pan == null || pan.getCount() == 0) {
			return;
		}
		float sweep = 360f / pan.getCount();
		// 第index个扇形的中心在顺时针方向(index + 0.5) * sweep处，盘面逆转这么多度它就到了正上方
		float stop = 360 - (index + 0.5f) * sweep;
		// Taking the current angle modulo 360 starts from the same visual position. Earlier spins
		// end far above 360, and this keeps every new spin at about six turns.
		float from = pan.getRotation() % 360;
		// For example, 6 prizes give a sweep of 60. Index 1 has its centre at 90 and a stop of
		// 270, so the pan animates to 6 * 360 + 270 = 2430 degrees.
		ObjectAnimator animator = ObjectAnimator.ofFloat(pan, View.ROTATION, from, TURNS * 360 + stop);
		animator.setDuration(duration);
		animator.setInterpolator(new DecelerateInterpolator());
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if (animationEndListener != null) {
					animationEndListener.onAnimationEnd(index);
				}
			}
		});
		animator.start();
	}

	private RotatePan findPan() {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof RotatePan) {
				return (RotatePan) getChildAt(i);
			}
		}
		return null;
	}

	/**
	 * 转盘停下时的回调
	 */
	public interface AnimationEndListener {
		/**
		 * @param index 停在的奖项位置
		 */
		void onAnimationEnd(int index);
	}
}
