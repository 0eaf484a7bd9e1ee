/*
 * Shows one day's step summary for the user_id and search_time in the launching intent, plus a
 * seven-day chart and a set of goal rings. loadData fetches on a background thread, keeps the
 * model only when the response code is 100, and posts message 0 with that code in arg1.
 * processHandlerMsg turns the code into a load state and calls bindData only on success, so
 * bindData always reads a model that was just stored. The top-right button opens the date chooser
 * with type "1", and a tap there opens this screen again for the day picked.
 */
package com.zenvirix.youchuangbeike.ui.healthy;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ModelUtils;
import com.albetia.hhbaseutils.TipUtils;
import com.albetia.hhbaseutils.DateUtils;
import com.albetia.hhbaseutils.manager.DefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.api.ApiRequests;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.model.healthy.HealthyStepsModel;
import com.zenvirix.youchuangbeike.model.healthy.HealthyStepsSevenPercentModel;
import com.zenvirix.youchuangbeike.model.healthy.HealthyStepsWeekMetminModel;
import com.zenvirix.youchuangbeike.utils.NumberUtils;
import com.zenvirix.youchuangbeike.view.CircleProgressBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 步数
 */
public class HealthyStepsActivity extends HHBaseDataActivity implements View.OnClickListener {

    private TextView stepsText;
    private TextView dateText;
    private TextView metreText;
    private TextView kcalText;
    private TextView minuteText;
    private TextView activityVolumeText;
    private TextView totalActivityVolumeText;
    private TextView walkMorePercentText;


    /**
     * Seven bars, one for each week_day value "1" to "7" of week_metmin_list. bindData sets each
     * bar's height from that day's value.
     */
    private View metMinBar1;
    private View metMinBar2;
    private View metMinBar3;
    private View metMinBar4;
    private View metMinBar5;
    private View metMinBar6;
    private View metMinBar7;
    /**
     * Seven rings lined up with the seven dates from buildRecentDates, oldest first; each shows
     * that date's target_percent.
     */
    CircleProgressBar progressDay1;
    CircleProgressBar progressDay2;
    CircleProgressBar progressDay3;
    CircleProgressBar progressDay4;
    CircleProgressBar progressDay5;
    CircleProgressBar progressDay6;
    CircleProgressBar progressDay7;
    /**
     * Labels under the rings, filled with the same MM-dd strings that are used to look up the
     * percentages.
     */
    TextView dayLabel1;
    TextView dayLabel2;
    TextView dayLabel3;
    TextView dayLabel4;
    TextView dayLabel5;
    TextView dayLabel6;
    TextView dayLabel7;
    /**
     * Seven icons, one for each 3000-step bracket of the day's step count; bindData shows at most
     * one.
     */
    ImageView walkMoreIcon1;
    ImageView walkMoreIcon2;
    ImageView walkMoreIcon3;
    ImageView walkMoreIcon4;
    ImageView walkMoreIcon5;
    ImageView walkMoreIcon6;
    ImageView walkMoreIcon7;


    /**
     * Written by the loader thread only when the code is 100. It may still hold an older model
     * after a failed load, but it is read only on the success path.
     */
    private HealthyStepsModel stepsModel;

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.healthy_steps);
        // The base top bar's "more" slot becomes the entry to the date chooser, which is handled
        // in onClick.
        DefaultTopViewManager topManager
                = getTopManager().getAvailableManager();
        topManager.getMoreTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.healthy_date,
                0, 0, 0);
        topManager.getMoreLayout().setOnClickListener(this);
        return false;
    }

    @Override
    public void onPageLoad() {
        loadData();
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.healthy_activity_healthy_steps, null);
        stepsText = (TextView) getViewByID(view, R.id.tv_hsteps_steps);
        dateText = (TextView) getViewByID(view, R.id.tv_hsteps_date);
        metreText = (TextView) getViewByID(view, R.id.tv_hsteps_steps_metre);
        kcalText = (TextView) getViewByID(view, R.id.tv_hsteps_steps_kcal);
        minuteText = (TextView) getViewByID(view, R.id.tv_hsteps_steps_min);
        activityVolumeText = (TextView) getViewByID(view,
                R.id.tv_hsteps_activity_volume);
        totalActivityVolumeText = (TextView) getViewByID(view, R.id.tv_hsteps_total_activity_volume);
        walkMorePercentText = (TextView) getViewByID(view, R.id.tv_hhs_walk_more_percent);
        metMinBar1 = (View) getViewByID(view, R.id.view_hsteps_met_min_1);
        metMinBar2 = (View) getViewByID(view, R.id.view_hsteps_met_min_2);
        metMinBar3 = (View) getViewByID(view, R.id.view_hsteps_met_min_3);
        metMinBar4 = (View) getViewByID(view, R.id.view_hsteps_met_min_4);
        metMinBar5 = (View) getViewByID(view, R.id.view_hsteps_met_min_5);
        metMinBar6 = (View) getViewByID(view, R.id.view_hsteps_met_min_6);
        metMinBar7 = (View) getViewByID(view, R.id.view_hsteps_met_min_7);
        progressDay1 = (CircleProgressBar) getViewByID(view, R.id.pb_hsteps_day_1);
        progressDay2 = (CircleProgressBar) getViewByID(view, R.id.pb_hsteps_day_2);
        progressDay3 = (CircleProgressBar) getViewByID(view, R.id.pb_hsteps_day_3);
        progressDay4 = (CircleProgressBar) getViewByID(view, R.id.pb_hsteps_day_4);
        progressDay5 = (CircleProgressBar) getViewByID(view, R.id.pb_hsteps_day_5);
        progressDay6 = (CircleProgressBar) getViewByID(view, R.id.pb_hsteps_day_6);
        progressDay7 = (CircleProgressBar) getViewByID(view, R.id.pb_hsteps_day_7);
        dayLabel1 = (TextView) getViewByID(view, R.id.tv_hsteps_day_1);
        dayLabel2 = (TextView) getViewByID(view, R.id.tv_hsteps_day_2);
        dayLabel3 = (TextView) getViewByID(view, R.id.tv_hsteps_day_3);
        dayLabel4 = (TextView) getViewByID(view, R.id.tv_hsteps_day_4);
        dayLabel5 = (TextView) getViewByID(view, R.id.tv_hsteps_day_5);
        dayLabel6 = (TextView) getViewByID(view, R.id.tv_hsteps_day_6);
        dayLabel7 = (TextView) getViewByID(view, R.id.tv_hsteps_day_7);
        walkMoreIcon1 = (ImageView) getViewByID(view, R.id.img_hsteps_walk_more_1);
        walkMoreIcon2 = (ImageView) getViewByID(view, R.id.img_hsteps_walk_more_2);
        walkMoreIcon3 = (ImageView) getViewByID(view, R.id.img_hsteps_walk_more_3);
        walkMoreIcon4 = (ImageView) getViewByID(view, R.id.img_hsteps_walk_more_4);
        walkMoreIcon5 = (ImageView) getViewByID(view, R.id.img_hsteps_walk_more_5);
        walkMoreIcon6 = (ImageView) getViewByID(view, R.id.img_hsteps_walk_more_6);
        walkMoreIcon7 = (ImageView) getViewByID(view, R.id.img_hsteps_walk_more_7);


        return view;
    }

    @Override
    public void initValues() {

    }

    @Override
    public void initListeners() {

    }

    /**
     * 获取数据
     */
    private void loadData() {
        final String userId = getIntent().getStringExtra("user_id");
        // search_time must be yyyy-MM-dd, because buildRecentDates parses it with that pattern.
        final String searchTime = getIntent().getStringExtra("search_time");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = ApiRequests.getUserMotionInfo(userId, searchTime);
                int code = JsonParser.getCode(json);
                // The model is parsed only on success, and the code still goes out in arg1 so the
                // handler can choose among success, failure and no-data.
                if (code == 100) {
                    stepsModel = ModelUtils.getModel(HealthyStepsModel.class, json);
                }
                Message handlerMessage = getNewHandlerMessage();
                handlerMessage.what = 0;
                handlerMessage.arg1 = code;
                sendHandlerMessage(handlerMessage);
            }
        }).start();
    }

    /**
     * 绑定数据
     */
    private void bindData() {
        // Assumes user_motion, week_metmin_list and seven_percent_list are all present in a
        // successful response; none of them is null-checked here.
        stepsText.setText(stepsModel.getUser_motion().getStep_number());
        dateText.setText(stepsModel.getUser_motion().getUpdate_time());

        String metre = String.format(getString(R.string.healthy_format_metre),
                stepsModel.getUser_motion().getMotion_distance());
        metreText.setText(metre);
        String kcal = String.format(getString(R.string.healthy_format_kcal),
                stepsModel.getUser_motion().getCalorie());
        kcalText.setText(kcal);
        String minute = String.format(getString(R.string.healthy_format_minute),
                stepsModel.getUser_motion().getTotal_movement());
        minuteText.setText(minute);

        activityVolumeText.setText(stepsModel.getUser_motion().getMet_min());
        String totalActivityVolume = String.format(getString(R.string.healthy_format_total_effective_activity_volume),
                stepsModel.getUser_motion().getWeek_met_min());

        totalActivityVolumeText.setText(totalActivityVolume);
        // The bar width is 30dp converted to pixels, but the height below is used as raw pixels
        // without conversion.
        int width = DensityUtils.dip2px(getPageContext(), 30);
        // If the list repeats a week_day, the later entry overwrites the earlier one.
        Map<String, String> metMinMap = new HashMap<>();
        for (int i = 0; i < stepsModel.getWeek_metmin_list().size(); i++) {
            HealthyStepsWeekMetminModel metminModel = stepsModel.getWeek_metmin_list().get(i);
            metMinMap.put(metminModel.getWeek_day(), metminModel.getMet_min());
        }
        // A day with no value is made INVISIBLE rather than GONE, so it keeps its slot and the
        // other bars stay in place.
        if (TextUtils.isEmpty(metMinMap.get("1"))) {
            metMinBar1.setVisibility(View.INVISIBLE);
        } else {
            metMinBar1.setVisibility(View.VISIBLE);
            // The value becomes the height in pixels directly: a met_min of "120" gives a bar
            // 120px tall and 30dp wide. 1 is the fallback passed to parseIntOrDefault.
            int met = NumberUtils.parseIntOrDefault(metMinMap.get("1"), 1);
            //多少分钟高度多少   比如999 就高度999
            int height = met;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
            metMinBar1.setLayoutParams(layoutParams);
        }
        // Same rule as bar 1, for week_day "2".
        if (TextUtils.isEmpty(metMinMap.get("2"))) {
            metMinBar2.setVisibility(View.INVISIBLE);
        } else {
            metMinBar2.setVisibility(View.VISIBLE);
            int met = NumberUtils.parseIntOrDefault(metMinMap.get("2"), 1);
            //多少分钟高度多少   比如999 就高度999
            int height = met;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
            metMinBar2.setLayoutParams(layoutParams);
        }
        // Same rule as bar 1, for week_day "3".
        if (TextUtils.isEmpty(metMinMap.get("3"))) {
            metMinBar3.setVisibility(View.INVISIBLE);
        } else {
            metMinBar3.setVisibility(View.VISIBLE);
            int met = NumberUtils.parseIntOrDefault(metMinMap.get("3"), 1);
            //多少分钟高度多少   比如999 就高度999
            int height = met;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
            metMinBar3.setLayoutParams(layoutParams);
        }
        // Same rule as bar 1, for week_day "4".
        if (TextUtils.isEmpty(metMinMap.get("4"))) {
            metMinBar4.setVisibility(View.INVISIBLE);
        } else {
            metMinBar4.setVisibility(View.VISIBLE);
            int met = NumberUtils.parseIntOrDefault(metMinMap.get("4"), 1);
            //多少分钟高度多少   比如999 就高度999
            int height = met;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
            metMinBar4.setLayoutParams(layoutParams);
        }
        // Same rule as bar 1, for week_day "5".
        if (TextUtils.isEmpty(metMinMap.get("5"))) {
            metMinBar5.setVisibility(View.INVISIBLE);
        } else {
            metMinBar5.setVisibility(View.VISIBLE);
            int met = NumberUtils.parseIntOrDefault(metMinMap.get("5"), 1);
            //多少分钟高度多少   比如999 就高度999
            int height = met;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
            metMinBar5.setLayoutParams(layoutParams);
        }
        // Same rule as bar 1, for week_day "6".
        if (TextUtils.isEmpty(metMinMap.get("6"))) {
            metMinBar6.setVisibility(View.INVISIBLE);
        } else {
            metMinBar6.setVisibility(View.VISIBLE);
            int met = NumberUtils.parseIntOrDefault(metMinMap.get("6"), 1);
            //多少分钟高度多少   比如999 就高度999
            int height = met;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
            metMinBar6.setLayoutParams(layoutParams);
        }
        // Same rule as bar 1, for week_day "7".
        if (TextUtils.isEmpty(metMinMap.get("7"))) {
            metMinBar7.setVisibility(View.INVISIBLE);
        } else {
            metMinBar7.setVisibility(View.VISIBLE);
            int met = NumberUtils.parseIntOrDefault(metMinMap.get("7"), 1);
            //多少分钟高度多少   比如999 就高度999
            int height = met;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
            metMinBar7.setLayoutParams(layoutParams);
        }

        // Index 0 is six days before search_time and index 6 is search_time itself, so dayLabel7
        // and progressDay7 always show the searched day.
        List<String> dateList = buildRecentDates();
        dayLabel1.setText(dateList.get(0));
        dayLabel2.setText(dateList.get(1));
        dayLabel3.setText(dateList.get(2));
        dayLabel4.setText(dateList.get(3));
        dayLabel5.setText(dateList.get(4));
        dayLabel6.setText(dateList.get(5));
        dayLabel7.setText(dateList.get(6));
        Map<String, String> percentMap = new HashMap<>();
        // Keyed by update_time exactly as sent, so a ring fills only when that string equals an
        // MM-dd label; a date missing from the list gives 0 progress.
        for (int i = 0; i < stepsModel.getSeven_percent_list().size(); i++) {
            HealthyStepsSevenPercentModel sevenPercentModel = stepsModel.getSeven_percent_list().get(i);
            percentMap.put(sevenPercentModel.getUpdate_time(), sevenPercentModel.getTarget_percent());
        }
        //打卡进度
        progressDay1.setProgress(NumberUtils.parseIntOrDefault(percentMap.get(dateList.get(0)), 0));
        progressDay2.setProgress(NumberUtils.parseIntOrDefault(percentMap.get(dateList.get(1)), 0));
        progressDay3.setProgress(NumberUtils.parseIntOrDefault(percentMap.get(dateList.get(2)), 0));
        progressDay4.setProgress(NumberUtils.parseIntOrDefault(percentMap.get(dateList.get(3)), 0));
        progressDay5.setProgress(NumberUtils.parseIntOrDefault(percentMap.get(dateList.get(4)), 0));
        progressDay6.setProgress(NumberUtils.parseIntOrDefault(percentMap.get(dateList.get(5)), 0));
        progressDay7.setProgress(NumberUtils.parseIntOrDefault(percentMap.get(dateList.get(6)), 0));
        String morePercent = String.format(getString(R.string.healthy_format_more_than_walk_percent),
                stepsModel.getUser_motion().getUser_percent());
        walkMorePercentText.setText(morePercent);
        // Every icon is hidden first, so at most one stays visible after the bracket check below.
        walkMoreIcon1.setVisibility(View.INVISIBLE);
        walkMoreIcon2.setVisibility(View.INVISIBLE);
        walkMoreIcon3.setVisibility(View.INVISIBLE);
        walkMoreIcon4.setVisibility(View.INVISIBLE);
        walkMoreIcon5.setVisibility(View.INVISIBLE);
        walkMoreIcon6.setVisibility(View.INVISIBLE);
        walkMoreIcon7.setVisibility(View.INVISIBLE);
        // 1 is the fallback passed to parseIntOrDefault, which would land in the first bracket.
        int step = NumberUtils.parseIntOrDefault(stepsModel.getUser_motion().getStep_number(), 1);
        // Brackets are 3000 steps wide: 7500 steps falls in 6001–9000 and shows icon 3, and
        // anything from 18001 up shows icon 7. A negative count matches no bracket, so no icon
        // shows.
        if (step >= 0 && step < 3001){
            walkMoreIcon1.setVisibility(View.VISIBLE);
        }else if (step >= 3001 && step < 6001){
            walkMoreIcon2.setVisibility(View.VISIBLE);
        }else if (step >= 6001 && step < 9001){
            walkMoreIcon3.setVisibility(View.VISIBLE);
        }else if (step >= 9001 && step < 12001){
            walkMoreIcon4.setVisibility(View.VISIBLE);
        }else if (step >= 12001 && step < 15001){
            walkMoreIcon5.setVisibility(View.VISIBLE);
        }else if (step >= 15001 && step < 18001){
            walkMoreIcon6.setVisibility(View.VISIBLE);
        }else if (step >= 18001){
            walkMoreIcon7.setVisibility(View.VISIBLE);
        }

    }


    /**
     * 前6天的日期和当前日期
     */
    private List<String> buildRecentDates() {
        List<String> dateList = new ArrayList<String>();
        String searchTime = getIntent().getStringExtra("search_time");
        Date date = DateUtils.parseDate(searchTime, "yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        // Counts i down from 6 to 1, so the list runs oldest first. For search_time day D, the
        // entries are D-6 through D-1, and Calendar.add carries over month and year ends.
        for (int i = 6; i > 0; i--) {
            // The calendar is reset to search_time on each pass because add changes it in place;
            // without the reset the offsets would pile up (-6, then -11, and so on).
            calendar.setTime(date);
            calendar.add(Calendar.DATE, -i);
            dateList.add(DateUtils.formatDate(calendar.getTime(), "MM-dd"));
        }
        // The seventh entry is search_time itself, reformatted from the string rather than from
        // the calendar.
        dateList.add(DateUtils.convertDateFormat(searchTime, "yyyy-MM-dd", "MM-dd"));
        return dateList;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Opens the chooser in steps mode ("1") for the same user; a day picked there starts a
            // new instance of this screen.
            case R.id.hh_ll_top_more:
                intent = new Intent(getPageContext(), HealthySleepChooseDateActivity.class);
                intent.putExtra("user_id", getIntent().getStringExtra("user_id"));
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        TipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case 0:
                switch (msg.arg1) {
                    case 100:
                        changeLoadState(HHLoadState.SUCCESS);
                        bindData();
                        break;
                    // -1 and 100001 count as failures; every other code that is not 100 is shown
                    // as no data.
                    case -1:
                    case 100001:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                    default:
                        changeLoadState(HHLoadState.NODATA);
                        break;
                }
                break;
            default:
                break;
        }
    }
}
