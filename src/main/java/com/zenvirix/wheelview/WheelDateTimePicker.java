/*
 * Builds a date and time picker from five wheels (year, month, day, hour, minute) inside a given
 * root view, and reads the chosen values back as strings. setupWheels must run before getDateTime
 * or getDayHourMinute, because it looks up the wheels and stores them in fields. It also attaches
 * listeners to the year and month wheels that replace the day wheel's adapter, so the number of
 * days matches the selected month and year. The year range lives in static fields shared by every
 * instance. The picker type decides which wheels are hidden and how wide each one is.
 */
package com.zenvirix.wheelview;

import android.content.Context;
import android.view.View;

import com.zenvirix.youchuangbeike.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

public class WheelDateTimePicker {

    /** 显示时间格式 */
    public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /** 起始年份 */
    private static int startYear = 1990;
    /** 结束年份 */
    private static int endYear = 2100;
    private View rootView;
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    private WheelView hourWheel;
    private WheelView minuteWheel;
    private TimePickerPopupWindow.PickerType pickerType;
    /**
     * Read only inside setupWheels to derive each wheel's offsetWidth, so it must be set before
     * that call. The division by 100 is integer division and happens first: 250 gives 2 * 3 = 6
     * for ALL, and any value below 100 gives 0.
     */
    public int textSize;

    /**
     * 设置视图
     *
     * @param view 视图
     */
    public void setView(View view) {
        this.rootView = view;
    }

    /**
     * 设置起始年份
     *
     * @param startYear 年份
     */
    public static void setStartYear(int startYear) {
        // Static, so this changes the range for every picker set up afterwards. Year wheel index i
        // stands for startYear + i: with 1990, the year 2024 is index 34. A currYear below this
        // value would give a negative index in setupWheels.
        WheelDateTimePicker.startYear = startYear;
    }

    /**
     * 设置结束年份
     *
     * @param endYear 年份
     */
    public static void setEndYear(int endYear) {
        // Static like the start year, and passed as the upper bound to the year wheel's adapter.
        WheelDateTimePicker.endYear = endYear;
    }

    /**
     * 构造函数
     *
     * @param view 视图
     */
    public WheelDateTimePicker(View view, TimePickerPopupWindow.PickerType pickerType) {
        this.rootView = view;
        this.pickerType = pickerType;
        setView(view);
    }

    /**
     * currMonth is zero-based (0 is January): it is used directly as the month wheel index, and 1
     * is added before the day-count lookup. currDay is one-based. currHour and currMin are used
     * directly as indexes, because those wheels start at 0.
     */
    public void setupWheels(int currYear, int currMonth, int currDay, int currHour, int currMin) {
        //기정날자에 따라 아래의 몇개 달을 계산
        String[] mNumArray31 = {"1", "3", "5", "7", "8", "10", "12"};
        // Month numbers are stored as strings because every lookup compares String.valueOf(month).
        // Of months 1 to 12, only 2 is in neither list, so only February reaches the leap-year
        // test.
        String[] mNumArray30 = {"4", "6", "9", "11"};
        List<String> mNums31List = Arrays.asList(mNumArray31);
        List<String> mNums30List = Arrays.asList(mNumArray30);
        // 年
        Context context = rootView.getContext();
        yearWheel = (WheelView) rootView.findViewById(R.id.year);
        yearWheel.setAdapter(new NumericWheelAdapter(startYear, endYear));
        yearWheel.setLabel(context.getString(R.string.year));
        yearWheel.setCurrentItem(currYear - startYear);
        // 月
        monthWheel = (WheelView) rootView.findViewById(R.id.month);
        monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
        monthWheel.setLabel(context.getString(R.string.month));
        monthWheel.setCurrentItem(currMonth);

        // 日
        dayWheel = (WheelView) rootView.findViewById(R.id.day);
        // Worked example: currMonth 1 is month "2", which is in neither list. For 2024, 2024 % 4
        // == 0 and 2024 % 100 != 0, so 29 days. For 1900, % 100 == 0 and % 400 != 0, so 28 days.
        if (mNums31List.contains(String.valueOf(currMonth+1))) {
            dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
        } else if (mNums30List.contains(String.valueOf(currMonth+1))) {
            dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
        } else if (((currYear) % 4 == 0 && (currYear) % 100 != 0) || (currYear) % 400 == 0) {
            dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
        } else {
            dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
        }
        dayWheel.setLabel(context.getString(R.string.day));
        // Subtracts 1 because the day wheel's first item is day 1.
        dayWheel.setCurrentItem(currDay - 1);

        // 时
        hourWheel = (WheelView) rootView.findViewById(R.id.hour);
        hourWheel.setAdapter(new NumericWheelAdapter(0, 23));
        hourWheel.setLabel(context.getString(R.string.hours));
        hourWheel.setCurrentItem(currHour);

        // 分
        minuteWheel = (WheelView) rootView.findViewById(R.id.min);
        minuteWheel.setAdapter(new NumericWheelAdapter(0, 59));
        minuteWheel.setLabel(context.getString(R.string.minutes));
        minuteWheel.setCurrentItem(currMin);

        // Recomputes the day count from the month wheel's current index and the new year, because
        // February's length depends on the year.
        OnWheelChangedListener wheelListenerYear = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int year = startYear + newValue;
                if (mNums31List.contains(String.valueOf(monthWheel.getCurrentItem() + 1))) {
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
                } else if (mNums30List.contains(String.valueOf(monthWheel.getCurrentItem() + 1))) {
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
                } else if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
                } else {
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
                }
            }
        };
        // 添加"月"监听
        OnWheelChangedListener wheelListenerMonth = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // newValue is a zero-based index, so index 1 becomes month 2.
                int month = newValue + 1;
                if (mNums31List.contains(String.valueOf(month))) {
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
                } else if (mNums30List.contains(String.valueOf(month))) {
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
                } else if (((yearWheel.getCurrentItem() + startYear) % 4 == 0
                        && (yearWheel.getCurrentItem() + startYear) % 100 != 0)
                        || (yearWheel.getCurrentItem() + startYear) % 400 == 0) {
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
                } else {
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
                }
            }
        };
        // The listeners are attached only after the initial items are set, so none of the
        // setCurrentItem calls above run them.
        yearWheel.addChangingListener(wheelListenerYear);
        monthWheel.addChangingListener(wheelListenerMonth);
        //根据类型隐藏滚轮并计算宽度
        int width = 0;
        switch (pickerType) {
            case ALL:
                // Factor 3 when four or five wheels are visible; factor 4 below, when only two or
                // three remain.
                width = textSize / 100 * 3;
                break;
            case YEAR_MONTH_DAY:
                width = textSize / 100 * 4;
                hourWheel.setVisibility(View.GONE);
                minuteWheel.setVisibility(View.GONE);
                break;
            case HOURS_MINS:
                width = textSize / 100 * 4;
                yearWheel.setVisibility(View.GONE);
                monthWheel.setVisibility(View.GONE);
                dayWheel.setVisibility(View.GONE);
                break;
            case MONTH_DAY_HOUR_MIN:
                width = textSize / 100 * 3;
                yearWheel.setVisibility(View.GONE);
                break;
        }
        // The same width is given to every wheel, including the hidden ones.
        dayWheel.offsetWidth = width;
        monthWheel.offsetWidth = width;
        yearWheel.offsetWidth = width;
        hourWheel.offsetWidth = width;
        minuteWheel.offsetWidth = width;
    }

    /**
     * Builds year-month-day hour:minute from the wheel indexes without zero padding. For example,
     * indexes 34, 2, 4, 9, 7 with startYear 1990 give "2024-3-5 9:7".
     */
    public String getDateTime() {
        StringBuffer sb = new StringBuffer();
        sb.append((yearWheel.getCurrentItem() + startYear)).append("-").append((monthWheel.getCurrentItem() + 1))
                .append("-").append((dayWheel.getCurrentItem() + 1)).append(" ").append(hourWheel.getCurrentItem())
                .append(":").append(minuteWheel.getCurrentItem());
        return sb.toString();
    }

    /**
     * Joins day, hour and minute with hyphens, e.g. "5-9-7". The day is index + 1; hour and minute
     * are the raw indexes.
     */
    public String getDayHourMinute() {
        StringBuffer sb = new StringBuffer();
        sb.append((dayWheel.getCurrentItem() + 1)).append("-").append(hourWheel.getCurrentItem()).append("-")
                .append(minuteWheel.getCurrentItem());
        return sb.toString();
    }

}
