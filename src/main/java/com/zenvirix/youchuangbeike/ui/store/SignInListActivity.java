/*
 * Shows a merchant member's sign-in calendar for one month, with total and monthly sign counts, a
 * today-sign button state and up to four reward activities. onPageLoad loads the current month.
 * requestSignList fetches it on a worker thread and posts the month and parsed model to
 * processHandlerMsg, which stores them and calls refreshSignViews. Sign lists are cached per month
 * start string, so flipping back to a month already fetched shows its list at once.
 * CalendarSignAdapter colours each day cell by reading the shared signInData: a signed day gets a
 * mark, and a day inside an activity's date range gets that activity's colour.
 */
package com.zenvirix.youchuangbeike.ui.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.ModelUtils;
import com.albetia.hhbaseutils.LogUtils;
import com.albetia.hhbaseutils.TipUtils;
import com.albetia.hhbaseutils.DateUtils;
import com.albetia.hhbaseutils.manager.DefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.api.MerchantApi;
import com.zenvirix.youchuangbeike.model.store.SignInListModel;
import com.zenvirix.youchuangbeike.model.store.StoreSignModel;
import com.zenvirix.youchuangbeike.utils.NumberUtils;
import com.zenvirix.youchuangbeike.view.ObservableScrollView;
import com.sch.calendar.CalendarView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 签到记录界面
 *
 */
public class SignInListActivity extends HHBaseDataActivity implements View.OnClickListener {


    /**
     * Month grid; the month-change listener and the day adapter are attached in setupCalendar and
     * refreshSignViews.
     */
    private CalendarView calendarView;

    private TextView addSignButton, totalSignText, continuousSignText, backButton, editButton;

    /**
     * Rows for up to four reward activities; refreshSignViews shows one row per activity, by list
     * index.
     */
    private TextView activityText1, activityText2, activityText3, activityText4;
    /**
     * Most recent model; replaced on the main thread by processHandlerMsg, and read there, by
     * initValues and by both adapter drawing methods.
     */
    private SignInListModel signInData;
    /**
     * Cache key of the month last picked, in the form yyyy-MM-01 00:00:00; rewritten by every
     * loadMonth call.
     */
    private String monthStartTime;
    private ObservableScrollView scrollView;
    private RelativeLayout topLayout;
    /**
     * Sign list from the last applied response; null when the server sent none.
     */
    private List<StoreSignModel> signList;
    /**
     * Sign lists keyed by month start string; created in onPageLoad, so it must exist before any
     * response or month change arrives.
     */
    private Map<String, List<StoreSignModel>> signCache;
    /**
     * Month key carried by the response last applied; used as the cache key instead of
     * monthStartTime, because the user may have moved to another month while the request ran.
     */
    private String loadedMonthStartTime;
    /**
     * Created lazily on the first successful response and reused after that.
     */
    private CalendarSignAdapter signAdapter;

    @Override
    public boolean initOnCreate() {

        setPageTitle(R.string. sign_in_list);

        // Tapping the no-data view puts the page back into the loading state.
        getLoadViewManager().setOnStateClickListener(HHLoadState.NODATA, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                changeLoadState(HHLoadState.LOADING);
            }
        }, false);

        final DefaultTopViewManager topManager = getTopManager().getAvailableManager();
        topManager.setTopBackgroundColor(getResources().getColor(R.color.main_color));
        topManager.getTitleTextView().setTextColor(getResources().getColor(R.color.white_text));

        topManager.getBackTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.base_back_white, 0, 0, 0);


        return false;
    }


    @Override
    public void onPageLoad() {

        // The cache must be created before the first load, because refreshSignViews and the month
        // listener both read it.
        signCache = new HashMap<>();
        loadCurrentMonth();

    }

    /**
     * Inflates the layout and binds every view field; later methods dereference these fields and
     * rely on this having run first.
     */
    @Override
    public View initView() {

        View contentView = View.inflate(getPageContext(), R.layout.activity_sign_in_list, null);
        //月日历view
        calendarView = (CalendarView) getViewByID(contentView, R.id.cv_sign_in_list_days);
        //签到按钮
        addSignButton = (TextView) getViewByID(contentView, R.id.tv_sign_in_list_add);
        //总签到
        totalSignText = (TextView) getViewByID(contentView, R.id.tv_sign_total_sign);
        //连续签到
        continuousSignText = (TextView) getViewByID(contentView, R.id.tv_sign_continuous_sign);

        scrollView = (ObservableScrollView) getViewByID(contentView, R.id.sc_sign);
        backButton = (TextView) getViewByID(contentView, R.id.tv_sign_top_back);
        topLayout = (RelativeLayout) getViewByID(contentView, R.id.rl_sign_top);
        editButton = (TextView) getViewByID(contentView, R.id.tv_sign_top_edit);

        activityText1 = (TextView) getViewByID(contentView, R.id.tv_sign_activity1);
        activityText2 = (TextView) getViewByID(contentView, R.id.tv_sign_activity2);
        activityText3 = (TextView) getViewByID(contentView, R.id.tv_sign_activity3);
        activityText4 = (TextView) getViewByID(contentView, R.id.tv_sign_activity4);

        return contentView;

    }

    /**
     * Dereferences signInData, so it depends on a load having already assigned a model.
     */
    @Override
    public void initValues() {


        // Attaches the month listener before any paging can happen.
        setupCalendar();

        cacheSignDates();

        // The total count and the month count each fill a format string resource.
        totalSignText.setText(String.format(getString(R.string.total_sign), signInData.getSign_total_num()));
        continuousSignText.setText(String.format(getString(R.string.continuous_sign), signInData.getSign_month_num()));

        // A missing "type" extra reads as 0 and hides the edit button; any other value shows it.
        if (getIntent().getIntExtra("type", 0) == 0) {

            editButton.setVisibility(View.GONE);

        } else {

            editButton.setVisibility(View.VISIBLE);

        }

        // The shared top bar is hidden, and the layout's own bar (topLayout with backButton and
        // editButton) is used instead.
        getBaseTopLayout().setVisibility(View.GONE);


    }


    @Override
    public void initListeners() {

        backButton.setOnClickListener(this);
        editButton.setOnClickListener(this);

        // At the very top (y == 0) the bar shows its image background; after any scroll it turns
        // solid main_color so it stays readable over the content.
        scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {

                if (y == 0) {

                    topLayout.setBackgroundResource(R.drawable.sign_top_bg);

                } else {

                    topLayout.setBackgroundColor(getResources().getColor(R.color.main_color));
                }

            }
        });


    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.tv_sign_top_back:
                finish();
                break;

            // Passes on the same merchant and user extras this screen received, and expects a
            // result under request code 1.
            case R.id.tv_sign_top_edit:
                Intent intent = new Intent(getPageContext(), StoreMemoMemberActivity.class);
                intent.putExtra("merchant_id", getIntent().getStringExtra("merchant_id"));
                intent.putExtra("user_id", getIntent().getStringExtra("user_id"));
                startActivityForResult(intent, 1);

                break;
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the edit screen finishes with RESULT_OK, this screen marks its own result OK so its
        // caller can tell something changed; nothing is reloaded here.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            setResult(Activity.RESULT_OK);
        }
    }

    /**
     * 加载当前月
     */
    private void loadCurrentMonth() {

        // Calendar.MONTH is zero-based, so 1 is added to match loadMonth's 1-based month.
        Calendar calendar = Calendar.getInstance();

        loadMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);

    }

    /**
     * 加载当前签到列表
     *
     * @param year
     * @param month
     */
    public void loadMonth(int year, int month) {
        //获得一个日历的实例
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        // Undoes the 1-based month. For example, month 3 becomes Calendar.MONTH 2.
        calendar.set(Calendar.MONTH, month - 1);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        //先设置为最小月天
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getMinimum(Calendar.DAY_OF_MONTH));

        // With month 3 the key ends in -03-01 00:00:00; that exact string is both the request's
        // month parameter and the signCache key.
        monthStartTime = (sdf.format(calendar.getTime())) + " 00:00:00";
        //设置为最大月天
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        // Always starts a network request for the month just set, cached or not.
        requestSignList();
    }


    /**
     * 加载签到列表
     *
     */
    private void requestSignList() {

        // Copied to a final local so that the thread and the message both carry this month even if
        // monthStartTime changes.
        final String requestMonth = monthStartTime;
        new Thread(new Runnable() {
            @Override
            public void run() {

                // The month is taken when the request is started, so later month changes do not
                // alter which month this request loads.
                String result = MerchantApi.getSignRecordList(getIntent().getStringExtra("merchant_id"), requestMonth, getIntent().getStringExtra("user_id"));
                // Both the parsed model and the status code come from the same raw response
                // string.
                SignInListModel model = ModelUtils.getModel(SignInListModel.class, result);
                signInData = model;
                int code = JsonParser.getCode(result);

                // what 0 marks a list response. arg1 holds the server code, and obj is a
                // two-element array in the order month, model; processHandlerMsg unpacks it in
                // that order.
                Message msg = getNewHandlerMessage();
                msg.what = 0;
                msg.arg1 = code;
                msg.obj = new Object[]{requestMonth, model};
                sendHandlerMessage(msg);

            }
        }).start();

    }

    /**
     * Turns off dragging and scaling, turns on fling paging and shows days from the neighbouring
     * months.
     */
    private void setupCalendar() {

        calendarView.setCanDrag(false);

        calendarView.setScaleEnable(false);

        calendarView.setShowOverflowDate(true);

        calendarView.setCanFling(true);

        // Runs whenever the grid pages to another month; a null argument is ignored.
        calendarView.setOnMonthChangedListener(new com.sch.calendar.b.b() {
            @Override
            public void a(com.sch.calendar.a.a_2 calendar) {
                if (calendar == null) return;
                int year = calendar.a();
                int month = calendar.b() + 1;
                // loadMonth updates monthStartTime, and the cache lookup below relies on that, so
                // this call must stay first.
                loadMonth(year, month);

                // A month already in signCache gets its stored list pushed to the adapter right
                // away; otherwise another request is started for it.
                if (signCache.containsKey(monthStartTime)) {
                    signAdapter.a(signCache.get(monthStartTime));
                    signAdapter.b();
                } else {
                    requestSignList();
                }

            }
        });
    }

    /**
     * Normalises every sign time to yyyy-MM-dd in a local map; for a null or empty sign list it
     * does nothing.
     */
    private void cacheSignDates() {
        if (signInData.getSign_list() != null && signInData.getSign_list().size() > 0) {

            Map<String, String> dateMap = new HashMap<>();

            for (StoreSignModel model : signInData.getSign_list()) {

                String time = DateUtils.formatDate(DateUtils.parseDate(model.getSign_time(), "yyyy-MM-dd"), "yyyy-MM-dd");

                dateMap.put(time, time);

            }


        }

    }


    /**
     * Applies signInData to the grid, the sign button and the activity rows; called after each
     * successful response.
     */
    private void refreshSignViews() {
        signList = signInData.getSign_list();

        // The first call creates the adapter and hands it to the grid; later calls reuse that
        // adapter.
        if (signAdapter == null) {
            signAdapter = new CalendarSignAdapter(R.layout.layout_checkin_calendar_sign_item);
            signAdapter.a(signList);
            calendarView.setVagueAdapter(signAdapter);
        } else {
            signAdapter.a(signList);
            signAdapter.b();
        }

        // A null list is never cached, and the first list stored for a month is kept; later
        // responses for that month only update the screen.
        if (signList != null && !signCache.containsKey(loadedMonthStartTime)) {
            signCache.put(loadedMonthStartTime, signList);
        }

        // Only the exact string "0" counts as not signed today. Any other value, null included,
        // gets the signed background with empty text.
        if ("0".equals(signInData.getToday_is_sign())) {
            addSignButton.setText(R.string.no_sign_in);
            addSignButton.setBackgroundResource(R.drawable.sign_text_bg);

        } else {
            addSignButton.setText("");
            addSignButton.setBackgroundResource(R.drawable.sign_text_have_bg);
        }

        // No activities hides all four rows and skips the switch below.
        if (signInData.getActivity_list() == null || signInData.getActivity_list().size() <= 0) {
            activityText1.setVisibility(View.GONE);
            activityText2.setVisibility(View.GONE);
            activityText3.setVisibility(View.GONE);
            activityText4.setVisibility(View.GONE);
            return;
        }
        // The row count follows the list size. For five or more activities no case matches, so the
        // rows keep their previous visibility and text.
        switch (signInData.getActivity_list().size()) {

            case 1:
                activityText1.setVisibility(View.VISIBLE);
                activityText2.setVisibility(View.GONE);
                activityText3.setVisibility(View.GONE);
                activityText4.setVisibility(View.GONE);
                // The amount is parsed with 0 as the default, so an empty or non-numeric amount
                // counts as zero. For example, "5.00" gives 5.0 > 0 and the money text with title
                // and amount, while "0" or "abc" gives the gift text with the reward name.
                if (NumberUtils.parseDoubleOrDefault(signInData.getActivity_list().get(0).getCash_amount(), 0) > 0) {
                    activityText1.setText(String.format(getString(R.string.continuous_sign_money), signInData.getActivity_list().get(0).getActivity_title(), signInData.getActivity_list().get(0).getCash_amount()));
                } else {

                    activityText1.setText(String.format(getString(R.string.continuous_sign_gift), signInData.getActivity_list().get(0).getActivity_title(), signInData.getActivity_list().get(0).getReward_name()));
                }
                break;

            case 2:
                activityText1.setVisibility(View.VISIBLE);
                activityText2.setVisibility(View.VISIBLE);
                activityText3.setVisibility(View.GONE);
                activityText4.setVisibility(View.GONE);
                activityText1.setText(signInData.getActivity_list().get(0).getCash_amount());
                activityText2.setText(signInData.getActivity_list().get(1).getCash_amount());


                // Each row picks money or gift text on its own. A cash first activity and a gift
                // second activity get different formats.
                if (NumberUtils.parseDoubleOrDefault(signInData.getActivity_list().get(0).getCash_amount(), 0) > 0) {
                    activityText1.setText(String.format(getString(R.string.continuous_sign_money), signInData.getActivity_list().get(0).getActivity_title(), signInData.getActivity_list().get(0).getCash_amount()));
                } else {

                    activityText1.setText(String.format(getString(R.string.continuous_sign_gift), signInData.getActivity_list().get(0).getActivity_title(), signInData.getActivity_list().get(0).getReward_name()));
                }

                if (NumberUtils.parseDoubleOrDefault(signInData.getActivity_list().get(1).getCash_amount(), 0) > 0) {
                    activityText2.setText(String.format(getString(R.string.continuous_sign_money), signInData.getActivity_list().get(1).getActivity_title(), signInData.getActivity_list().get(1).getCash_amount()));
                } else {

                    activityText2.setText(String.format(getString(R.string.continuous_sign_gift), signInData.getActivity_list().get(1).getActivity_title(), signInData.getActivity_list().get(1).getReward_name()));
                }

                break;
            case 3:
                activityText1.setVisibility(View.VISIBLE);
                activityText2.setVisibility(View.VISIBLE);
                activityText3.setVisibility(View.VISIBLE);
                activityText4.setVisibility(View.GONE);
                activityText1.setText(signInData.getActivity_list().get(0).getCash_amount());
                activityText2.setText(signInData.getActivity_list().get(1).getCash_amount());
                activityText3.setText(signInData.getActivity_list().get(2).getCash_amount());

                if (NumberUtils.parseDoubleOrDefault(signInData.getActivity_list().get(0).getCash_amount(), 0) > 0) {
                    activityText1.setText(String.format(getString(R.string.continuous_sign_money), signInData.getActivity_list().get(0).getActivity_title(), signInData.getActivity_list().get(0).getCash_amount()));
                } else {

                    activityText1.setText(String.format(getString(R.string.continuous_sign_gift), signInData.getActivity_list().get(0).getActivity_title(), signInData.getActivity_list().get(0).getReward_name()));
                }

                if (NumberUtils.parseDoubleOrDefault(signInData.getActivity_list().get(1).getCash_amount(), 0) > 0) {
                    activityText2.setText(String.format(getString(R.string.continuous_sign_money), signInData.getActivity_list().get(1).getActivity_title(), signInData.getActivity_list().get(1).getCash_amount()));
                } else {

                    activityText2.setText(String.format(getString(R.string.continuous_sign_gift), signInData.getActivity_list().get(1).getActivity_title(), signInData.getActivity_list().get(1).getReward_name()));
                }

                if (NumberUtils.parseDoubleOrDefault(signInData.getActivity_list().get(2).getCash_amount(), 0) > 0) {
                    activityText3.setText(String.format(getString(R.string.continuous_sign_money), signInData.getActivity_list().get(2).getActivity_title(), signInData.getActivity_list().get(2).getCash_amount()));
                } else {

                    activityText3.setText(String.format(getString(R.string.continuous_sign_gift), signInData.getActivity_list().get(2).getActivity_title(), signInData.getActivity_list().get(2).getReward_name()));
                }

                break;
            case 4:
                activityText1.setVisibility(View.VISIBLE);
                activityText2.setVisibility(View.VISIBLE);
                activityText3.setVisibility(View.VISIBLE);
                activityText4.setVisibility(View.VISIBLE);
                activityText1.setText(signInData.getActivity_list().get(0).getCash_amount());
                activityText2.setText(signInData.getActivity_list().get(1).getCash_amount());
                activityText3.setText(signInData.getActivity_list().get(2).getCash_amount());
                activityText4.setText(signInData.getActivity_list().get(3).getCash_amount());

                if (NumberUtils.parseDoubleOrDefault(signInData.getActivity_list().get(0).getCash_amount(), 0) > 0) {
                    activityText1.setText(String.format(getString(R.string.continuous_sign_money), signInData.getActivity_list().get(0).getActivity_title(), signInData.getActivity_list().get(0).getCash_amount()));
                } else {

                    activityText1.setText(String.format(getString(R.string.continuous_sign_gift), signInData.getActivity_list().get(0).getActivity_title(), signInData.getActivity_list().get(0).getReward_name()));
                }

                if (NumberUtils.parseDoubleOrDefault(signInData.getActivity_list().get(1).getCash_amount(), 0) > 0) {
                    activityText2.setText(String.format(getString(R.string.continuous_sign_money), signInData.getActivity_list().get(1).getActivity_title(), signInData.getActivity_list().get(1).getCash_amount()));
                } else {

                    activityText2.setText(String.format(getString(R.string.continuous_sign_gift), signInData.getActivity_list().get(1).getActivity_title(), signInData.getActivity_list().get(1).getReward_name()));
                }

                if (NumberUtils.parseDoubleOrDefault(signInData.getActivity_list().get(2).getCash_amount(), 0) > 0) {
                    activityText3.setText(String.format(getString(R.string.continuous_sign_money), signInData.getActivity_list().get(2).getActivity_title(), signInData.getActivity_list().get(2).getCash_amount()));
                } else {

                    activityText3.setText(String.format(getString(R.string.continuous_sign_gift), signInData.getActivity_list().get(2).getActivity_title(), signInData.getActivity_list().get(2).getReward_name()));
                }

                if (NumberUtils.parseDoubleOrDefault(signInData.getActivity_list().get(3).getCash_amount(), 0) > 0) {
                    activityText4.setText(String.format(getString(R.string.continuous_sign_money), signInData.getActivity_list().get(3).getActivity_title(), signInData.getActivity_list().get(3).getCash_amount()));
                } else {

                    activityText4.setText(String.format(getString(R.string.continuous_sign_gift), signInData.getActivity_list().get(3).getActivity_title(), signInData.getActivity_list().get(3).getReward_name()));
                }

                break;
            default:

                break;

        }


    }

    /**
     * Runs on the main thread. It always dismisses the progress dialog first, then switches on
     * what: 0 for list responses and 100 for toast messages.
     */
    @Override
    public void processHandlerMsg(Message msg) {


        TipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case 0:
                switch (msg.arg1) {
                    // Code -1 shows the failed state; nothing is applied.
                    case -1:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                    // Code 100 is the only success path. It stores the month and model from the
                    // message before refreshing, so refreshSignViews caches under the month that
                    // was requested.
                    case 100:

                        Object[] loaded = (Object[]) msg.obj;
                        loadedMonthStartTime = (String) loaded[0];
                        signInData = (SignInListModel) loaded[1];
                        changeLoadState(HHLoadState.SUCCESS);
                        refreshSignViews();

                        break;
                    // Any other server code shows the no-data state, whose click handler returns
                    // to loading.
                    default:

                        changeLoadState(HHLoadState.NODATA);
                        break;
                }
                break;

            case 100:
                switch (msg.arg1) {
                    case -1:
                        // -1 gets the generic network-error text; any other code shows obj, which
                        // must then be a String or the cast throws.
                        TipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                        break;

                    default:
                        TipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                        break;
                }

                break;
        }

    }

    /**
     * Draws each day cell from the sign list the adapter holds together with the outer signInData
     * activity list.
     */
    private class CalendarSignAdapter extends com.sch.calendar.adapter.a_2<List<StoreSignModel>> {

        public CalendarSignAdapter(@LayoutRes int layoutResId) {
            super(layoutResId);
        }


        /**
         * A cell is styled only when b is non-null; otherwise it keeps its existing look.
         */
        @Override
        public void a(View itemView, int year, int month, int day) {
            TextView dayText = (TextView) itemView.findViewById(R.id.tv_day_of_month);
            ImageView signImg = (ImageView) itemView.findViewById(R.id.img_day_of_sign);

            if (b != null) {

                // The cell date is built in yyyy-MM-dd, the same pattern the sign times are
                // reduced to below, so the two compare as plain strings.
                String date = com.sch.calendar.c.a_2.a(year, month, day, "yyyy-MM-dd");
                boolean isSignedDay = false;

                for (int i = 0; i < b.size(); i++) {

                    // Parsing and reformatting drops any time of day from sign_time, so a sign
                    // with a time part still matches its calendar day.
                    String time = DateUtils.formatDate(DateUtils.parseDate(b.get(i).getSign_time(), "yyyy-MM-dd"), "yyyy-MM-dd");

                    if (date.equals(time)) {

                        isSignedDay = true;
                        break;

                    }
                }


                // The loop stops at the first activity whose range contains the date. Every
                // non-matching activity before it rewrites the signed or plain style, and a match
                // replaces that. For example, with two activities and a date only in the second,
                // pass 0 applies the signed or plain style and pass 1 applies colour index 1.
                if (signInData.getActivity_list() != null && signInData.getActivity_list().size() > 0) {

                    for (int i = 0; i < signInData.getActivity_list().size(); i++) {

                        if (DateUtils.isDateInRange(date, signInData.getActivity_list().get(i).getStart_time(), signInData.getActivity_list().get(i).getEnd_time(), "yyyy-MM-dd")) {

                            setActivityStyle(i, dayText);
                            break;

                        } else if (isSignedDay) {

                            dayText.setBackgroundResource(R.drawable.shape_sign_text_bg);
                            dayText.setTextColor(getResources().getColor(R.color.main_color));

                        } else {
                            dayText.setBackgroundResource(R.drawable.shape_sign_text_white_bg);
                            dayText.setTextColor(getResources().getColor(R.color.black_text));
                        }


                    }

                } else {

                    // With no activities, a signed day gets main_color text on the sign background
                    // and any other day gets black text on white.
                    if (isSignedDay) {
                        dayText.setTextColor(getResources().getColor(R.color.main_color));
                        dayText.setBackgroundResource(R.drawable.shape_sign_text_bg);
                    } else {
                        dayText.setTextColor(getResources().getColor(R.color.black_text));
                        dayText.setBackgroundResource(R.drawable.shape_sign_text_white_bg);
                    }
                }


                // The sign mark follows isSignedDay alone, so a day in an activity range still
                // shows its mark when signed.
                if (isSignedDay) {
                    signImg.setVisibility(View.VISIBLE);
                } else {
                    signImg.setVisibility(View.GONE);
                }
                LogUtils.log("dev", "isSing" + isSignedDay);

                //设置阳历控件的位置
                dayText.setIncludeFontPadding(false);
                dayText.setGravity(Gravity.CENTER);
            }
        }

        /**
         * Maps an activity's list index to its colour. Indexes 0 to 3 get the four coloured
         * backgrounds with white text; any other index falls back to the plain white style.
         */
        private void setActivityStyle(int i, TextView dayText) {
            switch (i) {
                case 0:
                    dayText.setBackgroundResource(R.drawable.shape_sign_text_bg1);
                    dayText.setTextColor(getResources().getColor(R.color.white_text));
                    break;
                case 1:
                    dayText.setBackgroundResource(R.drawable.shape_sign_text_bg2);
                    dayText.setTextColor(getResources().getColor(R.color.white_text));
                    break;
                case 2:
                    dayText.setBackgroundResource(R.drawable.shape_sign_text_bg3);
                    dayText.setTextColor(getResources().getColor(R.color.white_text));
                    break;
                case 3:
                    dayText.setBackgroundResource(R.drawable.shape_sign_text_bg4);
                    dayText.setTextColor(getResources().getColor(R.color.white_text));
                    break;
                default:
                    dayText.setBackgroundResource(R.drawable.shape_sign_text_white_bg);
                    dayText.setTextColor(getResources().getColor(R.color.black_text));
                    break;
            }
        }

        /**
         * Styles the cell for the device's current date; the date comes from new Date(), not from
         * the month shown.
         */
        @Override
        public void a(View itemView) {

            TextView dayText = (TextView) itemView.findViewById(R.id.tv_day_of_month);

            ImageView signImg = (ImageView) itemView.findViewById(R.id.img_day_of_sign);

            boolean isSingToday = false;

            // Only the exact string "1" shows the sign mark on this cell.
            if ("1".equals(signInData.getToday_is_sign())) {
                isSingToday = true;
                signImg.setVisibility(View.VISIBLE);
            } else {
                signImg.setVisibility(View.GONE);
            }

            // Today in yyyy-MM-dd, matched against each activity's start and end dates.
            String dateStr = DateUtils.formatDate(new Date(), "yyyy-MM-dd");

            LogUtils.log("Dev", "dateStr="+dateStr);

            if (signInData.getActivity_list() != null && signInData.getActivity_list().size() > 0) {

                for (int i = 0; i < signInData.getActivity_list().size(); i++) {

                    // Same first-match rule as the day cells: non-matching activities set the
                    // bordered style, and a later match replaces it with that activity's colour.
                    if (DateUtils.isDateInRange(dateStr, signInData.getActivity_list().get(i).getStart_time(), signInData.getActivity_list().get(i).getEnd_time(), "yyyy-MM-dd")) {

                        setActivityStyle(i, dayText);
                        break;

                    } else {

                        dayText.setBackgroundResource(R.drawable.shape_sign_text_border_bg);
                        dayText.setTextColor(getResources().getColor(R.color.main_color));

                    }


                }

            } else {

                dayText.setBackgroundResource(R.drawable.shape_sign_text_border_bg);
                dayText.setTextColor(getResources().getColor(R.color.main_color));

            }

            LogUtils.log("dev", "isSingToday" + isSingToday);

            // Whatever branch ran above, the text ends in main_color; only the background chosen
            // there stays.
            dayText.setTextColor(ContextCompat.getColor(getPageContext(), R.color.main_color));

            //设置阳历控件的位置
            dayText.setIncludeFontPadding(false);
            dayText.setGravity(Gravity.CENTER);

        }

        @Override
        public void a(View itemView, com.sch.calendar.a.a_2 calendar) {
        }
    }
}
