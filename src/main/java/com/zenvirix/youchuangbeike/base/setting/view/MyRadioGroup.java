/*
 * LinearLayout that keeps RadioButtons mutually exclusive even when they are nested inside child
 * layouts. After inflation it walks the whole view tree and puts a listener on every RadioButton.
 * When one becomes checked, check walks the tree again, checking the button with that id and
 * unchecking all others.
 */
package com.zenvirix.youchuangbeike.base.setting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 单选组：单选按钮可以放在子布局里，同一时间只有一个被选中
 */
public class MyRadioGroup extends LinearLayout {

	/**
	 * True while check runs, so the setChecked calls it makes do not re-enter check.
	 */
	private boolean checking = false;

	public MyRadioGroup(Context context) {
		super(context);
	}

	public MyRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Only radios present after inflation get listeners; radios added later are not tracked.
		listenRadios(this);
	}

	/**
	 * 选中指定id的单选按钮，其它的取消选中
	 */
	public void check(int id) {
		checking = true;
		checkRadios(this, id);
		checking = false;
	}

	private void checkRadios(ViewGroup group, int id) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof RadioButton) {
				((RadioButton) child).setChecked(child.getId() == id);
			} else if (child instanceof ViewGroup) {
				checkRadios((ViewGroup) child, id);
			}
		}
	}

	private void listenRadios(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof RadioButton) {
				((RadioButton) child).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton button, boolean isChecked) {
						// E.g. tapping B while A is on: check(B) unchecks A, whose callback sees
						// false and stops.
						if (isChecked && !checking) {
							check(button.getId());
						}
					}
				});
			} else if (child instanceof ViewGroup) {
				listenRadios((ViewGroup) child);
			}
		}
	}
}
