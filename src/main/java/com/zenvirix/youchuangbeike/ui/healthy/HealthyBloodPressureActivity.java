/*
 * Shows a user's recent blood-pressure readings as up to seven slots, each with one bar for the
 * max and one for the min reading, plus the first record's reading and date in the header. The
 * logged-in user can also take a new measurement over the Bluetooth connection shared through
 * HealthyActivity.bleConnection. onPageLoad starts loadRecords, whose worker thread posts the
 * server code to processHandlerMsg; that method sets the load state and calls showRecords or
 * showEmptyState. Tapping measure registers bloodPressureListener and starts a measurement. Its
 * callback uploads max and min and calls loadRecords again, so the new reading returns through the
 * same path. The measuring flag and the records list are shared by the UI, the worker thread and
 * the listener.
 */
package com.zenvirix.youchuangbeike.ui.healthy;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltenex.ble.conn.CRPBleConnection;
import com.caltenex.ble.conn.listener.CRPBloodPressureChangeListener;
import com.albetia.hhbaseutils.ModelUtils;
import com.albetia.hhbaseutils.DateUtils;
import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.TipUtils;
import com.albetia.hhbaseutils.manager.DefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.api.ApiRequests;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.model.healthy.HealthyBloodPressureModel;
import com.zenvirix.youchuangbeike.utils.NumberUtils;
import com.zenvirix.youchuangbeike.utils.UserPrefs;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 健康：血压
 */
public class HealthyBloodPressureActivity extends HHBaseDataActivity implements OnClickListener {
    private TextView dateText;// 日期
    private TextView bloodPressureText;// 血压值
    private TextView measureText;// 开始测量文字
    private LinearLayout measureLayout;// 开始测量

    /**
     * Each slot's FrameLayout is shown or hidden as a whole, so its two bars and its label always
     * appear together.
     */
    private FrameLayout timeFrame1, timeFrame2, timeFrame3, timeFrame4, timeFrame5, timeFrame6, timeFrame7;// 时间布局
    /**
     * The bar in each slot sized from the max reading.
     */
    private View timeBar1, timeBar2, timeBar3, timeBar4, timeBar5, timeBar6, timeBar7;// 时间控件
    /**
     * The second bar in each slot, sized from the min reading.
     */
    private View timeBarMin1, timeBarMin2, timeBarMin3, timeBarMin4, timeBarMin5, timeBarMin6, timeBarMin7;// 时间控件
    private TextView timeValue1, timeValue2, timeValue3, timeValue4, timeValue5, timeValue6, timeValue7;// 时间控件数值

    /**
     * Written by the worker thread only when the code is 100 and read by showRecords afterwards;
     * any other code leaves its previous contents.
     */
    private List<HealthyBloodPressureModel> records;
    /**
     * Set when a measurement starts and cleared only by the listener callback; while true, taps on
     * measure are ignored.
     */
    private boolean measuring = false;// 血压测量中
    /**
     * userId picks whose records load and whether measuring is offered; recordId goes with every
     * list request.
     */
    private String userId, recordId;

    @Override
    public boolean initOnCreate() {
        // 获取传递参数
        setPageTitle(R.string.healthy_bp);
        // The history screen sends both extras when a row is tapped; the More button here forwards
        // only user_id.
        userId = getIntent().getStringExtra("user_id");
        recordId = getIntent().getStringExtra("record_id");
        // A missing or empty record_id becomes "0", matching what the history list sends, so the
        // request never carries null.
        if (TextUtils.isEmpty(recordId)) {
            recordId = "0";
        }
        DefaultTopViewManager topManager = getTopManager().getAvailableManager();
        // 设置更多的按钮图标
        topManager.getMoreTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.healthy_history, 0, 0, 0);
        // The More area routes to this activity's onClick, where hh_ll_top_more opens the history
        // screen.
        topManager.getMoreLayout().setOnClickListener(this);
        return false;
    }

    @Override
    public void onPageLoad() {
        // Every page load goes through the background fetch, and the result comes back only via
        // processHandlerMsg.
        loadRecords();
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.healthy_activity_healthy_blood_pressure, null);
        dateText = (TextView) getViewByID(view, R.id.tv_bp_date);
        bloodPressureText = (TextView) getViewByID(view, R.id.tv_bp_bp);
        measureText = (TextView) getViewByID(view, R.id.tv_bp_measure);
        measureLayout = (LinearLayout) getViewByID(view, R.id.ll_bp_measure);

        timeFrame1 = (FrameLayout) getViewByID(view, R.id.fl_bp_time_1);
        timeFrame2 = (FrameLayout) getViewByID(view, R.id.fl_bp_time_2);
        timeFrame3 = (FrameLayout) getViewByID(view, R.id.fl_bp_time_3);
        timeFrame4 = (FrameLayout) getViewByID(view, R.id.fl_bp_time_4);
        timeFrame5 = (FrameLayout) getViewByID(view, R.id.fl_bp_time_5);
        timeFrame6 = (FrameLayout) getViewByID(view, R.id.fl_bp_time_6);
        timeFrame7 = (FrameLayout) getViewByID(view, R.id.fl_bp_time_7);

        timeBar1 = (View) getViewByID(view, R.id.view_bp_times_1);
        timeBar2 = (View) getViewByID(view, R.id.view_bp_times_2);
        timeBar3 = (View) getViewByID(view, R.id.view_bp_times_3);
        timeBar4 = (View) getViewByID(view, R.id.view_bp_times_4);
        timeBar5 = (View) getViewByID(view, R.id.view_bp_times_5);
        timeBar6 = (View) getViewByID(view, R.id.view_bp_times_6);
        timeBar7 = (View) getViewByID(view, R.id.view_bp_times_7);

        timeBarMin1 = (View) getViewByID(view, R.id.view_bp_times_min_1);
        timeBarMin2 = (View) getViewByID(view, R.id.view_bp_times_min_2);
        timeBarMin3 = (View) getViewByID(view, R.id.view_bp_times_min_3);
        timeBarMin4 = (View) getViewByID(view, R.id.view_bp_times_min_4);
        timeBarMin5 = (View) getViewByID(view, R.id.view_bp_times_min_5);
        timeBarMin6 = (View) getViewByID(view, R.id.view_bp_times_min_6);
        timeBarMin7 = (View) getViewByID(view, R.id.view_bp_times_min_7);

        timeValue1 = (TextView) getViewByID(view, R.id.tv_bp_times_1);
        timeValue2 = (TextView) getViewByID(view, R.id.tv_bp_times_2);
        timeValue3 = (TextView) getViewByID(view, R.id.tv_bp_times_3);
        timeValue4 = (TextView) getViewByID(view, R.id.tv_bp_times_4);
        timeValue5 = (TextView) getViewByID(view, R.id.tv_bp_times_5);
        timeValue6 = (TextView) getViewByID(view, R.id.tv_bp_times_6);
        timeValue7 = (TextView) getViewByID(view, R.id.tv_bp_times_7);

        return view;
    }

    @Override
    public void initValues() {
        // Measuring is offered, and the listener attached, only when the viewed user equals the
        // logged-in id from UserPrefs; other users' data is view-only.
        if (userId.equals(UserPrefs.getUserId(getPageContext()))) {
            measureLayout.setVisibility(View.VISIBLE);
            // The static connection owned by HealthyActivity may be null, so each use in this
            // class checks it first.
            CRPBleConnection bleConnection = HealthyActivity.bleConnection;
            // With no connection yet, the listener is registered when measure is tapped.
            if (bleConnection != null) {
                // 设置血压监听
                bleConnection.setBloodPressureChangeListener(bloodPressureListener);
            }
        } else {
            measureLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListeners() {
        measureLayout.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Clears the listener so the shared connection stops calling back into this destroyed
        // activity.
        CRPBleConnection bleConnection = HealthyActivity.bleConnection;
        if (bleConnection != null) {
            bleConnection.setBloodPressureChangeListener(null);
        }
        super.onDestroy();
    }

    /**
     * 请求数据
     */
    private void loadRecords() {
        // The blocking request runs on a new thread and asks for page 1 with 7 items, one per
        // slot; the result is handed over through a handler message.
        new Thread(new Runnable() {

            @Override
            public void run() {
                // 请求该用户的记录列表
                String result = ApiRequests.getBloodPressureList(userId, 1, 7, recordId);
                int code = JsonParser.getCode(result);
                // Only code 100 replaces records; the code is forwarded whatever its value.
                if (code == 100) {
                    records = ModelUtils.getModelList(HealthyBloodPressureModel.class, result);
                }
                // what = 0 marks a list load and arg1 carries the code; processHandlerMsg switches
                // on both.
                Message message = getNewHandlerMessage();
                message.what = 0;
                message.arg1 = code;
                sendHandlerMessage(message);
            }
        }).start();
    }

    /**
     * 显示数据
     */
    private void showRecords() {
        // All frames are hidden first, so a reload with fewer records leaves no earlier slots
        // visible.
        timeFrame1.setVisibility(View.INVISIBLE);
        timeFrame2.setVisibility(View.INVISIBLE);
        timeFrame3.setVisibility(View.INVISIBLE);
        timeFrame4.setVisibility(View.INVISIBLE);
        timeFrame5.setVisibility(View.INVISIBLE);
        timeFrame6.setVisibility(View.INVISIBLE);
        timeFrame7.setVisibility(View.INVISIBLE);

        // Only indexes 0 to 6 have a slot; any later record hits the default branch and is
        // skipped.
        for (int i = 0; i < records.size(); i++) {
            HealthyBloodPressureModel record = records.get(i);
            // Both readings become bar heights in pixels, with 1 as the fallback for unparseable
            // text. For a record of 120 over 80, the max bar is 120 px and the min bar 80 px tall,
            // and both are 30 dp wide.
            int bloodPressureMax = NumberUtils.parseIntOrDefault(record.getMax_blood_pressure(), 1);
            int bloodPressureMin = NumberUtils.parseIntOrDefault(record.getMin_blood_pressure(), 1);

            int width = DensityUtils.dip2px(getPageContext(), 30.0F);
            LayoutParams paramsMax = new LayoutParams(width, bloodPressureMax);
            // Both bars are anchored bottom-center in the same FrameLayout, so they rise from a
            // shared baseline and overlap, which makes their heights directly comparable. Gravity
            // needs FrameLayout.LayoutParams, the type imported here.
            paramsMax.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            LayoutParams paramsMin = new LayoutParams(width, bloodPressureMin);
            paramsMin.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

            switch (i) {
                case 0:
                    // Only the first record writes the header, shown as "max/min", for example
                    // "120/80".
                    dateText.setText(record.getAdd_time());
                    bloodPressureText.setText(record.getMax_blood_pressure() + "/" + record.getMin_blood_pressure());
                    timeFrame1.setVisibility(View.VISIBLE);
                    timeBar1.setLayoutParams(paramsMax);
                    timeBarMin1.setLayoutParams(paramsMin);
                    // The slot label puts min on the first line and max on the second, the reverse
                    // of the header: 120 over 80 shows "80" above "120".
                    timeValue1.setText(record.getMin_blood_pressure() + "\n" + record.getMax_blood_pressure());
                    break;
                case 1:
                    timeFrame2.setVisibility(View.VISIBLE);
                    timeBar2.setLayoutParams(paramsMax);
                    timeBarMin2.setLayoutParams(paramsMin);
                    timeValue2.setText(record.getMin_blood_pressure() + "\n" + record.getMax_blood_pressure());
                    break;
                case 2:
                    timeFrame3.setVisibility(View.VISIBLE);
                    timeBar3.setLayoutParams(paramsMax);
                    timeBarMin3.setLayoutParams(paramsMin);
                    timeValue3.setText(record.getMin_blood_pressure() + "\n" + record.getMax_blood_pressure());
                    break;
                case 3:
                    timeFrame4.setVisibility(View.VISIBLE);
                    timeBar4.setLayoutParams(paramsMax);
                    timeBarMin4.setLayoutParams(paramsMin);
                    timeValue4.setText(record.getMin_blood_pressure() + "\n" + record.getMax_blood_pressure());
                    break;
                case 4:
                    timeFrame5.setVisibility(View.VISIBLE);
                    timeBar5.setLayoutParams(paramsMax);
                    timeBarMin5.setLayoutParams(paramsMin);
                    timeValue5.setText(record.getMin_blood_pressure() + "\n" + record.getMax_blood_pressure());
                    break;
                case 5:
                    timeFrame6.setVisibility(View.VISIBLE);
                    timeBar6.setLayoutParams(paramsMax);
                    timeBarMin6.setLayoutParams(paramsMin);
                    timeValue6.setText(record.getMin_blood_pressure() + "\n" + record.getMax_blood_pressure());
                    break;
                case 6:
                    timeFrame7.setVisibility(View.VISIBLE);
                    timeBar7.setLayoutParams(paramsMax);
                    timeBarMin7.setLayoutParams(paramsMin);
                    timeValue7.setText(record.getMin_blood_pressure() + "\n" + record.getMax_blood_pressure());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 显示空数据
     */
    private void showEmptyState() {
        // "--/--" keeps the max/min shape of the header, the current time fills the date, and all
        // seven slots are hidden.
        bloodPressureText.setText("--/--");
        dateText.setText(DateUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss"));

        timeFrame1.setVisibility(View.INVISIBLE);
        timeFrame2.setVisibility(View.INVISIBLE);
        timeFrame3.setVisibility(View.INVISIBLE);
        timeFrame4.setVisibility(View.INVISIBLE);
        timeFrame5.setVisibility(View.INVISIBLE);
        timeFrame6.setVisibility(View.INVISIBLE);
        timeFrame7.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_bp_measure:// 测量血压
                // With a null connection the tap does nothing and measuring stays false, so a
                // later tap can retry.
                if (!measuring) {
                    CRPBleConnection bleConnection = HealthyActivity.bleConnection;
                    if (bleConnection != null) {
                        // Registered right before startMeasureBloodPressure, so a listener is in
                        // place for the result.
                        bleConnection.setBloodPressureChangeListener(bloodPressureListener);
                        measuring = true;
                        measureText.setText(R.string.healthy_measuring);
                        bleConnection.startMeasureBloodPressure();
                    }
                }
                break;
            case R.id.hh_ll_top_more:// 测量记录
                // History opens for the same userId; tapping a row there returns here with that
                // row's record_id.
                Intent intent = new Intent(getPageContext(), HealthyBloodPressureHistoryActivity.class);
                intent.putExtra("user_id", userId);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // The progress dialog is dismissed for every message, whatever its code.
        TipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case 0:
                switch (msg.arg1) {
                    // -1 and 100001 give the failed state, 100 draws the chart, 101 depends on the
                    // viewer, and any other code gives no-data.
                    case -1:
                    case 100001:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                    case 100:
                        changeLoadState(HHLoadState.SUCCESS);
                        showRecords();
                        break;
                    case 101:
                        // The owner sees the empty chart with the measure button, so they can add
                        // a first reading; anyone else gets the no-data state.
                        if (userId.equals(UserPrefs.getUserId(getPageContext()))) {
                            changeLoadState(HHLoadState.SUCCESS);
                            showEmptyState();
                        } else {
                            changeLoadState(HHLoadState.NODATA);
                        }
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

    // 血压测量结果监听
    CRPBloodPressureChangeListener bloodPressureListener = new CRPBloodPressureChangeListener() {

        @Override
        public void onBloodPressureChange(int max, int min) {
            // Cleared first, so measuring can restart even if the upload below fails.
            measuring = false;
            // Only the view update is posted to the UI thread; the upload and reload run on the
            // thread that delivered the callback.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    measureText.setText(R.string.healthy_start_measure);
                }
            });
            String userID = getIntent().getStringExtra("user_id");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            // Calendar numbers the days from 1 for Sunday to 7 for Saturday, so Wednesday sends
            // "4". The upload below takes max, min and then the day, an order unlike the
            // blood-oxygen upload, which puts the day before the value.
            String days = "" + calendar.get(Calendar.DAY_OF_WEEK);
            // 上传服务器
            ApiRequests.addBloodPressureInfo(userID, "" + max, "" + min, days);
            // 刷新数据
            loadRecords();
        }
    };
}
