/*
 * Shows one night's sleep for the user and date passed in the "user_id" and "search_time" extras,
 * along with a seven-day bar chart. loadSleepData fetches on a worker thread, stores the parsed
 * sleepModel and posts message 0 with the code. On code 100 processHandlerMsg calls fillSleepData,
 * which fills the duration, builds a strip of segments proportional to their length and sizes the
 * seven day bars. The top-bar button opens a date picker for the same user with type "2".
 */
package com.zenvirix.youchuangbeike.ui.healthy;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.ModelUtils;
import com.albetia.hhbaseutils.DateUtils;
import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.TipUtils;
import com.albetia.hhbaseutils.manager.DefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.api.ApiRequests;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.model.healthy.HealthySleepDetailsModel;
import com.zenvirix.youchuangbeike.model.healthy.HealthySleepModel;
import com.zenvirix.youchuangbeike.model.healthy.HealthySleepPercentModel;
import com.zenvirix.youchuangbeike.utils.NumberUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 睡眠
 */
public class HealthySleepActivity extends HHBaseDataActivity implements
		View.OnClickListener {

	private TextView dateText;
	private TextView hourText;
	private TextView minuteText;
	private LinearLayout sleepInfoLayout;

	private TextView startTimeText;
	private TextView endTimeText;
	private TextView scoreText;

	/**
	 * Slot 1 is six days before search_time and slot 7 is search_time itself. Each slot has its
	 * own label, frame, total bar and deep bar.
	 */
	private TextView dayText1, dayText2, dayText3, dayText4, dayText5,
			dayText6, dayText7;

	private FrameLayout dayFrame1, dayFrame2, dayFrame3, dayFrame4, dayFrame5,
			dayFrame6, dayFrame7;

	private View dayTotalView1, dayTotalView2, dayTotalView3, dayTotalView4,
			dayTotalView5, dayTotalView6, dayTotalView7;
	private View dayDeepView1, dayDeepView2, dayDeepView3, dayDeepView4,
			dayDeepView5, dayDeepView6, dayDeepView7;

	/**
	 * Assigned on the worker thread only when the code is 100. It is read only after the success
	 * message reaches processHandlerMsg.
	 */
	private HealthySleepModel sleepModel;

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.healthy_sleep);
		DefaultTopViewManager topManager = getTopManager().getAvailableManager();
		topManager.getMoreTextView().setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.healthy_date, 0, 0, 0);
		topManager.getMoreLayout().setOnClickListener(this);
		return false;
	}

	@Override
	public void onPageLoad() {
		loadSleepData();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(),
				R.layout.healthy_activity_sleep, null);
		dateText = getViewByID(view, R.id.tv_hsleep_record_date);
		hourText = getViewByID(view, R.id.tv_hsleep_hour);
		minuteText = getViewByID(view, R.id.tv_hsleep_minute);
		sleepInfoLayout = getViewByID(view, R.id.ll_hsleep_sleep_info);

		startTimeText = getViewByID(view, R.id.tv_hsleep_start_time);
		endTimeText = getViewByID(view, R.id.tv_hsleep_end_time);
		scoreText = getViewByID(view, R.id.tv_hsleep_score);

		dayText1 = getViewByID(view, R.id.tv_hsleep_day_1);
		dayText2 = getViewByID(view, R.id.tv_hsleep_day_2);
		dayText3 = getViewByID(view, R.id.tv_hsleep_day_3);
		dayText4 = getViewByID(view, R.id.tv_hsleep_day_4);
		dayText5 = getViewByID(view, R.id.tv_hsleep_day_5);
		dayText6 = getViewByID(view, R.id.tv_hsleep_day_6);
		dayText7 = getViewByID(view, R.id.tv_hsleep_day_7);

		dayFrame1 = getViewByID(view, R.id.fl_hsleep_day_1);
		dayFrame2 = getViewByID(view, R.id.fl_hsleep_day_2);
		dayFrame3 = getViewByID(view, R.id.fl_hsleep_day_3);
		dayFrame4 = getViewByID(view, R.id.fl_hsleep_day_4);
		dayFrame5 = getViewByID(view, R.id.fl_hsleep_day_5);
		dayFrame6 = getViewByID(view, R.id.fl_hsleep_day_6);
		dayFrame7 = getViewByID(view, R.id.fl_hsleep_day_7);

		dayTotalView1 = getViewByID(view, R.id.view_hsleep_day_1_total);
		dayTotalView2 = getViewByID(view, R.id.view_hsleep_day_2_total);
		dayTotalView3 = getViewByID(view, R.id.view_hsleep_day_3_total);
		dayTotalView4 = getViewByID(view, R.id.view_hsleep_day_4_total);
		dayTotalView5 = getViewByID(view, R.id.view_hsleep_day_5_total);
		dayTotalView6 = getViewByID(view, R.id.view_hsleep_day_6_total);
		dayTotalView7 = getViewByID(view, R.id.view_hsleep_day_7_total);
		dayDeepView1 = getViewByID(view, R.id.view_hsleep_day_1_deep);
		dayDeepView2 = getViewByID(view, R.id.view_hsleep_day_2_deep);
		dayDeepView3 = getViewByID(view, R.id.view_hsleep_day_3_deep);
		dayDeepView4 = getViewByID(view, R.id.view_hsleep_day_4_deep);
		dayDeepView5 = getViewByID(view, R.id.view_hsleep_day_5_deep);
		dayDeepView6 = getViewByID(view, R.id.view_hsleep_day_6_deep);
		dayDeepView7 = getViewByID(view, R.id.view_hsleep_day_7_deep);
		return view;
	}

	@Override
	public void initValues() {

	}

	@Override
	public void initListeners() {

	}

	/**
	 * 加载睡眠数据
	 */
	private void loadSleepData() {
		final String userId = getIntent().getStringExtra("user_id");
		final String searchTime = getIntent().getStringExtra("search_time");
		new Thread(new Runnable() {

			@Override
			public void run() {
				// A null extra is passed through to the request as it is.
				String json = ApiRequests.getUserSleepInfo(userId, searchTime);
				int code = JsonParser.getCode(json);
				if (code == 100) {
					sleepModel = ModelUtils.getModel(
							HealthySleepModel.class, json);
				}
				Message msg = getNewHandlerMessage();
				msg.what = 0;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	/**
	 * 填充数据
	 */
	private void fillSleepData() {
		dateText.setText(getIntent().getStringExtra("search_time"));
		// The total is treated as minutes, and a value that cannot be parsed becomes 1. For
		// example, 455 is shown as 7 hours and 35 minutes.
		int sleepMinute = NumberUtils.parseIntOrDefault(sleepModel.getUser_sleep()
				.getSleep_times(), 1);
		hourText.setText(sleepMinute / 60 + "");
		minuteText.setText(sleepMinute % 60 + "");

		// The strip's width is the screen width minus 30dp. Segments share this width in
		// proportion to their length.
		int layoutWidth = ScreenUtils.getScreenWidth(getPageContext())
				- DensityUtils.dip2px(getPageContext(), 30.0F);
		for (int i = 0; i < sleepModel.getSleep_time_list().size(); i++) {
			HealthySleepDetailsModel model = sleepModel
					.getSleep_time_list().get(i);
			View sleepView = new View(getPageContext());
			// Each segment gets layoutWidth × segment minutes ÷ total minutes. Multiplying before
			// dividing keeps the precision, but integer division still truncates, so the segments
			// can add up to a few pixels less than layoutWidth. For example, 1000 × 120 ÷ 480 =
			// 250 px.
			int viewWidth = layoutWidth
					* NumberUtils.parseIntOrDefault(model.getSleep_time(), 1)
					/ NumberUtils.parseIntOrDefault(sleepModel.getUser_sleep()
							.getSleep_times(), 1);
			// Types "0", "1" and "2" get three different colours. Any other type keeps the view's
			// default background but still takes up its width.
			if ("0".equals(model.getSleep_type())) {
				sleepView.setBackgroundResource(R.color.white);
			} else if ("1".equals(model.getSleep_type())) {
				sleepView.setBackgroundResource(R.color.half_main_base_color);
			} else if ("2".equals(model.getSleep_type())) {
				sleepView.setBackgroundResource(R.color.main_base_color);
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(viewWidth,
					LinearLayout.LayoutParams.MATCH_PARENT);
			sleepView.setLayoutParams(params);
			sleepInfoLayout.addView(sleepView);
			// The start time comes from the first segment and the end time from the last. With a
			// single segment, both labels come from it.
			if (i == 0) {
				startTimeText.setText(model.getStart_time());
			}
			if (i == sleepModel.getSleep_time_list().size() - 1) {
				endTimeText.setText(model.getEnd_time());
			}
		}
		scoreText.setText(sleepModel.getUser_sleep().getSleep_score());

		List<String> dayList = getLastSevenDates();
		dayText1.setText(dayList.get(0));
		dayText2.setText(dayList.get(1));
		dayText3.setText(dayList.get(2));
		dayText4.setText(dayList.get(3));
		dayText5.setText(dayList.get(4));
		dayText6.setText(dayList.get(5));
		dayText7.setText(dayList.get(6));

		// Keyed by update_time, so a bar appears only where that string exactly matches a "MM-dd"
		// label from getLastSevenDates. If a date repeats, the last entry wins.
		Map<String, String> totalMap = new HashMap<String, String>();
		Map<String, String> deepMap = new HashMap<String, String>();
		for (int i = 0; i < sleepModel.getSeven_percent_list()
				.size(); i++) {
			HealthySleepPercentModel percentModel = sleepModel
					.getSeven_percent_list().get(i);
			totalMap.put(percentModel.getUpdate_time(),
					percentModel.getTotal_percent());
			deepMap.put(percentModel.getUpdate_time(),
					percentModel.getDeep_percent());
		}

		// Every frame is hidden first, so days with no data stay hidden. INVISIBLE rather than
		// GONE keeps the seven columns in place.
		dayFrame1.setVisibility(View.INVISIBLE);
		dayFrame2.setVisibility(View.INVISIBLE);
		dayFrame3.setVisibility(View.INVISIBLE);
		dayFrame4.setVisibility(View.INVISIBLE);
		dayFrame5.setVisibility(View.INVISIBLE);
		dayFrame6.setVisibility(View.INVISIBLE);
		dayFrame7.setVisibility(View.INVISIBLE);
		for (int i = 0; i < 7; i++) {
			// Days whose total percent is missing or empty are skipped, and their frame stays
			// hidden.
			if (TextUtils.isEmpty(totalMap.get(dayList.get(i)))) {
				continue;
			}
			// Bars are a fixed 30dp wide. The percent strings are used directly as pixel heights,
			// and a value that cannot be parsed becomes 1 px.
			int totalWidth = DensityUtils.dip2px(getPageContext(), 30.0F);
			int totalHeight = NumberUtils.parseIntOrDefault(
					totalMap.get(dayList.get(i)), 1);
			int deepHeight = NumberUtils.parseIntOrDefault(
					deepMap.get(dayList.get(i)), 1);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(totalWidth, totalHeight);
			// Both bars are anchored to the bottom centre of the frame, so they grow upward from
			// the same baseline.
			params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			FrameLayout.LayoutParams deepParmas = new FrameLayout.LayoutParams(totalWidth, deepHeight);
			deepParmas.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			// Maps index i in dayList to the slot with the same number plus one.
			switch (i) {
			case 0:
				dayFrame1.setVisibility(View.VISIBLE);
				dayTotalView1.setLayoutParams(params);
				dayDeepView1.setLayoutParams(deepParmas);
				break;
			case 1:
				dayFrame2.setVisibility(View.VISIBLE);
				dayTotalView2.setLayoutParams(params);
				dayDeepView2.setLayoutParams(deepParmas);
				break;
			case 2:
				dayFrame3.setVisibility(View.VISIBLE);
				dayTotalView3.setLayoutParams(params);
				dayDeepView3.setLayoutParams(deepParmas);
				break;
			case 3:
				dayFrame4.setVisibility(View.VISIBLE);
				dayTotalView4.setLayoutParams(params);
				dayDeepView4.setLayoutParams(deepParmas);
				break;
			case 4:
				dayFrame5.setVisibility(View.VISIBLE);
				dayTotalView5.setLayoutParams(params);
				dayDeepView5.setLayoutParams(deepParmas);
				break;
			case 5:
				dayFrame6.setVisibility(View.VISIBLE);
				dayTotalView6.setLayoutParams(params);
				dayDeepView6.setLayoutParams(deepParmas);
				break;
			case 6:
				dayFrame7.setVisibility(View.VISIBLE);
				dayTotalView7.setLayoutParams(params);
				dayDeepView7.setLayoutParams(deepParmas);
				break;
			}
		}
	}

	/**
	 * 获取最近七天的日期
	 * @return 时间列表
	 */
	private List<String> getLastSevenDates() {
		// Returns seven "MM-dd" strings, oldest first. For a search date D the list is D-6, D-5
		// and so on up to D.
		List<String> dateList = new ArrayList<String>();
		String time = getIntent().getStringExtra("search_time");
		Date date = DateUtils.parseDate(time, "yyyy-MM-dd");// 把字符传转换为Date类型
		Calendar calendar = Calendar.getInstance();
		for (int i = 6; i > 0; i--) {
			// The calendar is reset to the search date on every pass. Each offset is therefore
			// taken from D and does not pile up on the previous one.
			calendar.setTime(date);// 设置Calendar的时间
			calendar.add(Calendar.DATE, -i);
			dateList.add(DateUtils.formatDate(calendar.getTime(),
					"MM-dd"));
		}
		// The last entry is converted straight from the search_time string rather than through the
		// calendar.
		dateList.add(DateUtils.convertDateFormat(time, "yyyy-MM-dd", "MM-dd"));
		return dateList;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hh_ll_top_more:// 选择日期
			Intent intent = new Intent(getPageContext(),
					HealthySleepChooseDateActivity.class);
			// Opened with plain startActivity, so this page does not reload when the picker
			// closes.
			intent.putExtra("user_id", getIntent().getStringExtra("user_id"));
			intent.putExtra("type", "2");
			startActivity(intent);

			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		TipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case 0:
			// Code 100 fills the page. Codes -1 and 100001 show a failure, and any other code is
			// treated as no data.
			switch (msg.arg1) {
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				fillSleepData();
				break;
			case -1:
			case 100001:
				changeLoadState(HHLoadState.FAILED);
				break;
			default:
				changeLoadState(HHLoadState.NODATA);
				break;
			}
			break;

		}
	}

}
