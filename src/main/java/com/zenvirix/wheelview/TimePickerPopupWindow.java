/*
 * Shows a WheelDateTimePicker built over the inflated layout in a full-width popup with a
 * transparent background that closes on outside touches. The overloaded showAtLocation first loads
 * the wheels from a Calendar and then shows the window. A click on the confirm view parses the
 * picker's date-time string with WheelDateTimePicker.dateFormat and hands the Date to the
 * listener.
 */
package com.zenvirix.wheelview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zenvirix.youchuangbeike.R;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * 选择时间的弹出窗口：按类型显示年、月、日、时、分的滚轮，点击确定后回调选中的时间
 */
public class TimePickerPopupWindow extends PopupWindow implements View.OnClickListener {

	/** 显示哪些滚轮 */
	public enum PickerType {
		/** 年月日时分 */
		ALL,
		/** 年月日 */
		YEAR_MONTH_DAY,
		/** 时分 */
		HOURS_MINS,
		/** 月日时分 */
		MONTH_DAY_HOUR_MIN
	}

	/** 选择时间的监听 */
	public interface OnTimeSelectListener {
		void onTimeSelect(Date date);
	}

	private final View rootView;
	private final WheelDateTimePicker wheelPicker;
	private OnTimeSelectListener timeSelectListener;

	public TimePickerPopupWindow(Context context, PickerType type) {
		super(context);
		rootView = View.inflate(context, R.layout.pw_time_picker, null);
		rootView.findViewById(R.id.tv_time_picker_sure).setOnClickListener(this);
		rootView.findViewById(R.id.tv_time_picker_cancel).setOnClickListener(this);
		wheelPicker = new WheelDateTimePicker(rootView, type);
		// The wheels' extra width is computed from this size (see WheelDateTimePicker).
		wheelPicker.textSize = context.getResources().getDisplayMetrics().heightPixels / 100 * 3;
		setContentView(rootView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		setOutsideTouchable(true);
	}

	/**
	 * 设置可选的年份范围，在显示之前调用
	 */
	public void setYearRange(int startYear, int endYear) {
		// The range is passed to static methods of WheelDateTimePicker, not to this window's
		// picker instance.
		WheelDateTimePicker.setStartYear(startYear);
		WheelDateTimePicker.setEndYear(endYear);
	}

	public void setOnTimeSelectListener(OnTimeSelectListener listener) {
		this.timeSelectListener = listener;
	}

	/**
	 * 显示窗口，滚轮选中给定的时间
	 *
	 * @param date 初始选中的时间，为null时是当前时间
	 */
	public void showAtLocation(View parent, int gravity, int x, int y, Date date) {
		Calendar calendar = Calendar.getInstance();
		if (date != null) {
			calendar.setTime(date);
		}
		// Calendar.MONTH counts from zero, so January reaches setupWheels as 0.
		wheelPicker.setupWheels(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
		showAtLocation(parent, gravity, x, y);
	}

	@Override
	public void onClick(View v) {
		// Both buttons dismiss the window; only the confirm view with a listener set reports a
		// time, and a parse failure is only logged, so the listener is then not called.
		if (v.getId() == R.id.tv_time_picker_sure && timeSelectListener != null) {
			try {
				timeSelectListener.onTimeSelect(WheelDateTimePicker.dateFormat.parse(wheelPicker.getDateTime()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		dismiss();
	}
}
