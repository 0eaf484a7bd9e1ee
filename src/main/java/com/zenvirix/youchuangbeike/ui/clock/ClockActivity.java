/*
 * Drives the morning clock (晨卡) screen. loadClockInfo fetches a ClockModel for the stored user on
 * a worker thread and posts what=0; processHandlerMsg then sets the load state and calls
 * updateClockView, which picks the visible sections and starts a countdown from one_sign_state,
 * second_sign_state and one_down_time. Signing up posts what=1, which opens PayActivity with
 * request code 0, and a RESULT_OK from it reloads the info and shows an invite-and-share dialog.
 * Clocking in posts what=2, and the WHAT_FAILED case toasts failure codes. clockModel is written
 * by the worker and read by the view, share, dialog and rules code, so those paths need a
 * successful load first.
 */
package com.zenvirix.youchuangbeike.ui.clock;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.ModelUtils;
import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.TipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.model.HHShareModel;
import com.albetia.hhbaseutils.manager.DefaultTopViewManager;
import com.albetia.hhbaseutils.ui.HHShareActivity;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.api.ApiRequests;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.model.clock.ClockInfoModel;
import com.zenvirix.youchuangbeike.model.clock.ClockModel;
import com.zenvirix.youchuangbeike.ui.PayActivity;
import com.zenvirix.youchuangbeike.ui.WebViewHelperActivity;
import com.zenvirix.youchuangbeike.utils.MessageUtils;
import com.zenvirix.youchuangbeike.utils.NumberUtils;
import com.zenvirix.youchuangbeike.utils.UserPrefs;
import com.zenvirix.youchuangbeike.utils.countdown.CountDownManager;
import com.zenvirix.youchuangbeike.utils.countdown.CountDownTimerHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 晨卡
 */
public class ClockActivity extends HHShareActivity implements OnClickListener {
    /**
     * Labels filled by updateClockView; rulerText is also clickable and opens the rules page.
     */
    private TextView secondPeriodicalText, signUpCountText, signUpMoneyText, nickNameText, sexText,
            rewardText, rankText,
            beatPercentText, overPeopleText, clockTypeText, countDownText, onePeriodicalText, rulerText;
    /**
     * Sections whose visibility updateClockView switches per sign state; clockLayout is also the
     * tap target for clocking in.
     */
    private LinearLayout signUpFailedLayout, clockLayout, rewardInfoLayout;
    private ImageView recordImage, addClockImage;

    /**
     * Null until the first load returns code 100; a later failed load leaves the previous model in
     * place.
     */
    private ClockModel clockModel;
    /**
     * Created on the first countdown and cleared in onDestroy.
     */
    private CountDownManager countDownManager;
    /**
     * The top bar's more view reused as the share button; it starts hidden and is shown only when
     * second_sign_state is "1".
     */
    private TextView shareButton;

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.crl_morning_clock);

        return false;
    }

    @Override
    public void onPageLoad() {
        loadClockInfo();

    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activty_clock, null);
        nickNameText = getViewByID(view, R.id.tv_clock_name);
        sexText = getViewByID(view, R.id.tv_clock_sex);
        recordImage = getViewByID(view, R.id.img_clock_record);
        secondPeriodicalText = getViewByID(view, R.id.tv_clock_second_periodical);
        signUpCountText = getViewByID(view, R.id.tv_clock_sign_up_count);
        signUpMoneyText = getViewByID(view, R.id.tv_clock_sign_up_money);
        addClockImage = getViewByID(view, R.id.img_clock_add_clock);
        clockLayout = getViewByID(view, R.id.ll_clock_clock);
        clockTypeText = getViewByID(view, R.id.tv_clock_clock_type);
        countDownText = getViewByID(view, R.id.tv_clock_time_down);
        signUpFailedLayout = getViewByID(view, R.id.ll_clock_sign_up_failed);
        rewardInfoLayout = getViewByID(view, R.id.ll_clock_reward_info);
        onePeriodicalText = getViewByID(view, R.id.tv_clock_one_periodical);
        rewardText = getViewByID(view, R.id.tv_clock_reward);
        beatPercentText = getViewByID(view, R.id.tv_clock_beat_people_percent);
        rankText = getViewByID(view, R.id.tv_clock_rank);
        overPeopleText = getViewByID(view, R.id.tv_clock_over_people);
        rulerText = getViewByID(view, R.id.tv_clock_ruler);
        return view;
    }

    @Override
    public void initValues() {
        DefaultTopViewManager topManager = getTopManager().getAvailableManager();
        // 10 dp converted to pixels for the screen density, used as padding on all four sides of
        // the share button.
        int padding = DensityUtils.dip2px(getPageContext(), 10);
        shareButton = topManager.getMoreTextView();
        shareButton.setVisibility(View.GONE);
        shareButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.top_share_white, 0, 0, 0);
        shareButton.setPadding(padding, padding, padding, padding);
        shareButton.setOnClickListener(this);
    }

    @Override
    public void initListeners() {
        recordImage.setOnClickListener(this);
        addClockImage.setOnClickListener(this);
        rulerText.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Still null when no countdown was ever started, for example after a failed load.
        if (countDownManager != null) {
            countDownManager.clear();
        }
    }

    /**
     * Type 1 shows the first clock-type label and any other value shows the second. The end time
     * is one_down_time seconds ahead, or that value plus two hours when it is zero, negative or
     * unparsable, so an open window counts down to its close.
     */
    private void startCountDown(int type) {
        if (type == 1) {
            clockTypeText.setText(R.string.crl_clock_type_1);
        } else {
            clockTypeText.setText(R.string.crl_clock_type_2);
        }
        if (countDownManager == null) {
            countDownManager = CountDownManager.create();
        }
        // Example: "600" gives 600 s; "-1800" becomes 5400 s; a missing value parses to 0 and
        // becomes 7200 s.
        long intervals = NumberUtils.parseLongOrDefault(clockModel.getOne_down_time(), 0);
        if (intervals <= 0) {
            intervals += 2 * 60 * 60;
        }
        long downTime = intervals * 1000;
        // The end time is the model's getCurrentElapsedRealTime() plus the interval in
        // milliseconds, e.g. 5400 s adds 5400000.
        long endTime = clockModel.getCurrentElapsedRealTime() + downTime;
        countDownManager.startCountDown(countDownText,
                endTime,
                clockModel.getCountDownInterval(),
                new CountDownTimerHelper.TickListener() {
                    @Override
                    public void onTick(View view, long times) {
                        if (view instanceof TextView) {
                            // Formatting in GMT makes a millisecond count read as a duration:
                            // 5400000 shows as 01:30:00. HH wraps at 24 hours.
                            SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
                            format.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
                            String timeStr = format.format(times);
                            ((TextView) view).setText(timeStr);
                        }
                    }

                    @Override
                    public void onFinish(View view) {
                        // When the countdown ends, the page is put back into the loading state.
                        changeLoadState(HHLoadState.LOADING);
                    }
                });
    }


    /**
     * 获取目前晨卡信息
     */
    private void loadClockInfo() {
        // The user id is read before the thread starts; the request and model parsing run on the
        // worker.
        final String userId = UserPrefs.getUserId(getPageContext());
        new Thread(new Runnable() {

            @Override
            public void run() {
                String result = ApiRequests.getClockModel(userId);
                int code = JsonParser.getCode(result);
                if (code == 100) {
                    clockModel = ModelUtils.getModel(ClockModel.class, result);
                }
                // arg1 carries the code on every outcome, so the handler decides between success
                // and failure.
                Message msg = getNewHandlerMessage();
                msg.what = 0;
                msg.arg1 = code;
                sendHandlerMessage(msg);
            }
        }).start();
    }

    private void updateClockView() {
        // The tap handler is cleared first, so clocking in is possible only in the branch below
        // that attaches it again.
        clockLayout.setOnClickListener(null);
        if ("1".equals(clockModel.getSecond_sign_state())) {//下期时分享
            shareButton.setVisibility(View.VISIBLE);
        } else {
            shareButton.setVisibility(View.GONE);
        }
        nickNameText.setText(clockModel.getNick_name());
        // "0" shows the male label; any other value, including null, shows the female one.
        if ("0".equals(clockModel.getUser_sex())) {
            sexText.setText(R.string.crl_sex_man);
        } else {
            sexText.setText(R.string.crl_sex_woman);
        }
        String periodicalStr = String.format(getString(R.string.crl_format_periodical),
                clockModel.getSecond_periodical());
        secondPeriodicalText.setText(periodicalStr);
        signUpMoneyText.setText(clockModel.getSign_up_sum_price());
        String countStr = String.format(
                getString(R.string.crl_format_sign_up_count), clockModel.getSign_up_count());
        signUpCountText.setText(countStr);

        // Reward, beat-rate and rank labels are refreshed only when the model carries clock info;
        // otherwise they keep their earlier text.
        ClockInfoModel infoModel = clockModel.getColck_info();
        if (infoModel != null) {
            String onePeriodicalStr = String.format(getString(R.string.crl_format_periodical),
                    clockModel.getPeriodical());
            onePeriodicalText.setText(onePeriodicalStr);
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.4f);
            StyleSpan span = new StyleSpan(android.graphics.Typeface.BOLD);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#F73204"));

            String rewardStr = String.format(
                    getString(R.string.crl_format_reward_2), infoModel.getReward());
            SpannableString ssb = new SpannableString(rewardStr);
            // The offsets assume the reward starts at character 6 of the formatted text; a reward
            // of "12.5" is enlarged 1.4 times and bolded over offsets 6 up to 10.
            ssb.setSpan(sizeSpan, 6, 6 + infoModel.getReward().length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.setSpan(span, 6, 6 + infoModel.getReward().length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            rewardText.setText(ssb);

            // Beat rate is a fraction turned into a whole percentage by truncation: "0.856"
            // becomes 85.6 and then "85"; an unparsable value gives "0".
            String beatPercentStr =
                    (int) (NumberUtils.parseDoubleOrDefault(infoModel.getBeat_rate(), 0d) * 100) + "";
            String beatStr = String.format(getString(R.string.crl_format_beat), beatPercentStr);
            SpannableString beatSsb = new SpannableString(beatStr);
            beatSsb.setSpan(sizeSpan, 4, 4 + beatPercentStr.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            beatSsb.setSpan(span, 4, 4 + beatPercentStr.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // The colour span runs one character past the number, so with "85" it covers three
            // characters starting at offset 4.
            beatSsb.setSpan(colorSpan, 4, 4 + beatPercentStr.length() + 1,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            beatPercentText.setText(beatSsb);
            rankText.setText(infoModel.getClock_rank());
            overPeopleText.setText(infoModel.getPass_rank());
        }

        // one_sign_state picks the case and second_sign_state the variant: with "0" only the add
        // button shows, and with "1" the countdown and clock section show instead. State "2" also
        // shows rewardInfoLayout, "3" shows signUpFailedLayout, and "1" is decided by
        // one_down_time. Any other combination leaves the views as they were.
        if ("0".equals(clockModel.getOne_sign_state())) {
            if ("0".equals(clockModel.getSecond_sign_state())) {
                addClockImage.setVisibility(View.VISIBLE);
                clockLayout.setVisibility(View.GONE);
                rewardInfoLayout.setVisibility(View.GONE);
                signUpFailedLayout.setVisibility(View.GONE);

            } else if ("1".equals(clockModel.getSecond_sign_state())) {
                startCountDown(1);

                addClockImage.setVisibility(View.GONE);
                clockLayout.setVisibility(View.VISIBLE);
                rewardInfoLayout.setVisibility(View.GONE);
                signUpFailedLayout.setVisibility(View.GONE);
            }
        } else if ("1".equals(clockModel.getOne_sign_state())) {
            // Seconds until the clock-in window opens; zero or a negative value means it is open
            // or already past.
            int downSeconds = NumberUtils.parseIntOrDefault(clockModel.getOne_down_time(), 0);
            //还不能打卡时
            if (downSeconds > 0) {
                // A positive value such as 600 counts down to the window opening, shown as
                // 00:10:00.
                startCountDown(1);

                addClockImage.setVisibility(View.GONE);
                clockLayout.setVisibility(View.VISIBLE);
                rewardInfoLayout.setVisibility(View.GONE);
                signUpFailedLayout.setVisibility(View.GONE);
            }
            //超过可以打卡后2个小时,显示加载失败
            else if (downSeconds <= -(2 * 60 * 60)) {
                // Two hours or more after opening, e.g. -7200, the page is set to failed and no
                // section is switched.
                changeLoadState(HHLoadState.FAILED);
            }
            //可以打卡时
            else if (downSeconds <= 0 && downSeconds > -(2 * 60 * 60)) {
                // Inside the two-hour window the clock section becomes tappable and the countdown
                // shows the time left: -1800 gives 5400 s, shown as 01:30:00.
                clockLayout.setOnClickListener(this);
                startCountDown(2);

                addClockImage.setVisibility(View.GONE);
                clockLayout.setVisibility(View.VISIBLE);
                rewardInfoLayout.setVisibility(View.GONE);
                signUpFailedLayout.setVisibility(View.GONE);

            }
        } else if ("2".equals(clockModel.getOne_sign_state())) {
            if ("0".equals(clockModel.getSecond_sign_state())) {
                addClockImage.setVisibility(View.VISIBLE);
                clockLayout.setVisibility(View.GONE);
                rewardInfoLayout.setVisibility(View.VISIBLE);
                signUpFailedLayout.setVisibility(View.GONE);

            } else if ("1".equals(clockModel.getSecond_sign_state())) {
                startCountDown(1);

                addClockImage.setVisibility(View.GONE);
                clockLayout.setVisibility(View.VISIBLE);
                rewardInfoLayout.setVisibility(View.VISIBLE);
                signUpFailedLayout.setVisibility(View.GONE);
            }
        } else if ("3".equals(clockModel.getOne_sign_state())) {
            if ("0".equals(clockModel.getSecond_sign_state())) {
                addClockImage.setVisibility(View.VISIBLE);
                clockLayout.setVisibility(View.GONE);
                rewardInfoLayout.setVisibility(View.GONE);
                signUpFailedLayout.setVisibility(View.VISIBLE);

            } else if ("1".equals(clockModel.getSecond_sign_state())) {
                startCountDown(1);

                addClockImage.setVisibility(View.GONE);
                clockLayout.setVisibility(View.VISIBLE);
                rewardInfoLayout.setVisibility(View.GONE);
                signUpFailedLayout.setVisibility(View.VISIBLE);
            }
        }

    }


    /**
     * 参加晨卡
     */
    private void signUpClock() {
        final String userId = UserPrefs.getUserId(getPageContext());
        // processHandlerMsg dismisses this dialog for whichever message comes back.
        TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.watting, false);
        new Thread(new Runnable() {

            @Override
            public void run() {
                String result = ApiRequests.addClockInfo(userId);
                int code = JsonParser.getCode(result);
                String msg = MessageUtils.getMessage(result);
                if (code == 100) {
                    // On success the bundle carries the server hint, a mark of 7, the total price
                    // and the order number for PayActivity.
                    Bundle bundle = new Bundle();
                    bundle.putString("hint", msg);
                    bundle.putInt("mark", 7);
                    bundle.putString("money", JsonParser.getDecodedField(result, "result", "total_price"));
                    bundle.putString("order_sn", JsonParser.getDecodedField(result, "result", "order_sn"));
                    Message handlerMsg = getNewHandlerMessage();
                    handlerMsg.what = 1;
                    handlerMsg.obj = bundle;
                    sendHandlerMessage(handlerMsg);
                } else {
                    // Failures go out through MessageUtils.sendMessage. Case 100 of
                    // processHandlerMsg shows them as a toast.
                    MessageUtils.sendMessage(getHandler(), code, msg);
                }
            }
        }).start();
    }

    /**
     * 打卡操作
     */
    private void clockIn() {
        final String userId = UserPrefs.getUserId(getPageContext());
        // Follows the same pattern as signUpClock: a progress dialog, a worker request, then
        // either what=2 with the server message or a failure message.
        TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.watting, false);
        new Thread(new Runnable() {

            @Override
            public void run() {
                String result = ApiRequests.clockOperation(userId);
                int code = JsonParser.getCode(result);
                String msg = MessageUtils.getMessage(result);
                if (code == 100) {
                    Message handlerMsg = getNewHandlerMessage();
                    handlerMsg.what = 2;
                    handlerMsg.obj = msg;
                    sendHandlerMessage(handlerMsg);
                } else {
                    MessageUtils.sendMessage(getHandler(), code, msg);
                }
            }
        }).start();
    }

    /**
     * 参加晨卡产生一个新订单支付成功之后显示dialog
     */
    private void showAddClockSuccessDialog() {
        // The dialog cannot be cancelled, so only its invite or cancel button closes it.
        final Dialog dialog = new Dialog(getPageContext(), R.style.hh_dialog);
        View dialogView = View.inflate(getPageContext(), R.layout.dialog_clock_add_clock_success, null);
        dialog.setContentView(dialogView);
        dialog.setCancelable(false);
        dialog.show();

        TextView inviteFriendsRewardText = getViewByID(dialogView, R.id.tv_dcacs_invite_friends_reward);
        ImageView inviteFriendsImage = getViewByID(dialogView, R.id.img_dcacs_invite_friends);
        ImageView cancelImage = getViewByID(dialogView, R.id.img_dcacs_cancel);
        // Uses whatever clockModel holds when the dialog opens.
        inviteFriendsRewardText.setText(clockModel.getInvite_reward());
        //邀请好友，打开分享
        inviteFriendsImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the share window opens; the share payload matches
                // the top bar share button.
                dialog.dismiss();
                HHShareModel shareModel = new HHShareModel();
                shareModel.setTitle(clockModel.getShare_title());
                shareModel.setDescription(clockModel.getShare_content());
                // A null decode result just leaves the share without a thumbnail.
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.share_logo);
                if (null != bmp)
                    shareModel.setThumpBitmap(bmp);
                shareModel.setLinkUrl(clockModel.getShare_url());
                showShareWindow(shareModel);
            }
        });
        //取消按钮
        cancelImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onImageSelectFinish(ArrayList<String> list) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK reacts; request code 0 is the PayActivity launch from the sign-up
        // handler.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    // The reload only starts a worker, so the dialog below opens before the new
                    // info arrives.
                    onPageLoad();
                    showAddClockSuccessDialog();
                    break;

            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 打卡记录
            case R.id.img_clock_record:
                Intent intRecord = new Intent(getPageContext(), ClockRecordListActivity.class);
                startActivity(intRecord);
                break;
            // 加入晨卡
            case R.id.img_clock_add_clock:
                signUpClock();
                break;
            //打卡
            case R.id.ll_clock_clock:
                // Reachable only after updateClockView has set this listener inside the open
                // clock-in window.
                clockIn();
                break;
            //晨卡规则
            case R.id.tv_clock_ruler:
                // Reads clockModel, so it needs a successful load first; a non-empty link_url lets
                // WebViewHelperActivity mark itself loaded in initOnCreate.
                Intent intent = new Intent(getPageContext(), WebViewHelperActivity.class);
                intent.putExtra("url", clockModel.getLink_url());
                intent.putExtra("title", getString(R.string.crl_morning_clock));
                startActivity(intent);
                break;
            // The top bar view used as shareButton; it is visible only after a load with
            // second_sign_state "1", so clockModel is set by then.
            case R.id.hh_tv_top_more:
                HHShareModel shareModel = new HHShareModel();
                shareModel.setTitle(clockModel.getShare_title());
                shareModel.setDescription(clockModel.getShare_content());
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.share_logo);
                if (null != bmp)
                    shareModel.setThumpBitmap(bmp);
                shareModel.setLinkUrl(clockModel.getShare_url());
                showShareWindow(shareModel);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onShareFinishListener(int platform, int errCode) {

    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Dismissed for every message, covering the dialog shown by signUpClock and clockIn.
        TipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            //获取晨卡信息回调
            case 0:
                // The success state is set before updateClockView, which can still switch it to
                // failed when the clock-in window is long past.
                if (msg.arg1 == 100) {
                    changeLoadState(HHLoadState.SUCCESS);
                    updateClockView();
                } else {
                    changeLoadState(HHLoadState.FAILED);
                }
                break;
            //参加晨卡回调
            case 1:
                Bundle bundle = (Bundle) msg.obj;
                TipUtils.getInstance().showToast(getPageContext(), bundle.getString("hint"));
                Intent intent = new Intent(getPageContext(), PayActivity.class);
                intent.putExtra("bundle", bundle);
                // Request code 0 is matched in onActivityResult, which reloads and shows the
                // success dialog.
                startActivityForResult(intent, 0);
                break;
            //打卡回调
            case 2:
                // A successful clock-in only shows the server message; the screen is not reloaded
                // here.
                TipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                break;
            //请求失败回调
            case MessageUtils.WHAT_FAILED:
                // -1 and 100001 show the generic network error text; any other code shows obj,
                // cast to a String message.
                switch (msg.arg1) {
                    case -1:
                    case 100001:
                        TipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                        break;
                    default:
                        TipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                        break;
                }

                break;
            default:
                break;
        }
    }
}
