/*
 * Shows a person's latest health summary (steps, sleep, heart rate, blood pressure and blood
 * oxygen) for the user id passed in the launching intent. onPageLoad fetches the summary on a
 * background thread, stores the parsed model in familyModel, and posts the result code to
 * processHandlerMsg. On success, processHandlerMsg sets the load state and runs the five show
 * methods. Each show method falls back to placeholders and the current time when its section is
 * missing or has no update time. A tap on a section opens its detail screen only when that section
 * has data.
 */
package com.zenvirix.youchuangbeike.ui.healthy;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.DateUtils;
import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ModelUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.TipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.api.ApiRequests;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.model.healthy.HealthyFamilyBloodOxygenModel;
import com.zenvirix.youchuangbeike.model.healthy.HealthyFamilyBloodPressureModel;
import com.zenvirix.youchuangbeike.model.healthy.HealthyFamilyHeartRateModel;
import com.zenvirix.youchuangbeike.model.healthy.HealthyFamilyModel;
import com.zenvirix.youchuangbeike.model.healthy.HealthyFamilySleepModel;
import com.zenvirix.youchuangbeike.model.healthy.HealthyFamilyStepsModel;
import com.zenvirix.youchuangbeike.model.healthy.HealthySleepDetailsModel;
import com.zenvirix.youchuangbeike.utils.AgeUtils;
import com.zenvirix.youchuangbeike.utils.AppUtils;
import com.zenvirix.youchuangbeike.utils.NumberUtils;
import com.zenvirix.youchuangbeike.utils.UserPrefs;

import java.util.Date;

/**
 * 健康首页
 */
public class HealthyFamilyMainActivity extends HHBaseDataActivity implements View.OnClickListener {

    private TextView todayText;

    private LinearLayout stepsLayout;
    private TextView stepsText;
    private TextView stepsDateText;
    private TextView targetStepsText;
    private TextView stepsMetreText;
    private TextView stepsKcalText;
    private TextView stepsMinText;

    private LinearLayout sleepLayout;
    private TextView sleepHourText;
    private TextView sleepMinuteText;
    private TextView sleepDateText;
    private TextView sleepNoDateText;
    private LinearLayout sleepInfoLayout;

    private LinearLayout heartRateLayout;
    private TextView heartRateText;
    private TextView heartRateDateText;
    private TextView heartRateRange1Text;
    private TextView heartRateRange2Text;
    private TextView heartRateRange3Text;
    private TextView heartRateRange4Text;

    private LinearLayout bloodPressureLayout;
    private TextView bloodPressureText;
    private TextView bloodPressureDateText;

    private LinearLayout bloodOxygenLayout;
    private TextView bloodOxygenText;
    private TextView bloodOxygenDateText;

    /**
     * Assigned only by the loader thread when the result code is 100; read by the show methods and
     * by onClick.
     */
    private HealthyFamilyModel familyModel;

    @Override
    public boolean initOnCreate() {
        String title = getIntent().getStringExtra("title");
        // An absent or empty title leaves the page title unchanged.
        if (!TextUtils.isEmpty(title)) setPageTitle(title);
        return false;
    }

    @Override
    public void onPageLoad() {
        // Every page load starts a new fetch.
        loadData();
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.healthy_activity_healthy, null);
        todayText = getViewByID(view, R.id.tv_healthy_today);

        stepsLayout = getViewByID(view, R.id.ll_healthy_steps);
        stepsText = getViewByID(view, R.id.tv_healthy_steps);
        stepsDateText = getViewByID(view, R.id.tv_healthy_steps_record_date);
        targetStepsText = getViewByID(view, R.id.tv_healthy_target_steps);
        stepsMetreText = getViewByID(view, R.id.tv_healthy_steps_metre);
        stepsKcalText = getViewByID(view, R.id.tv_healthy_steps_kcal);
        stepsMinText = getViewByID(view, R.id.tv_healthy_steps_min);

        sleepLayout = getViewByID(view, R.id.ll_healthy_sleep);
        sleepHourText = getViewByID(view, R.id.tv_healthy_sleep_hour);
        sleepMinuteText = getViewByID(view, R.id.tv_healthy_sleep_minute);
        sleepDateText = getViewByID(view, R.id.tv_healthy_sleep_date);
        sleepNoDateText = getViewByID(view, R.id.tv_healthy_sleep_no_date);
        sleepInfoLayout = getViewByID(view, R.id.ll_healthy_sleep_info);

        heartRateLayout = getViewByID(view, R.id.ll_healthy_hr);
        heartRateText = getViewByID(view, R.id.tv_healthy_hr);
        heartRateDateText = getViewByID(view, R.id.tv_healthy_hr_date);
        heartRateRange1Text = getViewByID(view, R.id.tv_healthy_hr_rang_1);
        heartRateRange2Text = getViewByID(view, R.id.tv_healthy_hr_rang_2);
        heartRateRange3Text = getViewByID(view, R.id.tv_healthy_hr_rang_3);
        heartRateRange4Text = getViewByID(view, R.id.tv_healthy_hr_rang_4);

        bloodPressureLayout = getViewByID(view, R.id.ll_healthy_bp);
        bloodPressureText = getViewByID(view, R.id.tv_healthy_bp);
        bloodPressureDateText = getViewByID(view, R.id.tv_healthy_bp_date);

        bloodOxygenLayout = getViewByID(view, R.id.ll_healthy_o2);
        bloodOxygenText = getViewByID(view, R.id.tv_healthy_o2);
        bloodOxygenDateText = getViewByID(view, R.id.tv_healthy_o2_date);
        return view;
    }

    @Override
    public void initValues() {
        // Header text is the current month and day in the given pattern, a comma, then the weekday
        // string.
        String dateString = DateUtils.getCurrentDate("MM月dd日");
        String week = AppUtils.getWeekDay();
        todayText.setText(dateString + "," + week);
    }

    @Override
    public void initListeners() {
        stepsLayout.setOnClickListener(this);
        sleepLayout.setOnClickListener(this);
        heartRateLayout.setOnClickListener(this);
        bloodPressureLayout.setOnClickListener(this);
        bloodOxygenLayout.setOnClickListener(this);
    }

    private void showSteps() {
        HealthyFamilyStepsModel stepsModel = familyModel.getUser_motion();
        // A section counts as present only when its model exists and has a non-empty update time;
        // the same test is used in every show method and in onClick.
        if (stepsModel != null && !TextUtils.isEmpty(stepsModel.getUpdate_time())) {
            stepsText.setText(stepsModel.getStep_number());
            stepsDateText.setText(stepsModel.getUpdate_time());

            // The target shown is fixed at 10000 whatever the data says.
            String stepsString = String.format(getString(R.string.healthy_format_target_steps), "10000");
            targetStepsText.setText(stepsString);
            String metreString = String.format(getString(R.string.healthy_format_metre), stepsModel.getMotion_distance());
            stepsMetreText.setText(metreString);
            // Concatenating "" only turns a null calorie value into "null".
            String kcalString = String.format(getString(R.string.healthy_format_kcal), stepsModel.getCalorie() + "");
            stepsKcalText.setText(kcalString);
            String minString = String.format(getString(R.string.healthy_format_minute), stepsModel.getTotal_movement());
            stepsMinText.setText(minString);
        } else {
            // With no data the count becomes "0" and the date shows the current time, but the
            // distance, calorie and minute texts are left as they were.
            stepsText.setText("0");
            stepsDateText.setText(DateUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss"));

            String stepsString = String.format(getString(R.string.healthy_format_target_steps), "10000");
            targetStepsText.setText(stepsString);
        }
    }

    private void showSleep() {
        HealthyFamilySleepModel sleepModel = familyModel.getUser_sleep();
        if (sleepModel != null && !TextUtils.isEmpty(sleepModel.getUpdate_time())) {
            // The total is split by 60 into the hour and minute texts, e.g. 485 gives 8 and 5; an
            // unparsable value becomes 0 and shows 0 and 0.
            int sleep_times = NumberUtils.parseIntOrDefault(sleepModel.getSleep_times(), 0);
            sleepHourText.setText((sleep_times / 60) + "");
            sleepMinuteText.setText((sleep_times % 60) + "");
            sleepDateText.setText(sleepModel.getUpdate_time());

            // A null or empty detail list hides the bar and shows the no-detail text instead.
            if (familyModel.getSleep_time_list() == null || familyModel.getSleep_time_list().size() == 0) {//没有睡眠详情
                sleepNoDateText.setVisibility(View.VISIBLE);
                sleepInfoLayout.setVisibility(View.GONE);
            } else {
                sleepNoDateText.setVisibility(View.GONE);
                sleepInfoLayout.setVisibility(View.VISIBLE);
                //画图
                int maxWidth = ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 30);
                for (int i = 0; i < familyModel.getSleep_time_list().size(); i++) {
                    HealthySleepDetailsModel detailsModel = familyModel.getSleep_time_list().get(i);
                    View itemView = new View(getPageContext());
                    // Each segment gets its share of the total as a share of maxWidth; multiplying
                    // before dividing keeps integer precision, e.g. maxWidth 1050, segment 120,
                    // total 480 gives 1050*120/480 = 262 px. Unparsable values fall back to 1.
                    int width = maxWidth * NumberUtils.parseIntOrDefault(detailsModel.getSleep_time(), 1) / NumberUtils.parseIntOrDefault(familyModel.getUser_sleep().getSleep_times(), 1);
                    // Types "0", "1" and "2" pick white, half and full main colour; any other type
                    // keeps the view's default background but still takes its width.
                    if ("0".equals(detailsModel.getSleep_type())) {
                        itemView.setBackgroundResource(R.color.white);
                    } else if ("1".equals(detailsModel.getSleep_type())) {
                        itemView.setBackgroundResource(R.color.half_main_base_color);
                    } else if ("2".equals(detailsModel.getSleep_type())) {
                        itemView.setBackgroundResource(R.color.main_base_color);
                    }
                    // Each segment fills the container's height and is added in list order.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
                    itemView.setLayoutParams(params);
                    sleepInfoLayout.addView(itemView);
                }
            }
        } else {//没有数据情况
            sleepHourText.setText("--");
            sleepMinuteText.setText("--");
            sleepDateText.setText(DateUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
            sleepInfoLayout.setVisibility(View.GONE);
            sleepNoDateText.setVisibility(View.VISIBLE);
        }
    }

    private void showHeartRate() {
        String birthday = UserPrefs.getString(getPageContext(), "birthday");
        Date date = DateUtils.parseDate(birthday, "yyyy-MM-dd");
        // Age comes from the stored birthday; a missing or unparsable birthday uses 20. Only the
        // first four values of the returned array are shown below.
        float[] heartRateLimit = AppUtils.getProgressSteps(date != null ? AgeUtils.getAge(date) : 20);

        // The cast truncates toward zero, e.g. 120.9 shows as 120.
        heartRateRange1Text.setText("" + (int) (heartRateLimit[0]));
        heartRateRange2Text.setText("" + (int) (heartRateLimit[1]));
        heartRateRange3Text.setText("" + (int) (heartRateLimit[2]));
        heartRateRange4Text.setText("" + (int) (heartRateLimit[3]));

        HealthyFamilyHeartRateModel heartRateModel = familyModel.getHeart_rate();
        if (heartRateModel != null && !TextUtils.isEmpty(heartRateModel.getUpdate_time())) {
            // The range labels above are set whether or not a reading exists.
            heartRateText.setText(heartRateModel.getHeatbeat_num());
            heartRateDateText.setText(heartRateModel.getUpdate_time());
        } else {
            heartRateText.setText("--");
            heartRateDateText.setText(DateUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
        }
    }

    private void showBloodPressure() {
        HealthyFamilyBloodPressureModel bloodPressureModel = familyModel.getBlood_pressure();
        if (bloodPressureModel != null && !TextUtils.isEmpty(bloodPressureModel.getUpdate_time())) {
            // Shown as max then min joined by a slash, e.g. "120/80".
            bloodPressureText.setText(bloodPressureModel.getMax_blood_pressure() + "/" + bloodPressureModel.getMin_blood_pressure());
            bloodPressureDateText.setText(bloodPressureModel.getUpdate_time());
        } else {
            bloodPressureText.setText("--/--");
            bloodPressureDateText.setText(DateUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
        }
    }

    private void showBloodOxygen() {
        HealthyFamilyBloodOxygenModel oxygenModel = familyModel.getBlood_oxygen();
        if (oxygenModel != null && !TextUtils.isEmpty(oxygenModel.getUpdate_time())) {
            // Concatenating "" only turns a null value into "null".
            bloodOxygenText.setText(oxygenModel.getBlood_oxygen() + "");
            bloodOxygenDateText.setText(oxygenModel.getUpdate_time());
        } else {
            bloodOxygenText.setText("--");
            bloodOxygenDateText.setText(DateUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
        }
    }

    /**
     * 获取首页数据
     */
    private void loadData() {
        // The user id is read once here and passed to the request; onClick reads it again for the
        // detail screens.
        String userId = getIntent().getStringExtra("user_id");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = ApiRequests.getHealthyHomeInfo(userId);
                // Only code 100 parses a model; any other code leaves familyModel unchanged, which
                // is null before the first successful load.
                int code = JsonParser.getCode(result);
                if (code == 100) {
                    familyModel = ModelUtils.getModel(HealthyFamilyModel.class, result);
                }
                // what 0 marks this load in processHandlerMsg, and arg1 carries the response code.
                Message message = getNewHandlerMessage();
                message.what = 0;
                message.arg1 = code;
                sendHandlerMessage(message);
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        // Each case opens its detail screen only when that section passes the same data test as
        // its show method; otherwise the tap does nothing.
        switch (v.getId()) {
            case R.id.ll_healthy_steps://步数详情
                if (familyModel.getUser_motion() != null && !TextUtils.isEmpty(familyModel.getUser_motion().getUpdate_time())) {
                    Intent stepsIntent = new Intent(getPageContext(), HealthyStepsActivity.class);
                    stepsIntent.putExtra("user_id", getIntent().getStringExtra("user_id"));
                    // The update time is reduced to its date part and passed as search_time; heart
                    // rate, blood pressure and oxygen below pass only the user id.
                    stepsIntent.putExtra("search_time", DateUtils.convertDateFormat(familyModel.getUser_motion().getUpdate_time(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
                    startActivity(stepsIntent);
                }
                break;
            case R.id.ll_healthy_sleep://睡眠
                if (familyModel.getUser_sleep() != null && !TextUtils.isEmpty(familyModel.getUser_sleep().getUpdate_time())) {
                    Intent sleepIntent = new Intent(getPageContext(), HealthySleepActivity.class);
                    sleepIntent.putExtra("user_id", getIntent().getStringExtra("user_id"));
                    sleepIntent.putExtra("search_time", DateUtils.convertDateFormat(familyModel.getUser_sleep().getUpdate_time(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
                    startActivity(sleepIntent);
                }
                break;
            case R.id.ll_healthy_hr://心率
                if (familyModel.getHeart_rate() != null && !TextUtils.isEmpty(familyModel.getHeart_rate().getUpdate_time())) {
                    Intent heartRateIntent = new Intent(getPageContext(), HealthyHeartRateActivity.class);
                    heartRateIntent.putExtra("user_id", getIntent().getStringExtra("user_id"));
                    startActivity(heartRateIntent);
                }
                break;
            case R.id.ll_healthy_bp://血压
                if (familyModel.getBlood_pressure() != null && !TextUtils.isEmpty(familyModel.getBlood_pressure().getUpdate_time())) {
                    Intent bloodPressureIntent = new Intent(getPageContext(), HealthyBloodPressureActivity.class);
                    bloodPressureIntent.putExtra("user_id", getIntent().getStringExtra("user_id"));
                    startActivity(bloodPressureIntent);
                }
                break;
            case R.id.ll_healthy_o2://血氧
                if (familyModel.getBlood_oxygen() != null && !TextUtils.isEmpty(familyModel.getBlood_oxygen().getUpdate_time())) {
                    Intent bloodOxygenIntent = new Intent(getPageContext(), HealthyBloodOxygenActivity.class);
                    bloodOxygenIntent.putExtra("user_id", getIntent().getStringExtra("user_id"));
                    startActivity(bloodOxygenIntent);
                }
                break;
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // The progress dialog is dismissed for any message, before the message is checked.
        TipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case 0:
                // -1 and 100001 mark the load as failed, 100 marks success and draws all five
                // sections, and any other code shows the no-data state.
                switch (msg.arg1) {
                    case -1:
                    case 100001:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                    case 100:
                        changeLoadState(HHLoadState.SUCCESS);
                        showSteps();
                        showSleep();
                        showHeartRate();
                        showBloodPressure();
                        showBloodOxygen();
                        break;
                    default:
                        changeLoadState(HHLoadState.NODATA);
                        break;
                }
                break;
        }
    }

}
