/*
 * Stand-in for the calendar widget com.sch.calendar (not served): a month calendar. A title with
 * the month and arrows to the month before and after, a row of week days, then six weeks of day
 * cells drawn by the adapter (adapter.a_2). A fling left or right (when setCanFling(true)) or an
 * arrow turns the month and tells the month-changed listener (b.b); a tapped day goes to the
 * date-clicked listener (b.a_2). Days of the months around are shown only with
 * setShowOverflowDate(true). Dragging and scaling (to a week view) are not offered: the app turns
 * both off.
 */
package com.sch.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sch.calendar.adapter.a_2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CalendarView extends LinearLayout {

	private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};

	private final TextView titleView;
	private final FrameLayout[] cells = new FrameLayout[42];
	private final LinearLayout[] weeks = new LinearLayout[6];
	private final Calendar shown = Calendar.getInstance();
	private final GestureDetector gestureDetector;
	private SimpleDateFormat titleFormat = new SimpleDateFormat("yyyy年MM月", Locale.getDefault());
	private boolean canDrag, scaleEnable, showOverflowDate, canFling;
	private a_2<?> adapter;
	private com.sch.calendar.b.a_2 onDateClickedListener;
	private com.sch.calendar.b.b onMonthChangedListener;

	public CalendarView(Context context) {
		this(context, null);
	}

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		shown.set(Calendar.DAY_OF_MONTH, 1);

		LinearLayout titleBar = new LinearLayout(context);
		titleBar.addView(arrow("‹", -1));
		titleView = text("", 16);
		titleBar.addView(titleView, new LayoutParams(0, dp(40), 1));
		titleBar.addView(arrow("›", 1));
		addView(titleBar);

		LinearLayout weekBar = new LinearLayout(context);
		for (String day : WEEK_DAYS) {
			weekBar.addView(text(day, 13), new LayoutParams(0, dp(30), 1));
		}
		addView(weekBar);

		for (int w = 0; w < 6; w++) {
			weeks[w] = new LinearLayout(context);
			for (int d = 0; d < 7; d++) {
				FrameLayout cell = new FrameLayout(context);
				cells[w * 7 + d] = cell;
				weeks[w].addView(cell, new LayoutParams(0, dp(44), 1));
			}
			addView(weeks[w]);
		}

		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (!canFling || Math.abs(velocityX) < Math.abs(velocityY)) {
					return false;
				}
				turnMonth(velocityX < 0 ? 1 : -1);
				return true;
			}
		});
		refresh();
	}

	public void setCanDrag(boolean canDrag) {
		this.canDrag = canDrag;
	}

	public void setScaleEnable(boolean scaleEnable) {
		this.scaleEnable = scaleEnable;
	}

	public void setShowOverflowDate(boolean showOverflowDate) {
		this.showOverflowDate = showOverflowDate;
		refresh();
	}

	public void setCanFling(boolean canFling) {
		this.canFling = canFling;
	}

	/** The pattern of the month title. */
	public void a(String pattern, Locale locale) {
		titleFormat = new SimpleDateFormat(pattern, locale);
		refresh();
	}

	public void setOnDateClickedListener(com.sch.calendar.b.a_2 listener) {
		this.onDateClickedListener = listener;
	}

	public void setOnMonthChangedListener(com.sch.calendar.b.b listener) {
		this.onMonthChangedListener = listener;
	}

	public void setVagueAdapter(a_2<?> adapter) {
		this.adapter = adapter;
		adapter.attach(this);
		refresh();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	private void turnMonth(int step) {
		shown.add(Calendar.MONTH, step);
		refresh();
		if (onMonthChangedListener != null) {
			onMonthChangedListener.a(new com.sch.calendar.a.a_2(shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), 1));
		}
	}

	/** Draws the month shown again. */
	public void refresh() {
		titleView.setText(titleFormat.format(shown.getTime()));
		Calendar day = (Calendar) shown.clone();
		day.add(Calendar.DAY_OF_MONTH, 1 - shown.get(Calendar.DAY_OF_WEEK));
		Calendar today = Calendar.getInstance();
		for (int i = 0; i < cells.length; i++) {
			final int year = day.get(Calendar.YEAR);
			final int month = day.get(Calendar.MONTH);
			final int dayOfMonth = day.get(Calendar.DAY_OF_MONTH);
			boolean inMonth = month == shown.get(Calendar.MONTH);
			FrameLayout cell = cells[i];
			if (i % 7 == 0) {
				// a week wholly after the month is hidden unless overflow days show
				weeks[i / 7].setVisibility(inMonth || showOverflowDate || i == 0 ? VISIBLE : GONE);
			}
			if (!inMonth && !showOverflowDate) {
				cell.removeAllViews();
				cell.setOnClickListener(null);
			} else {
				View item = cellView(cell);
				setDayText(item, dayOfMonth);
				item.setAlpha(inMonth ? 1f : 0.4f);
				if (adapter != null) {
					adapter.a(item, year, month, dayOfMonth);
					if (year == today.get(Calendar.YEAR) && day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
						adapter.a(item);
					} else {
						adapter.a(item, new com.sch.calendar.a.a_2(year, month, dayOfMonth));
					}
				}
				cell.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onDateClickedListener != null) {
							onDateClickedListener.a(v, year, month, dayOfMonth);
						}
					}
				});
			}
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
	}

	private View cellView(FrameLayout cell) {
		int layout = adapter == null ? 0 : adapter.getLayoutResId();
		if (cell.getChildCount() > 0 && Integer.valueOf(layout).equals(cell.getTag())) {
			return cell.getChildAt(0);
		}
		cell.removeAllViews();
		cell.setTag(layout);
		View item = layout == 0 ? text("", 14) : LayoutInflater.from(getContext()).inflate(layout, cell, false);
		cell.addView(item);
		return item;
	}

	private void setDayText(View item, int day) {
		int id = getResources().getIdentifier("tv_day_of_month", "id", getContext().getPackageName());
		View dayView = item instanceof TextView ? item : item.findViewById(id);
		if (dayView instanceof TextView) {
			((TextView) dayView).setText(String.valueOf(day));
		}
	}

	private TextView arrow(String text, final int step) {
		TextView view = text(text, 20);
		view.setLayoutParams(new LayoutParams(dp(48), dp(40)));
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				turnMonth(step);
			}
		});
		return view;
	}

	private TextView text(String text, int sp) {
		TextView view = new TextView(getContext());
		view.setText(text);
		view.setGravity(Gravity.CENTER);
		view.setTextColor(Color.DKGRAY);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
		return view;
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}
}
