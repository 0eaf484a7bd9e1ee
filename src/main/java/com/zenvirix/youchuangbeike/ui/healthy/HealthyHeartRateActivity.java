/*
 * Shows heart-rate readings for one user: a background request fetches up to seven records, and
 * the handler puts the first one in the headline and draws each one as a bar whose height follows
 * its reading. On the signed-in user's own page, a measure button starts a single reading on the
 * shared Bluetooth connection held in HealthyActivity.bleConnection. When that reading completes,
 * the listener clears the measuring flag, uploads the value with the current weekday and reloads
 * the list. The top-bar button opens the history list, which can reopen this page for a chosen
 * record ID, and onDestroy detaches the listener from the shared connection.
 */
package com.zenvirix.youchuangbeike.ui.healthy;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltenex.ble.conn.CRPBleConnection;
import com.caltenex.ble.conn.bean.CRPHeartRateInfo;
import com.caltenex.ble.conn.bean.CRPMovementHeartRateInfo;
import com.caltenex.ble.conn.listener.CRPHeartRateChangeListener;
import com.albetia.hhbaseutils.manager.DefaultTopViewManager;
import com.albetia.hhbaseutils.DateUtils;
import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ModelUtils;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.albetia.hhbaseutils.TipUtils;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.api.ApiRequests;
import com.zenvirix.youchuangbeike.model.healthy.HealthyHeartRateModel;
import com.zenvirix.youchuangbeike.utils.AgeUtils;
import com.zenvirix.youchuangbeike.utils.AppUtils;
import com.zenvirix.youchuangbeike.utils.NumberUtils;
import com.zenvirix.youchuangbeike.utils.UserPrefs;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 心率页
 * 
 */
public class HealthyHeartRateActivity extends HHBaseDataActivity implements
		View.OnClickListener {
	/**
	 * Read from the "user_id" extra and compared with the signed-in user to decide whether
	 * measuring is offered and how a 101 response is shown.
	 */
	private String userId;
	/**
	 * Passed unchanged with every list request; it becomes "0" when the extra is missing or empty,
	 * the same value the history list sends for its own query.
	 */
	private String recordId;
	/**
	 * Replaced as a whole by the loader thread before it posts its message, then read by
	 * showHeartRates; any non-100 response leaves an empty list rather than null.
	 */
	private List<HealthyHeartRateModel> heartRateList;
	/**
	 * 时间
	 */
	private TextView dateView;
	/**
	 * 心跳
	 */
	private TextView heartRateView;
	/**
	 * 测量、正在测量
	 */
	private TextView measureView;
	/**
	 * 测量布局
	 */
	private LinearLayout measureLayout;
	/**
	 * 标示的安全范围
	 */
	private TextView rangeView1, rangeView2, rangeView3, rangeView4;
	/**
	 * 心率条
	 */
	private View timesBar1, timesBar2, timesBar3, timesBar4, timesBar5,
			timesBar6, timesBar7;
	/**
	 * 对应的心率数值
	 */
	private TextView timesText1, timesText2, timesText3, timesText4, timesText5,
			timesText6, timesText7;
	/**
	 * 是否正在测量
	 */
	private boolean measuring = false;

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.healthy_hr);
		userId = getIntent().getStringExtra("user_id");
		recordId = getIntent().getStringExtra("record_id");
		if (TextUtils.isEmpty(recordId)) {
			recordId = "0";
		}
		// Turns the top bar's "more" slot into a history icon; its click reaches onClick under
		// hh_ll_top_more.
		DefaultTopViewManager topBar = getTopManager().getAvailableManager();
		topBar.getMoreTextView().setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.healthy_history, 0, 0, 0);
		topBar.getMoreLayout().setOnClickListener(this);
		return false;
	}

	@Override
	public void onPageLoad() {
		// Only starts the background fetch; the outcome arrives later through processHandlerMsg.
		loadData();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(),
				R.layout.healthy_activity_heart_rate, null);
		dateView = (TextView) getViewByID(view, R.id.tv_hr_date);
		heartRateView = (TextView) getViewByID(view, R.id.tv_hr_num);
		measureView = (TextView) getViewByID(view, R.id.tv_hr_measure);
		measureLayout = (LinearLayout) getViewByID(view, R.id.ll_hr_measure);
		rangeView1 = (TextView) getViewByID(view, R.id.tv_hr_rang_1);
		rangeView2 = (TextView) getViewByID(view, R.id.tv_hr_rang_2);
		rangeView3 = (TextView) getViewByID(view, R.id.tv_hr_rang_3);
		rangeView4 = (TextView) getViewByID(view, R.id.tv_hr_rang_4);
		timesBar1 = (View) getViewByID(view, R.id.view_hr_times_1);
		timesBar2 = (View) getViewByID(view, R.id.view_hr_times_2);
		timesBar3 = (View) getViewByID(view, R.id.view_hr_times_3);
		timesBar4 = (View) getViewByID(view, R.id.view_hr_times_4);
		timesBar5 = (View) getViewByID(view, R.id.view_hr_times_5);
		timesBar6 = (View) getViewByID(view, R.id.view_hr_times_6);
		timesBar7 = (View) getViewByID(view, R.id.view_hr_times_7);
		timesText1 = (TextView) getViewByID(view, R.id.tv_hr_times_1);
		timesText2 = (TextView) getViewByID(view, R.id.tv_hr_times_2);
		timesText3 = (TextView) getViewByID(view, R.id.tv_hr_times_3);
		timesText4 = (TextView) getViewByID(view, R.id.tv_hr_times_4);
		timesText5 = (TextView) getViewByID(view, R.id.tv_hr_times_5);
		timesText6 = (TextView) getViewByID(view, R.id.tv_hr_times_6);
		timesText7 = (TextView) getViewByID(view, R.id.tv_hr_times_7);
		return view;
	}

	@Override
	public void initValues() {
		// Measuring is offered only on the signed-in user's own page; for another user the measure
		// layout is hidden and no listener is attached.
		if (userId.equals(UserPrefs.getUserId(getPageContext()))) {
			measureLayout.setVisibility(View.VISIBLE);
			CRPBleConnection crpBleConnection = HealthyActivity.bleConnection;
			// With no connection yet, the listener is registered when measure is tapped.
			if (crpBleConnection != null) {
				crpBleConnection.setHeartRateChangeListener(heartRateListener);
			}
		}else{
			measureLayout.setVisibility(View.GONE);
		}
		// The range labels come from AppUtils.getProgressSteps for the user's age, and an age of
		// 20 is used when the stored birthday is missing or DateUtils.parseDate returns null.
		float[] progress;
		Date birthDate = DateUtils.parseDate(UserPrefs.getString(
				getPageContext(), "birthday"),"yyyy-MM-dd");
		if (birthDate!=null) {
			progress = AppUtils.getProgressSteps(AgeUtils.getAge(birthDate));
		}else {
			progress = AppUtils.getProgressSteps(20);
		}
		// The int cast truncates each step, so 123.7 is shown as "123".
		rangeView1.setText((int) progress[0]+"");
		rangeView2.setText((int) progress[1]+"");
		rangeView3.setText((int) progress[2]+"");
		rangeView4.setText((int) progress[3]+"");
	}

	@Override
	public void initListeners() {
		measureLayout.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		// Clears the listener on the shared static connection so its callbacks no longer reach
		// this finished page.
		CRPBleConnection crpBleConnection = HealthyActivity.bleConnection;
		if (crpBleConnection != null) {
			crpBleConnection.setHeartRateChangeListener(null);
		}
		super.onDestroy();
	}

	/**
	 * Receives callbacks from the Bluetooth connection; only onOnceMeasureComplete changes state
	 * or the screen, and the other callbacks log.
	 */
	private class HeartRateListenerAdapter implements CRPHeartRateChangeListener {
		@Override
		public void onMeasuring(int heartRate) {
			Log.i("wu", "心率==onMeasuring");
		}

		@Override
		public void onOnceMeasureComplete(final int heartRate) {
			// Clears the guard set in onClick so another measurement can be started.
			measuring=false;
			// Posted with runOnUiThread so the label change happens on the main thread, whatever
			// thread the callback arrives on.
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					measureView.setText(R.string.healthy_start_measure);
				}
			});
			String userId=getIntent().getStringExtra("user_id");
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new Date());
			// Calendar.DAY_OF_WEEK counts from Sunday = 1 to Saturday = 7, so a reading taken on a
			// Wednesday is sent as "4".
			final String weekDay=calendar.get(Calendar.DAY_OF_WEEK)+"";
			ApiRequests.addHeartRateInfo(userId, weekDay, heartRate+"");
			// Runs after the upload call has returned, so the refreshed list can include the new
			// reading.
			loadData();
		}

		@Override
		public void onMeasureComplete(CRPHeartRateInfo crpHeartRateInfo) {
			Log.i("wu", "心率==onMeasureComplete");
			if (crpHeartRateInfo != null && crpHeartRateInfo.getMeasureData() != null) {
				for (Integer time : crpHeartRateInfo.getMeasureData()) {
					
				}
			}
		}

		@Override
		public void on24HourMeasureResult(CRPHeartRateInfo crpHeartRateInfo) {
			Log.i("wu", "心率==on24HourMeasureResult");
			crpHeartRateInfo.getMeasureData();
		}

		@Override
		public void onMovementMeasureResult(
				List<CRPMovementHeartRateInfo> crpMovementHeartRateInfos) {
			Log.i("wu", "心率==onMovementMeasureResult");
			for (CRPMovementHeartRateInfo movementHeartRateInfo : crpMovementHeartRateInfos) {
			}
		}
	}
	/**
	 * The same instance is registered both in initValues and in onClick.
	 */
	private HeartRateListenerAdapter heartRateListener=new HeartRateListenerAdapter();
	/**
	 * 加载数据
	 */
	private void loadData() {
		// The request runs off the main thread; its result returns to processHandlerMsg as what 0,
		// with the response code in arg1.
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Page 1 with a size of 7, one record for each bar on screen.
				String result = ApiRequests.getHeartRateList(userId, 1, 7,recordId);
				int code = JsonParser.getCode(result);
				// Only code 100 is parsed into models; any other code stores an empty list, so
				// showHeartRates never iterates over null.
				if (code == 100) {
					heartRateList = ModelUtils
							.getModelList(HealthyHeartRateModel.class, result);
				} else {
					heartRateList = new ArrayList<HealthyHeartRateModel>();
				}
				Message msg = getNewHandlerMessage();
				msg.what = 0;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	/**
	 * Placeholder state: "--" for the value, the current time as the date, and every bar hidden.
	 */
	private void resetViews() {
		heartRateView.setText("--");
		dateView.setText(DateUtils
				.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
		timesBar1.setVisibility(View.INVISIBLE);
		timesBar2.setVisibility(View.INVISIBLE);
		timesBar3.setVisibility(View.INVISIBLE);
		timesBar4.setVisibility(View.INVISIBLE);
		timesBar5.setVisibility(View.INVISIBLE);
		timesBar6.setVisibility(View.INVISIBLE);
		timesBar7.setVisibility(View.INVISIBLE);
	}

	private void showHeartRates() {
		// Hides every bar first so bars left from a longer earlier list go away; after 7 records
		// and then 3, bars 4 to 7 are hidden.
		timesBar1.setVisibility(View.INVISIBLE);
		timesBar2.setVisibility(View.INVISIBLE);
		timesBar3.setVisibility(View.INVISIBLE);
		timesBar4.setVisibility(View.INVISIBLE);
		timesBar5.setVisibility(View.INVISIBLE);
		timesBar6.setVisibility(View.INVISIBLE);
		timesBar7.setVisibility(View.INVISIBLE);
		for (int i = 0; i < heartRateList.size(); i++) {
			HealthyHeartRateModel model = heartRateList.get(i);
			// A reading that does not parse falls back to the default argument of 1.
			int frequency = NumberUtils.parseIntOrDefault(model.getHeartbeat_num(),1);
			int widthPx = DensityUtils.dip2px(getPageContext(),
					30f);
			// The reading becomes the bar height in raw pixels while the width is 30dp, so a
			// reading of 72 gives a bar 72px tall.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(widthPx,frequency);
			switch (i) {
			// The first record in the list also fills the headline date and value.
			case 0:
				dateView.setText(model.getAdd_time());
				heartRateView.setText(model.getHeartbeat_num());
				timesBar1.setVisibility(View.VISIBLE);
				timesBar1.setLayoutParams(lp);
				timesText1.setText(model.getHeartbeat_num());
				break;
			case 1:
				timesBar2.setVisibility(View.VISIBLE);
				timesBar2.setLayoutParams(lp);
				timesText2.setText(model.getHeartbeat_num());
				break;
			case 2:
				timesBar3.setVisibility(View.VISIBLE);
				timesBar3.setLayoutParams(lp);
				timesText3.setText(model.getHeartbeat_num());
				break;
			case 3:
				timesBar4.setVisibility(View.VISIBLE);
				timesBar4.setLayoutParams(lp);
				timesText4.setText(model.getHeartbeat_num());
				break;
			case 4:
				timesBar5.setVisibility(View.VISIBLE);
				timesBar5.setLayoutParams(lp);
				timesText5.setText(model.getHeartbeat_num());
				break;
			case 5:
				timesBar6.setVisibility(View.VISIBLE);
				timesBar6.setLayoutParams(lp);
				timesText6.setText(model.getHeartbeat_num());
				break;
			case 6:
				timesBar7.setVisibility(View.VISIBLE);
				timesBar7.setLayoutParams(lp);
				timesText7.setText(model.getHeartbeat_num());
				break;
			// Records after the seventh have no bar and are skipped.
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_hr_measure:
			// The flag blocks a second start while a reading is pending; with a null connection
			// nothing starts and the flag stays false.
			if (!measuring) {
				CRPBleConnection crpBleConnection = HealthyActivity.bleConnection;
				Log.i("wu", "connection=="+(crpBleConnection==null));
				if (crpBleConnection != null) {
					// Registering here covers a connection that did not yet exist when initValues
					// ran.
					crpBleConnection.setHeartRateChangeListener(heartRateListener);
					measuring=true;
					measureView.setText(R.string.healthy_measuring);
					crpBleConnection.startMeasureOnceHeartRate();
				}
			}
			break;
		case R.id.hh_ll_top_more:
			Intent intent = new Intent(getPageContext(),
					HealthyHeartRateHistoryActivity.class);
			intent.putExtra("user_id", userId);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Any open progress dialog is dismissed for every message.
		TipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case 0:
			switch (msg.arg1) {
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				showHeartRates();
				break;
			// On the user's own page, code 101 still counts as success and shows the placeholders,
			// which keeps the measure button usable; for another user it shows the no-data state.
			case 101:
				if (userId.equals(UserPrefs.getUserId(getPageContext()))) {
					changeLoadState(HHLoadState.SUCCESS);
					resetViews();
				} else {
					changeLoadState(HHLoadState.NODATA);
				}
				break;
			// Codes 100001 and -1 both show the failed state; any other unlisted code shows no
			// data.
			case 100001:
			case -1:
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
