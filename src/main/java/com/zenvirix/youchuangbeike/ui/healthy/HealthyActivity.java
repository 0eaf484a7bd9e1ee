/*
 * Shows a one-page health summary: steps and sleep come live from a wearable ring over BLE, while
 * heart rate, blood pressure and blood oxygen are fetched from the server each time the page
 * resumes. initValues sets placeholder values, then either reuses the connection held by
 * MainHealthyFragment or opens a new one through connectRing. Both paths attach stepChangeListener
 * and sleepChangeListener. Those listeners render on the UI thread and then upload the readings on
 * a new thread. The three server loads run on worker threads, store their lists in fields and post
 * handler messages 0, 1 and 2, which processHandlerMsg turns into text on the matching card.
 */
package com.zenvirix.youchuangbeike.ui.healthy;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltenex.ble.CRPBleClient;
import com.caltenex.ble.conn.CRPBleConnection;
import com.caltenex.ble.conn.CRPBleDevice;
import com.caltenex.ble.conn.bean.CRPSleepInfo;
import com.caltenex.ble.conn.bean.CRPStepInfo;
import com.caltenex.ble.conn.listener.CRPBleConnectionStateListener;
import com.caltenex.ble.conn.listener.CRPSleepChangeListener;
import com.caltenex.ble.conn.listener.CRPStepChangeListener;
import com.albetia.hhbaseutils.ModelUtils;
import com.albetia.hhbaseutils.DateUtils;
import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.TipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.ble.BleClientHolder;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.api.ApiRequests;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.fragment.MainHealthyFragment;
import com.zenvirix.youchuangbeike.model.healthy.HealthyBloodOxygenModel;
import com.zenvirix.youchuangbeike.model.healthy.HealthyBloodPressureModel;
import com.zenvirix.youchuangbeike.model.healthy.HealthyHeartRateModel;
import com.zenvirix.youchuangbeike.utils.AgeUtils;
import com.zenvirix.youchuangbeike.utils.AppUtils;
import com.zenvirix.youchuangbeike.utils.UserPrefs;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 我的健康界面
 */
public class HealthyActivity extends HHBaseDataActivity implements View.OnClickListener {
    private TextView todayText;

    private LinearLayout stepsLayout;
    private TextView stepsText;// 步数
    private TextView stepsDateText;// 步数记录日期
    private TextView targetStepsText;// 目标步数
    private TextView stepsMetreText;// 里程
    private TextView stepsKcalText;// 热量
    private TextView stepsMinText;// 时长

    private LinearLayout sleepLayout;
    private TextView sleepHourText;
    private TextView sleepMinuteText;
    private TextView sleepDateText;
    private TextView sleepNoDateText;
    private LinearLayout sleepInfoLayout;

    private LinearLayout heartRateLayout;
    private TextView heartRateText;
    private TextView heartRateDateText;
    private TextView heartRateZone1Text;// 心率区间1
    private TextView heartRateZone2Text;// 心率区间2
    private TextView heartRateZone3Text;// 心率区间3
    private TextView heartRateZone4Text;// 心率区间4

    private LinearLayout bloodPressureLayout;
    private TextView bloodPressureText;
    private TextView bloodPressureDateText;

    private LinearLayout bloodOxygenLayout;
    private TextView bloodOxygenText;
    private TextView bloodOxygenDateText;

    private CRPBleClient bleClient;
    private CRPBleDevice bleDevice;
    /**
     * Static, so the connection outlives this activity and is shared; it is assigned in initValues
     * from MainHealthyFragment.connection or in connectRing from bleDevice.connect().
     */
    public static CRPBleConnection bleConnection;

    /**
     * Each of these three lists is written on a worker thread just before sendHandlerMessage, and
     * read only in processHandlerMsg after that message arrives.
     */
    private List<HealthyHeartRateModel> heartRateList;
    private List<HealthyBloodPressureModel> bloodPressureList;
    private List<HealthyBloodOxygenModel> bloodOxygenList;

    @Override
    public boolean initOnCreate() {
        // The load state is marked successful right away: the base page has nothing to fetch up
        // front, because the cards fill in later from BLE callbacks and onResume.
        setPageTitle(R.string.healthy_my_healthy);
        changeLoadState(HHLoadState.SUCCESS);
        return true;
    }

    @Override
    public void onPageLoad() {

    }

    @Override
    public View initView() {
        // Every card view is looked up once here and kept in a field, because the listeners and
        // handler update them later without the root view.
        View view = View.inflate(getPageContext(), R.layout.healthy_activity_healthy, null);
        this.todayText = getViewByID(view, R.id.tv_healthy_today);

        this.stepsLayout = getViewByID(view, R.id.ll_healthy_steps);
        this.stepsText = getViewByID(view, R.id.tv_healthy_steps);
        this.stepsDateText = getViewByID(view, R.id.tv_healthy_steps_record_date);
        this.targetStepsText = getViewByID(view, R.id.tv_healthy_target_steps);
        this.stepsMetreText = getViewByID(view, R.id.tv_healthy_steps_metre);
        this.stepsKcalText = getViewByID(view, R.id.tv_healthy_steps_kcal);
        this.stepsMinText = getViewByID(view, R.id.tv_healthy_steps_min);

        this.sleepLayout = getViewByID(view, R.id.ll_healthy_sleep);
        this.sleepHourText = getViewByID(view, R.id.tv_healthy_sleep_hour);
        this.sleepMinuteText = getViewByID(view, R.id.tv_healthy_sleep_minute);
        this.sleepDateText = getViewByID(view, R.id.tv_healthy_sleep_date);
        this.sleepNoDateText = getViewByID(view, R.id.tv_healthy_sleep_no_date);
        this.sleepInfoLayout = getViewByID(view, R.id.ll_healthy_sleep_info);

        this.heartRateLayout = getViewByID(view, R.id.ll_healthy_hr);
        this.heartRateText = getViewByID(view, R.id.tv_healthy_hr);
        this.heartRateDateText = getViewByID(view, R.id.tv_healthy_hr_date);
        this.heartRateZone1Text = getViewByID(view, R.id.tv_healthy_hr_rang_1);
        this.heartRateZone2Text = getViewByID(view, R.id.tv_healthy_hr_rang_2);
        this.heartRateZone3Text = getViewByID(view, R.id.tv_healthy_hr_rang_3);
        this.heartRateZone4Text = getViewByID(view, R.id.tv_healthy_hr_rang_4);

        this.bloodPressureLayout = getViewByID(view, R.id.ll_healthy_bp);
        this.bloodPressureText = getViewByID(view, R.id.tv_healthy_bp);
        this.bloodPressureDateText = getViewByID(view, R.id.tv_healthy_bp_date);

        this.bloodOxygenLayout = getViewByID(view, R.id.ll_healthy_o2);
        this.bloodOxygenText = getViewByID(view, R.id.tv_healthy_o2);
        this.bloodOxygenDateText = getViewByID(view, R.id.tv_healthy_o2_date);
        return view;
    }

    @Override
    public void initValues() {
        // The header shows the month and day plus the weekday from AppUtils, joined by a comma.
        String date = DateUtils.getCurrentDate("MM月dd日");
        String week = AppUtils.getWeekDay();
        todayText.setText(date + "," + week);

        // 初始化步数、睡眠、心率、血压、血氧
        setStepsDefaults();
        setSleepDefaults();
        setHeartRateDefaults();
        setBloodPressureDefaults();
        setBloodOxygenDefaults();

        // A missing or empty ring address ends the activity before any BLE work. The placeholders
        // set above have already been applied by then.
        String address = getIntent().getStringExtra("ring_address");
        if (TextUtils.isEmpty(address)) {
            finish();
            return;
        }

        // The device is looked up by address on the shared client from BleClientHolder.
        bleClient = BleClientHolder.getClient(this);
        bleDevice = bleClient.getBleDevice(address);
        // If the lookup returns null or the device already reports connected, the connection from
        // MainHealthyFragment is reused and a step and sleep sync is requested at once. Otherwise
        // connectRing opens a connection and syncs once the state callback fires.
        if (bleDevice == null || bleDevice.isConnected()) {
            // 在MainHealthyFragment已经连接手环，使用连接上的引用
            bleConnection = MainHealthyFragment.connection;
            // 步数监听
            bleConnection.setStepChangeListener(stepChangeListener);
            // 睡眠监听
            bleConnection.setSleepChangeListener(sleepChangeListener);
            bleConnection.syncStep();
            bleConnection.syncSleep();
        } else {
            connectRing();
        }
    }

    @Override
    public void initListeners() {
        stepsLayout.setOnClickListener(this);
        sleepLayout.setOnClickListener(this);
        heartRateLayout.setOnClickListener(this);
        bloodPressureLayout.setOnClickListener(this);
        bloodOxygenLayout.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        // Runs on the first display and on every return from a detail page, so the three
        // server-backed cards are refreshed each time the page comes back into view.
        super.onResume();
        loadHeartRate();
        loadBloodPressure();
        loadBloodOxygen();
    }

    /**
     * 初始化步数，日期，目标步数
     */
    private void setStepsDefaults() {
        // The step card starts at zero with a fixed target of 10000. The date shows the moment the
        // page opened until showSteps replaces it.
        stepsText.setText("0");
        stepsDateText.setText(DateUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
        String target = String.format(getString(R.string.healthy_format_target_steps), "10000");
        targetStepsText.setText(target);
    }

    // 设置睡眠默认值
    private void setSleepDefaults() {
        sleepHourText.setText("--");
        sleepMinuteText.setText("--");
        sleepDateText.setText(DateUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
        sleepNoDateText.setVisibility(View.VISIBLE);
    }

    // 设置心率默认值
    private void setHeartRateDefaults() {
        heartRateText.setText("--");
        heartRateDateText.setText(DateUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss"));

        // Age is taken from the saved "birthday" in yyyy-MM-dd form. If it is missing or does not
        // parse to a date, an age of 20 is used, so the zones are always filled.
        String birthday = UserPrefs.getString(getPageContext(), "birthday");
        Date birthDate = DateUtils.parseDate(birthday, "yyyy-MM-dd");
        int age;
        if (birthDate != null) {
            age = AgeUtils.getAge(birthDate);
        } else {
            age = 20;
        }

        // 心率区间
        float[] heartRates = AppUtils.getProgressSteps(age);
        // AppUtils.getProgressSteps returns at least four floats for the given age. Each one is
        // truncated to an int for display; for example, 155.8 shows as 155.
        heartRateZone1Text.setText("" + ((int) heartRates[0]));
        heartRateZone2Text.setText("" + ((int) heartRates[1]));
        heartRateZone3Text.setText("" + ((int) heartRates[2]));
        heartRateZone4Text.setText("" + ((int) heartRates[3]));
    }

    // 设置血压默认值
    private void setBloodPressureDefaults() {
        bloodPressureText.setText("--/--");
        bloodPressureDateText.setText(DateUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
    }

    // 设置血氧默认值
    private void setBloodOxygenDefaults() {
        bloodOxygenText.setText("--");
        bloodOxygenDateText.setText(DateUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
    }

    private void connectRing() {
        // The progress dialog stays up until the state listener below, or any handler message in
        // processHandlerMsg, dismisses it.
        TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.healthy_connecting);
        // The returned connection replaces the static field, so later code in this class and its
        // listeners use this new connection.
        bleConnection = bleDevice.connect();
        bleConnection.setConnectionStateListener(new CRPBleConnectionStateListener() {
            @Override
            public void onConnectionStateChange(int newState) {
                // State 0 only closes the dialog. State 2 closes it and starts the data sync.
                // Every other state leaves the dialog showing.
                switch (newState) {
                    case 0:
                        TipUtils.getInstance().dismissProgressDialog();
                        break;
                    case 2:
                        TipUtils.getInstance().dismissProgressDialog();
                        syncRingData();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 同步手环数据
     */
    private void syncRingData() {
        // 步数监听
        bleConnection.setStepChangeListener(stepChangeListener);
        // 睡眠监听
        bleConnection.setSleepChangeListener(sleepChangeListener);
        // The same two listeners as in initValues are registered, then time and sleep syncs are
        // requested.
        bleConnection.syncTime();
        bleConnection.syncSleep();
    }

    /**
     * 步数监听
     */
    private CRPStepChangeListener stepChangeListener = new CRPStepChangeListener() {
        @Override
        public void onStepChange(final CRPStepInfo stepInfo) {
            // 当前日期
            Log.i("wu", "步数==");
            // The display date is the phone's current time when the callback fires, not a time
            // carried in stepInfo.
            final String date = DateUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss");
            showSteps(stepInfo, date);
        }

        @Override
        public void onPastStepChange(int afterDay, CRPStepInfo pastStepInfo) {
            // Past-day step data is only logged; it is neither displayed nor uploaded.
            Log.i("wu", "timeType==" + afterDay);
        }
    };

    /**
     * 显示步数相关信息
     */
    private void showSteps(final CRPStepInfo stepInfo, final String date) {
        // Listener callbacks can arrive off the main thread, so all view updates go through
        // runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null stepInfo updates nothing and uploads nothing.
                if (stepInfo != null) {
                    stepsText.setText(stepInfo.getSteps() + "");
                    stepsDateText.setText(date);
                    String step = String.format(getString(R.string.healthy_format_target_steps), "10000");
                    targetStepsText.setText(step);
                    String metre = String.format(getString(R.string.healthy_format_metre), stepInfo.getDistance() + "");
                    stepsMetreText.setText(metre);
                    String kcal = String.format(getString(R.string.healthy_format_kcal), stepInfo.getCalories() + "");
                    stepsKcalText.setText(kcal);
                    // Active minutes are estimated at 0.008 minutes per step and rounded to the
                    // nearest minute by adding 0.5 before truncating. For example, 6300 steps give
                    // 50.4 + 0.5 = 50.9, which truncates to 50.
                    String min = String.format(getString(R.string.healthy_format_minute), (int) (stepInfo.getSteps() * 0.008f + 0.5f) + "");
                    stepsMinText.setText(min);

                    // The upload starts after the views are set, with the same date text that is
                    // displayed and the step, calorie and distance values converted to strings.
                    uploadSteps(date, stepInfo.getSteps() + "", stepInfo.getCalories() + "", stepInfo.getDistance() + "");
                }
            }
        });
    }

    /**
     * 上传步数
     */
    private void uploadSteps(final String date, final String steps, final String calories,
                             final String distance) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        // Calendar.DAY_OF_WEEK numbers Sunday as 1 through Saturday as 7, and that number is sent
        // as a string.
        final String week = c.get(Calendar.DAY_OF_WEEK) + "";
        final String userId = UserPrefs.getUserId(getPageContext());
        // The request runs on a new thread so the network call stays off the UI thread. Its result
        // is not read.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApiRequests.editUserMotionInfo(week, date, steps, calories, distance, userId);
            }
        }).start();
    }

    /**
     * 睡眠监听
     */
    CRPSleepChangeListener sleepChangeListener = new CRPSleepChangeListener() {
        @Override
        public void onSleepChange(final CRPSleepInfo sleepInfo) {
            Log.i("wu", "睡眠==onSleepChange");
            // A reading with null details is ignored completely: nothing is shown and nothing is
            // uploaded.
            if (sleepInfo.getDetails() != null) {
                //当前日期
                final String date = DateUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss");
                showSleep(sleepInfo, date);
            }
        }

        @Override
        public void onPastSleepChange(int afterDay, CRPSleepInfo pastSleepInfo) {
            Log.i("wu", "睡眠==onPastSleepChange");
        }
    };

    /**
     * 显示睡眠相关信息
     *
     * @param sleepInfo CRPSleepInfo
     * @param date      String
     */
    private void showSleep(final CRPSleepInfo sleepInfo, final String date) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Total sleep is in minutes and is split into hours and remainder minutes. For
                // example, 437 gives 7 hours and 17 minutes.
                int time = sleepInfo.getTotalTime();
                sleepHourText.setText(time / 60 + "");
                sleepMinuteText.setText(time % 60 + "");
                //日期
                sleepDateText.setText(date);
                //设置睡眠的深度，浅度
                if (sleepInfo.getDetails().size() == 0) {
                    sleepNoDateText.setVisibility(View.VISIBLE);
                    sleepInfoLayout.setVisibility(View.GONE);
                } else {
                    sleepNoDateText.setVisibility(View.GONE);
                    sleepInfoLayout.setVisibility(View.VISIBLE);
                    // The bar width is the screen width minus 40dp converted to pixels.
                    int totalWidth = ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 40f);
                    for (int j = 0; j < sleepInfo.getDetails().size(); j++) {
                        CRPSleepInfo.DetailBean detailBean = sleepInfo.getDetails().get(j);
                        View v = new View(getPageContext());
                        // Each segment gets a share of the bar in proportion to its minutes. With
                        // a 1000 px bar, a 120-minute entry out of 480 total minutes gets 120 *
                        // 1000 / 480 = 250 px. Integer division truncates any remainder.
                        int width = detailBean.getTotalTime() * totalWidth / sleepInfo.getTotalTime();
                        // Stage type 0 is drawn white, type 1 in the half-strength base color and
                        // type 2 in the full base color. Any other type gets no background but
                        // still takes its width.
                        if (detailBean.getType() == 0) {
                            v.setBackgroundResource(R.color.white);
                        } else if (1 == detailBean.getType()) {
                            v.setBackgroundResource(R.color.half_main_base_color);
                        } else if (2 == detailBean.getType()) {
                            v.setBackgroundResource(R.color.main_base_color);
                        }
                        // A height of -1 is LayoutParams.MATCH_PARENT, so each segment fills the
                        // bar's height.
                        v.setLayoutParams(new LinearLayout.LayoutParams(width, -1));
                        sleepInfoLayout.addView(v);
                    }
                }
                //上传睡眠状态
                uploadSleep(date, sleepInfo);
            }
        });
    }

    /**
     * 上传睡眠状态
     *
     * @param date      String
     * @param sleepInfo CRPSleepInfo
     */
    private void uploadSleep(final String date, final CRPSleepInfo sleepInfo) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        // The weekday is numbered 1 for Sunday through 7 for Saturday, as in uploadSteps. The
        // whole CRPSleepInfo is passed to the request so it can build the upload from it.
        final String week = c.get(Calendar.DAY_OF_WEEK) + "";
        final String userId = UserPrefs.getUserId(getPageContext());
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApiRequests.editUserSleepInfo(date, week, userId, sleepInfo);
            }
        }).start();

    }

    private void loadHeartRate() {
        // The user id is read on the calling thread before the worker starts. Only the worker does
        // the network call and the parsing.
        final String userId = UserPrefs.getUserId(getPageContext());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The same fixed paging and filter arguments are sent for all three server lists,
                // and each load reads only the first item of its list.
                String json = ApiRequests.getHeartRateList(userId, 1, 1, "0");
                int code = JsonParser.getCode(json);
                // Only a response code of 100 updates the list and posts a message. With any other
                // code the card keeps its previous text.
                if (code == 100) {
                    heartRateList = ModelUtils.getModelList(HealthyHeartRateModel.class, json);
                    sendHandlerMessage(0);
                }
            }
        }).start();
    }

    private void loadBloodPressure() {
        final String userId = UserPrefs.getUserId(getPageContext());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = ApiRequests.getBloodPressureList(userId, 1, 1, "0");
                int code = JsonParser.getCode(json);
                if (code == 100) {
                    bloodPressureList = ModelUtils.getModelList(HealthyBloodPressureModel.class, json);
                    sendHandlerMessage(1);
                }
            }
        }).start();
    }

    private void loadBloodOxygen() {
        final String userId = UserPrefs.getUserId(getPageContext());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = ApiRequests.getBloodOxygenList(userId, 1, 1, "0");
                int code = JsonParser.getCode(json);
                if (code == 100) {
                    bloodOxygenList = ModelUtils.getModelList(HealthyBloodOxygenModel.class, json);
                    sendHandlerMessage(2);
                }
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Each card opens its own detail page with the current user id. The steps and sleep pages
        // also get today's date in yyyy-MM-dd form as "search_time".
        switch (v.getId()) {
            case R.id.ll_healthy_steps:
                intent = new Intent(getPageContext(), HealthyStepsActivity.class);
                intent.putExtra("user_id", UserPrefs.getUserId(getPageContext()));
                // Only the date part is sent here, unlike the full timestamps shown on the cards.
                intent.putExtra("search_time", DateUtils.getCurrentDate("yyyy-MM-dd"));
                startActivity(intent);
                break;
            case R.id.ll_healthy_sleep:
                intent = new Intent(getPageContext(), HealthySleepActivity.class);
                intent.putExtra("user_id", UserPrefs.getUserId(getPageContext()));
                intent.putExtra("search_time", DateUtils.getCurrentDate("yyyy-MM-dd"));
                startActivity(intent);
                break;
            case R.id.ll_healthy_hr:
                intent = new Intent(getPageContext(), HealthyHeartRateActivity.class);
                intent.putExtra("user_id", UserPrefs.getUserId(getPageContext()));
                startActivity(intent);
                break;
            case R.id.ll_healthy_bp:
                intent = new Intent(getPageContext(), HealthyBloodPressureActivity.class);
                intent.putExtra("user_id", UserPrefs.getUserId(getPageContext()));
                startActivity(intent);
                break;
            case R.id.ll_healthy_o2:
                intent = new Intent(getPageContext(), HealthyBloodOxygenActivity.class);
                intent.putExtra("user_id", UserPrefs.getUserId(getPageContext()));
                startActivity(intent);
                break;
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Every incoming message closes any showing progress dialog first, including the one
        // opened by connectRing.
        TipUtils.getInstance().dismissProgressDialog();
        // Message 0 fills the heart rate card, 1 the blood pressure card and 2 the blood oxygen
        // card, each from the first entry of its list.
        switch (msg.what) {
            case 0:
                heartRateText.setText(heartRateList.get(0).getHeartbeat_num());
                heartRateDateText.setText(heartRateList.get(0).getAdd_time());
                break;
            case 1:
                // Blood pressure is shown as max over min, for example "120/80", with the entry's
                // add time as the date.
                bloodPressureText.setText(bloodPressureList.get(0).getMax_blood_pressure() + "/" +
                        bloodPressureList.get(0).getMin_blood_pressure());
                bloodPressureDateText.setText(bloodPressureList.get(0).getAdd_time());
                break;
            case 2:
                bloodOxygenText.setText(bloodOxygenList.get(0).getBlood_oxygen());
                bloodOxygenDateText.setText(bloodOxygenList.get(0).getAdd_time());
                break;
        }
    }
}
