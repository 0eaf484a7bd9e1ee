/*
 * Shows a user's recent blood-oxygen readings as up to seven bars, with the first record's value
 * and date in the header, and lets the logged-in user take a new reading over the Bluetooth
 * connection shared through HealthyActivity.bleConnection. onPageLoad calls loadRecords, which
 * fetches on a worker thread and posts the server code to processHandlerMsg. processHandlerMsg
 * then sets the load state and calls showRecords or showEmptyState. Tapping measure registers
 * bloodOxygenListener and starts a measurement. Its callback uploads the value and calls
 * loadRecords again, so the new reading comes back through the same path. The measuring flag and
 * the records list are shared by the UI, the worker thread and the listener.
 */
package com.zenvirix.youchuangbeike.ui.healthy;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.caltenex.ble.conn.CRPBleConnection;
import com.caltenex.ble.conn.listener.CRPBloodOxygenChangeListener;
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
import com.zenvirix.youchuangbeike.model.healthy.HealthyBloodOxygenModel;
import com.zenvirix.youchuangbeike.utils.NumberUtils;
import com.zenvirix.youchuangbeike.utils.UserPrefs;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 健康：血氧
 */
public class HealthyBloodOxygenActivity extends HHBaseDataActivity implements OnClickListener {
    private TextView dateText;// 日期
    private TextView bloodOxygenText;// 血氧值
    private TextView measureText;// 开始测量文字
    private LinearLayout measureLayout;// 开始测量

    /**
     * Seven fixed chart slots; slot 1 is filled from the first record, which also supplies the
     * header date and value, and each value label sits under its own bar.
     */
    private View timeBar1, timeBar2, timeBar3, timeBar4, timeBar5, timeBar6, timeBar7;// 时间控件
    private TextView timeValue1, timeValue2, timeValue3, timeValue4, timeValue5, timeValue6, timeValue7;// 时间控件数值

    /**
     * userId selects whose records load and is compared with the logged-in id to decide whether
     * measuring is offered; recordId is sent with every list request.
     */
    private String userId, recordId;
    /**
     * Set when a measurement starts and cleared only by the listener callback; while true, further
     * taps on measure are ignored.
     */
    private boolean measuring = false;// 血氧测量中
    /**
     * Written by the worker thread in loadRecords only when the code is 100, then read by
     * showRecords after the handler message arrives; it keeps its previous contents for any other
     * code.
     */
    private List<HealthyBloodOxygenModel> records;

    @Override
    public boolean initOnCreate() {
        // 获取传递参数
        setPageTitle(R.string.healthy_o2);
        // The history screen sends both extras when a row is tapped; the More button here forwards
        // only user_id to history.
        userId = getIntent().getStringExtra("user_id");
        recordId = getIntent().getStringExtra("record_id");
        // A missing or empty record_id becomes "0", the same value the history list sends, so the
        // request never carries null.
        if (TextUtils.isEmpty(recordId)) {
            recordId = "0";
        }
        DefaultTopViewManager topManager = getTopManager().getAvailableManager();
        // 设置更多的按钮图标
        topManager.getMoreTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.healthy_history, 0, 0, 0);
        // The More area shares this activity's onClick, where the id hh_ll_top_more opens the
        // history screen.
        topManager.getMoreLayout().setOnClickListener(this);
        return false;
    }

    @Override
    public void onPageLoad() {
        // Every page load runs the background fetch; its result reaches the UI only through
        // processHandlerMsg.
        loadRecords();
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.healthy_activity_healthy_o2, null);
        dateText = (TextView) getViewByID(view, R.id.tv_bo_date);
        bloodOxygenText = (TextView) getViewByID(view, R.id.tv_bo_bo);
        measureText = (TextView) getViewByID(view, R.id.tv_bo_measure);
        measureLayout = (LinearLayout) getViewByID(view, R.id.ll_bo_measure);

        timeBar1 = (View) getViewByID(view, R.id.view_bo_times_1);
        timeBar2 = (View) getViewByID(view, R.id.view_bo_times_2);
        timeBar3 = (View) getViewByID(view, R.id.view_bo_times_3);
        timeBar4 = (View) getViewByID(view, R.id.view_bo_times_4);
        timeBar5 = (View) getViewByID(view, R.id.view_bo_times_5);
        timeBar6 = (View) getViewByID(view, R.id.view_bo_times_6);
        timeBar7 = (View) getViewByID(view, R.id.view_bo_times_7);

        timeValue1 = (TextView) getViewByID(view, R.id.tv_bo_times_1);
        timeValue2 = (TextView) getViewByID(view, R.id.tv_bo_times_2);
        timeValue3 = (TextView) getViewByID(view, R.id.tv_bo_times_3);
        timeValue4 = (TextView) getViewByID(view, R.id.tv_bo_times_4);
        timeValue5 = (TextView) getViewByID(view, R.id.tv_bo_times_5);
        timeValue6 = (TextView) getViewByID(view, R.id.tv_bo_times_6);
        timeValue7 = (TextView) getViewByID(view, R.id.tv_bo_times_7);

        return view;
    }

    @Override
    public void initValues() {
        // The measure button is shown and the listener attached only when the viewed user equals
        // the logged-in id from UserPrefs; other users' data is view-only here.
        if (userId.equals(UserPrefs.getUserId(getPageContext()))) {
            measureLayout.setVisibility(View.VISIBLE);
            // The connection is a static field owned by HealthyActivity and may be null, so every
            // use in this class checks it first.
            CRPBleConnection bleConnection = HealthyActivity.bleConnection;
            // With no connection yet, the listener is registered when measure is tapped.
            if (bleConnection != null) {
                // 设置血氧监听
                bleConnection.setBloodOxygenChangeListener(bloodOxygenListener);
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
        // Clears the listener so the shared connection no longer calls back into this destroyed
        // activity.
        CRPBleConnection bleConnection = HealthyActivity.bleConnection;
        if (bleConnection != null) {
            bleConnection.setBloodOxygenChangeListener(null);
        }
        super.onDestroy();
    }

    /**
     * 请求数据
     */
    private void loadRecords() {
        // The network call blocks, so it runs on a new thread and hands its result over through a
        // handler message.
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Asks for page 1 with 7 items, one per chart slot.
                String result = ApiRequests.getBloodOxygenList(userId, 1, 7, recordId);
                int code = JsonParser.getCode(result);
                // Only code 100 replaces records; every code, including 100, is forwarded
                // unchanged for processHandlerMsg to act on.
                if (code == 100) {
                    records = ModelUtils.getModelList(HealthyBloodOxygenModel.class, result);
                }
                // what = 0 marks a list load and arg1 carries the server code; processHandlerMsg
                // switches on both.
                Message message = getNewHandlerMessage();
                message.what = 0;
                message.arg1 = code;
                sendHandlerMessage(message);
            }
        }).start();
    }

    /**
     * 显示空数据
     */
    private void showEmptyState() {
        // Shows "--" with the current time and hides all seven bars, so the page is usable with no
        // records.
        bloodOxygenText.setText("--");
        dateText.setText(DateUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss"));

        timeBar1.setVisibility(View.INVISIBLE);
        timeBar2.setVisibility(View.INVISIBLE);
        timeBar3.setVisibility(View.INVISIBLE);
        timeBar4.setVisibility(View.INVISIBLE);
        timeBar5.setVisibility(View.INVISIBLE);
        timeBar6.setVisibility(View.INVISIBLE);
        timeBar7.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示数据
     */
    private void showRecords() {
        // All bars are hidden first, so a reload that returns fewer records than before leaves no
        // earlier bars showing.
        timeBar1.setVisibility(View.INVISIBLE);
        timeBar2.setVisibility(View.INVISIBLE);
        timeBar3.setVisibility(View.INVISIBLE);
        timeBar4.setVisibility(View.INVISIBLE);
        timeBar5.setVisibility(View.INVISIBLE);
        timeBar6.setVisibility(View.INVISIBLE);
        timeBar7.setVisibility(View.INVISIBLE);

        // Records past index 6 fall to the default branch and are not drawn; the request asks for
        // 7, so the chart holds at most seven.
        for (int i = 0; i < records.size(); i++) {
            HealthyBloodOxygenModel record = records.get(i);
            // The reading itself becomes the bar height in pixels, with 1 as the fallback for text
            // NumberUtils cannot parse. Example: "97" gives a bar 97 px tall and 30 dp wide, which
            // is 90 px at a 3x screen density.
            int oxygen = NumberUtils.parseIntOrDefault(record.getBlood_oxygen(), 1);
            int width = DensityUtils.dip2px(getPageContext(), 30.0F);
            LayoutParams params = new LayoutParams(width, oxygen);
            switch (i) {
                case 0:
                    // Only the first record writes the header date and value; the other cases fill
                    // just their own slot.
                    dateText.setText(record.getAdd_time());
                    bloodOxygenText.setText(record.getBlood_oxygen());
                    timeBar1.setVisibility(View.VISIBLE);
                    timeBar1.setLayoutParams(params);
                    timeValue1.setText(record.getBlood_oxygen());
                    break;
                case 1:
                    timeBar2.setVisibility(View.VISIBLE);
                    timeBar2.setLayoutParams(params);
                    timeValue2.setText(record.getBlood_oxygen());
                    break;
                case 2:
                    timeBar3.setVisibility(View.VISIBLE);
                    timeBar3.setLayoutParams(params);
                    timeValue3.setText(record.getBlood_oxygen());
                    break;
                case 3:
                    timeBar4.setVisibility(View.VISIBLE);
                    timeBar4.setLayoutParams(params);
                    timeValue4.setText(record.getBlood_oxygen());
                    break;
                case 4:
                    timeBar5.setVisibility(View.VISIBLE);
                    timeBar5.setLayoutParams(params);
                    timeValue5.setText(record.getBlood_oxygen());
                    break;
                case 5:
                    timeBar6.setVisibility(View.VISIBLE);
                    timeBar6.setLayoutParams(params);
                    timeValue6.setText(record.getBlood_oxygen());
                    break;
                case 6:
                    timeBar7.setVisibility(View.VISIBLE);
                    timeBar7.setLayoutParams(params);
                    timeValue7.setText(record.getBlood_oxygen());
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_bo_measure:// 测量血氧
                // If the connection is null, the tap does nothing and measuring stays false, so a
                // later tap can try again.
                if (!measuring) {
                    CRPBleConnection bleConnection = HealthyActivity.bleConnection;
                    if (bleConnection != null) {
                        // Set right before startMeasureBloodOxygen, so a listener is in place
                        // whenever a result comes in.
                        bleConnection.setBloodOxygenChangeListener(bloodOxygenListener);
                        measuring = true;
                        measureText.setText(R.string.healthy_measuring);
                        bleConnection.startMeasureBloodOxygen();
                    }
                }
                break;
            case R.id.hh_ll_top_more:// 测量历史
                // History opens for the same userId; tapping a history row returns here with that
                // row's record_id.
                Intent intent = new Intent(getPageContext(), HealthyBloodOxygenHistoryActivity.class);
                intent.putExtra("user_id", userId);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // The progress dialog is dismissed for every message, before the code is examined.
        TipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case 0:
                switch (msg.arg1) {
                    // -1 and 100001 give the failed state, 100 draws the chart, 101 depends on the
                    // viewer, and any other code gives the no-data state.
                    case -1:
                    case 100001:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                    case 100:
                        changeLoadState(HHLoadState.SUCCESS);
                        showRecords();
                        break;
                    case 101:
                        // The owner gets the empty chart with its measure button, so they can
                        // record a first reading; any other viewer gets the no-data state.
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

    // 血氧测量结果监听
    private CRPBloodOxygenChangeListener bloodOxygenListener = new CRPBloodOyxgenMeasureListener();

    private class CRPBloodOyxgenMeasureListener implements CRPBloodOxygenChangeListener {

        @Override
        public void onBloodOxygenChange(int bloodOxygen) {
            // Cleared first, so a new measurement can be started even if the upload below fails.
            measuring = false;
            // The text reset goes through runOnUiThread because it touches a view; the upload and
            // reload below stay on the thread that delivered the callback.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    measureText.setText(R.string.healthy_start_measure);
                }
            });

            // The day of the week is sent as text, with Calendar numbering from 1 for Sunday to 7
            // for Saturday, so a Wednesday reading sends "4". The value follows as its decimal
            // string, and the upload runs before loadRecords starts its new fetch.
            String userID = getIntent().getStringExtra("user_id");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            // 上传服务器
            ApiRequests.addBloodOxygenInfo(userID, "" + calendar.get(Calendar.DAY_OF_WEEK), "" + bloodOxygen);
            // 重新加载，显示这次的测量
            loadRecords();
        }
    }
}
