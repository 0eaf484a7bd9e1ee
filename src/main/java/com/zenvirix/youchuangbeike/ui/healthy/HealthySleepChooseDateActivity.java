/*
 * Shows a calendar that marks the days on which the chosen user has a step or sleep record, and
 * opens the matching detail screen for a tapped day. The intent's type decides which month list is
 * fetched and which screen a tap opens. Each fetch runs on a new thread, leaves its result in
 * fetchedTargets and posts message 0. processHandlerMsg then moves that result into sleepTargets,
 * the single list the marking adapter was built with, so the calendar redraws from that shared
 * list.
 */
package com.zenvirix.youchuangbeike.ui.healthy;

import android.content.Intent;
import android.os.Message;
import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.albetia.hhbaseutils.ModelUtils;
import com.albetia.hhbaseutils.TipUtils;
import com.albetia.hhbaseutils.DateUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.api.ApiRequests;
import com.zenvirix.youchuangbeike.model.healthy.HealthySleepTargetModel;
import com.sch.calendar.CalendarView;
import com.sch.calendar.b.b;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 选择日期
 */
public class HealthySleepChooseDateActivity extends HHBaseDataActivity implements com.sch.calendar.b.a_2 {

    private CalendarView calendarView;
    /**
     * Created on the first result and handed to the adapter once; later results only change this
     * same list, so it must never be replaced by a new instance.
     */
    private List<HealthySleepTargetModel> sleepTargets;
    /**
     * Written by the background loader threads and read in processHandlerMsg, which runs after the
     * thread posts message 0.
     */
    private List<HealthySleepTargetModel> fetchedTargets;
    private SleepDateMarkAdapter dateAdapter;

    /**
     * 1为运动日期 2为睡眠日期
     */
    private String type;

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.healthy_date);
        type = getIntent().getStringExtra("type");
        return false;
    }

    @Override
    public void onPageLoad() {
        // A type other than "1" or "2" loads nothing, so the calendar stays unmarked.
        if ("1".equals(type)) {
            loadStepsByDate(DateUtils.getCurrentDate("yyyy-MM-dd"));
        } else if ("2".equals(type)) {
            loadSleepByDate(DateUtils.getCurrentDate("yyyy-MM-dd"));
        }
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.healthy_activity_healthy_sleep_choose_date, null);
        calendarView = (CalendarView) getViewByID(view, R.id.cb_hscd_calendar);


        return view;
    }

    @Override
    public void initValues() {
        calendarView.setCanDrag(false);
        calendarView.setScaleEnable(false);
        calendarView.setShowOverflowDate(false);
        calendarView.setCanFling(true);
        calendarView.a("yyyy-MM-dd", Locale.CHINA);
    }

    @Override
    public void initListeners() {
        calendarView.setOnDateClickedListener(this);
        calendarView.setOnMonthChangedListener(new b() {
            @Override
            public void a(com.sch.calendar.a.a_2 date) {
                // The middle field is shifted by one before formatting, the same shift the tap
                // handler applies. Month and day are joined without zero-padding, unlike the
                // yyyy-MM-dd string used for the first load.
                if (date != null) {
                    int year = date.a();
                    int month = date.b() + 1;
                    int day = date.c();
                    if ("1".equals(type)) {
                        loadStepsByDate(year + "-" + month + "-" + day);
                    } else if ("2".equals(type)) {
                        loadSleepByDate(year + "-" + month + "-" + day);
                    }

                }
            }
        });
    }

    /**
     * 根据日期获取一月份的数据
     */
    private void loadStepsByDate(final String date) {
        // The user id comes from the launching intent on every call, so each reload asks for the
        // same user.
        final String userId = getIntent().getStringExtra("user_id");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This call blocks on the network, which is why it runs on its own thread; the
                // result is passed to the UI only through the field and message 0.
                String json = ApiRequests.getUserMotionListMonth(userId, date);
                fetchedTargets = ModelUtils.getModelList(HealthySleepTargetModel.class, json);
                sendHandlerMessage(0);
            }
        }).start();
    }

    /**
     * 根据日期获取一月份的数据
     */
    private void loadSleepByDate(final String date) {
        final String userId = getIntent().getStringExtra("user_id");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = ApiRequests.getUserSleepListMonth(userId, date);
                fetchedTargets = ModelUtils.getModelList(HealthySleepTargetModel.class, json);
                sendHandlerMessage(0);
            }
        }).start();
    }

    @Override
    public void a(View view, int year, int month, int day) {
        Intent intent;
        if ("1".equals(type)) {
            intent = new Intent(getPageContext(), HealthyStepsActivity.class);
        } else {
            intent = new Intent(getPageContext(), HealthySleepActivity.class);
        }
        intent.putExtra("user_id", getIntent().getStringExtra("user_id"));
        intent.putExtra("search_time", year + "-" + (month + 1) + "-" + day);
        startActivity(intent);
    }

    @Override
    public void processHandlerMsg(Message msg) {
        TipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case 0:
                changeLoadState(HHLoadState.SUCCESS);
                // The list is created lazily so that the adapter built below always receives a
                // non-null list.
                if (sleepTargets == null) {
                    sleepTargets = new ArrayList<>();
                }
                // A non-empty result is appended to what is already held, while a null or empty
                // result clears every mark, including marks from earlier fetches.
                if (fetchedTargets != null && fetchedTargets.size() != 0) {
                    sleepTargets.addAll(fetchedTargets);
                } else {
                    sleepTargets.clear();
                }
                // The adapter is built and attached only once; later passes only call
                // dateAdapter.b() after the shared list has changed.
                if (dateAdapter != null) {
                    dateAdapter.b();
                } else {
                    dateAdapter = new SleepDateMarkAdapter(R.layout.layout_checkin_calendar_item);
                    dateAdapter.a(sleepTargets);
                    calendarView.setVagueAdapter(dateAdapter);
                }
                break;
            default:
                break;
        }
    }


    private class SleepDateMarkAdapter extends com.sch.calendar.adapter.a_2<List<HealthySleepTargetModel>> {

        SleepDateMarkAdapter(@LayoutRes int layoutResID) {
            super(layoutResID);
        }


        /**
         * Every cell gets the same text styling first, so a reused cell view keeps nothing from an
         * earlier day.
         */
        @Override
        public void a(View contentView, int year, int month, int day) {
            TextView tvDayOfMonth = (TextView) contentView.findViewById(R.id.tv_day_of_month);

            tvDayOfMonth.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
            tvDayOfMonth.setPadding(5, 0, 5, 0);
            tvDayOfMonth.setIncludeFontPadding(false);
            tvDayOfMonth.setGravity(Gravity.CENTER);
            // b: the adapter's data list
            if (b != null) {
                // The cell's day and each record's update_time are both brought to yyyy-MM-dd, so
                // a plain string match decides the mark. The scan stops at the first match, and
                // every cell walks the list, so the cost is cells times records.
                String tag = com.sch.calendar.c.a_2.a(year, month, day, "yyyy-MM-dd");
                boolean existChecked = false;
                for (int i = 0; i < b.size(); i++) {

                    String calendarDay = DateUtils.formatDate(
                            DateUtils.parseDate(b.get(i).getUpdate_time(), "yyyy-MM-dd"), "yyyy-MM-dd");
                    if (calendarDay.equals(tag)) {
                        existChecked = true;
                        break;
                    }
                }
                if (existChecked) {
                    tvDayOfMonth.setBackgroundResource(R.drawable.shape_calendar_day_already);
                } else {
                    // A white background on a day with no record replaces the mark left by a
                    // recycled cell.
                    tvDayOfMonth.setBackgroundResource(R.color.white);
                }
            }
        }

        /**
         * No-op; this screen adds nothing more to a cell.
         */
        @Override
        public void a(View contentView) {

        }

        @Override
        public void a(View contentView, com.sch.calendar.a.a_2 date) {

        }
    }


}
