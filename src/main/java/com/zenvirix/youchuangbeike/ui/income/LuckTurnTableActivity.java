/*
 * Runs the lucky turntable page: it loads the game data, shows the rules page and a marquee of
 * recent winners, and spins the wheel to the prize the server picked. loadGameData fills gameModel
 * on a worker thread and posts what=0. On code 100, setupGame feeds the option names to RotatePan
 * in list order. A logged-in tap on the start button calls startDraw, whose what=1 message leads
 * to handleDrawResult, which either opens the recharge screen or starts the spin. onAnimationEnd
 * then shows the server message and stops the pan background animation.
 */
package com.zenvirix.youchuangbeike.ui.income;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.ModelUtils;
import com.albetia.hhbaseutils.TipUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.api.IncomeApi;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.base.account.ui.AccountRechargeActivity;
import com.zenvirix.youchuangbeike.model.income.GameAnswerModel;
import com.zenvirix.youchuangbeike.model.income.GameDogModel;
import com.zenvirix.youchuangbeike.model.income.GameMainModel;
import com.zenvirix.youchuangbeike.model.income.GameOptionModel;
import com.zenvirix.youchuangbeike.ui.login.LoginActivity;
import com.zenvirix.youchuangbeike.utils.DialogUtils;
import com.zenvirix.youchuangbeike.utils.MessageUtils;
import com.zenvirix.youchuangbeike.utils.UserPrefs;
import com.zenvirix.youchuangbeike.view.MarqueeView;
import com.zenvirix.youchuangbeike.view.turnstable.LuckPanLayout;
import com.zenvirix.youchuangbeike.view.turnstable.RotatePan;

import java.util.ArrayList;
import java.util.List;

/**
 * 幸运转盘
 */

public class LuckTurnTableActivity extends HHBaseDataActivity
        implements View.OnClickListener, LuckPanLayout.AnimationEndListener {

    private WebView ruleWebView;
    private MarqueeView winnerMarquee;
    private TextView backText, winRecordText;
    private RotatePan rotatePan;
    private LuckPanLayout panLayout;
    private ImageView startButton, shineBg, panBg;
    /**
     * Loaded in initValues but started only in handleDrawResult on panBg; onAnimationEnd clears
     * it.
     */
    private Animation panAnimation;
    /**
     * Filled by startDraw on its worker thread, only for a code-100 draw, before the what=1
     * message that leads to handleDrawResult.
     */
    private GameAnswerModel answerModel;
    private GameMainModel gameModel;
    /**
     * Index into game_option_list of the drawn option. It is 0 before the first spin and keeps its
     * last value when no option id matches.
     */
    private int selectedIndex;
    /**
     * Server message from the latest draw, kept for every result and shown in the dialog when the
     * spin ends.
     */
    private String resultMessage;
    /**
     * True from the start of a spin until onAnimationEnd.
     */
    private boolean spinning;

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.luck_turntable_title);
        return false;
    }

    @Override
    public void onPageLoad() {
        loadGameData();
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_luck_turntable, null);
        //规则
        ruleWebView = getViewByID(view, R.id.wv_luck_turntable_rule);
        //中奖名单滚动条
        winnerMarquee = getViewByID(view, R.id.mv_luck_turntable);
        //返回
        backText = getViewByID(view, R.id.tv_turntable_back);
        //中奖记录
        winRecordText = getViewByID(view, R.id.tv_turntable_win_record);
        //幸运转盘
        rotatePan = getViewByID(view, R.id.rp_luck_turntable);
        //转盘布局
        panLayout = getViewByID(view, R.id.lp_luck_turntable);
        //中间开始按钮
        startButton = getViewByID(view, R.id.img_luck_turntable_button);
        shineBg = getViewByID(view, R.id.img_luck_turntable_shine_bg);
        panBg = getViewByID(view, R.id.img_luck_turntable_pan_bg);
        return view;
    }

    @Override
    public void initValues() {
        //隐藏标题栏
        getBaseTopLayout().removeAllViews();
        //背景旋转动画
        Animation animate = AnimationUtils.loadAnimation(this, R.anim.img_rotate_anim);
        //动画插值器，这个差值器的功能就是匀速旋
        LinearInterpolator lin = new LinearInterpolator();
        animate.setInterpolator(lin);
        // The shine background rotates from page start with a linear interpolator, independent of
        // any draw.
        shineBg.startAnimation(animate);

        //转轮旋转
        panAnimation = AnimationUtils.loadAnimation(this, R.anim.img_rotate_anim_pan);
        //动画插值器，这个差值器的功能就是匀速旋
        animate.setInterpolator(lin);
        shineBg.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        panBg.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public void initListeners() {
        backText.setOnClickListener(this);
        startButton.setOnClickListener(this);
        winRecordText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_luck_turntable_button:
                //开始转盘
                if (spinning) {
                    // Taps during a spin are ignored, so a second draw cannot start before
                    // onAnimationEnd.
                    break;
                }
                if (UserPrefs.isLogin(getPageContext())) {
                    // The draw request is sent only for a logged-in user; others go to
                    // LoginActivity.
                    startDraw();
                } else {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                }
                break;
            case R.id.tv_turntable_back:
                //返回
                finish();
                break;
            case R.id.tv_turntable_win_record:
                //中奖记录
                if (UserPrefs.isLogin(getPageContext())) {
                    startActivity(new Intent(getPageContext(), LuckWinnerListActivity.class));
                } else {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                }
                break;
        }
    }

    /**
     * 显示最近中奖名单
     */
    private void showWinners() {
        // Reads gameModel directly, which holds because it is only called from setupGame after a
        // code-100 load.
        List<GameDogModel> luckyDogList = gameModel.getLucky_dog_list();
        if (luckyDogList != null && luckyDogList.size() != 0) {
            List<String> gotLuckyList = new ArrayList<>();
            for (int i = 0; i < luckyDogList.size(); i++) {
                String nickName = luckyDogList.get(i).getNick_name();
                // Names over 11 characters are cut to their first 10 plus "...". A 12-character
                // name shows 10 characters and the ellipsis, while an 11-character name stays
                // whole.
                if (!TextUtils.isEmpty(nickName) && nickName.length() > 11) {
                    nickName = nickName.substring(0, 10) + "...";
                }
                String str = String.format(getString(R.string.luck_turntable_reward_hint), nickName,
                        luckyDogList.get(i).getOption_name());
                gotLuckyList.add(str);
            }
            // With exactly one winner the same line is built and added again, so the marquee
            // receives at least two entries whenever the list is not empty.
            if (gotLuckyList.size() == 1) {
                String nickName = luckyDogList.get(0).getNick_name();
                if (!TextUtils.isEmpty(nickName) && nickName.length() > 11) {
                    nickName = nickName.substring(0, 10) + "...";
                }
                String str = String.format(getString(R.string.luck_turntable_reward_hint), nickName,
                        luckyDogList.get(0).getOption_name());
                gotLuckyList.add(str);
            }
            winnerMarquee.setTextList(gotLuckyList);
        }
    }

    /**
     * 获取幸运转盘主页面数据
     */
    private void loadGameData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = IncomeApi.getGameIndex();
                int code = JsonParser.getCode(result);
                // The model is parsed whatever the code, but only a 100 code reaches setupGame.
                gameModel = ModelUtils.getModel(GameMainModel.class, result);
                Message handlerMessage = getNewHandlerMessage();
                handlerMessage.what = 0;
                handlerMessage.arg1 = code;
                sendHandlerMessage(handlerMessage);
            }
        }).start();
    }

    /**
     * 转盘开始
     */
    private void startDraw() {
        // Dismissed at the top of processHandlerMsg for both the success and the failure message.
        TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.watting, false);
        new Thread() {
            @Override
            public void run() {
                String result = IncomeApi.addUserWinning(UserPrefs.getUserId(getPageContext()));
                int code = JsonParser.getCode(result);
                // Kept for every result because onAnimationEnd shows it after the spin.
                resultMessage = MessageUtils.getMessage(result);
                if (100 == code) {
                    // answerModel is replaced only on success, before the what=1 message is sent.
                    answerModel = ModelUtils.getModel(GameAnswerModel.class, result);
                    MessageUtils.sendMessage(getHandler(), 1, code, resultMessage);
                } else {
                    MessageUtils.sendMessage(getHandler(), code, resultMessage);
                }
            }
        }.start();
    }

    /**
     * 设置幸运转盘参数
     */
    private void setupGame() {
        //最近中奖名单
        showWinners();

        //规则
        loadRules(gameModel.getGame_rules_url());

        //转盘动画
        List<GameOptionModel> gameOptionList = gameModel.getGame_option_list();
        // The names keep the option list order, which is the index space handleDrawResult searches
        // when it picks selectedIndex.
        String[] strings = new String[gameOptionList.size()];
        for (int i = 0; i < gameOptionList.size(); i++) {
            strings[i] = gameOptionList.get(i).getOption_name();
        }
        rotatePan.setStr(strings);
        // Registers this activity to hear when a spin ends; onDestroy unregisters it.
        panLayout.setAnimationEndListener(this);
    }

    /**
     * 加载规则
     */
    private void loadRules(String rulesUrl) {
        // Links clicked in the rules page are loaded inside this same WebView.
        ruleWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        //加载需要显示的网页
        ruleWebView.loadUrl(rulesUrl);
        //设置支持javascript脚本
        ruleWebView.getSettings().setJavaScriptEnabled(true);
        ruleWebView.getSettings().setDomStorageEnabled(true);
        //后面这两个改变背景透明代码一定要加上
        ruleWebView.setBackgroundColor(Color.TRANSPARENT);
        // Both the view's background color and its background drawable's alpha are cleared, so the
        // page shows over the activity's own background.
        ruleWebView.getBackground().setAlpha(0);
        //设置混合加载模式
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            ruleWebView.getSettings().setMixedContentMode(0);
        }
    }

    /**
     * 转盘结果
     */
    private void handleDrawResult() {
        //如果能否继续游戏”为“0”
        if ("0".equals(answerModel.getIs_fees_enough())) {
            //钱不够，跳转充值界面
            Intent intent = new Intent(getPageContext(), AccountRechargeActivity.class);
            // When is_fees_enough is "0" no spin happens; the recharge screen opens with
            // pay_amount under request code 10.
            intent.putExtra("money", answerModel.getPay_amount());
            startActivityForResult(intent, 10);
        } else {
            // Linear search for the drawn option id. With duplicate ids the last match wins, and
            // with no match selectedIndex keeps its previous value.
            for (int i = 0; i < gameModel.getGame_option_list().size(); i++) {
                if (answerModel.getOption_id().equals(gameModel.getGame_option_list().get(i).getOption_id())) {
                    this.selectedIndex = i;
                }
            }
            // spinning is set before the animations start, so a tap that arrives during the
            // rotation is rejected in onClick.
            spinning = true;
            panBg.startAnimation(panAnimation);
            panLayout.rotate(selectedIndex, 5000);
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        TipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case 0:
                // -1 marks the load FAILED, 100 marks it SUCCESS and sets up the game, and any
                // other code shows the no-data state.
                switch (msg.arg1) {
                    case -1:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                    case 100:
                        changeLoadState(HHLoadState.SUCCESS);
                        setupGame();
                        break;
                    default:
                        changeLoadState(HHLoadState.NODATA);
                        break;
                }
                break;
            case 1:
                // Reached only after a code-100 draw, so answerModel holds the current draw.
                handleDrawResult();
                break;
            case MessageUtils.WHAT_FAILED:
                switch (msg.arg1) {
                    case -1:
                        TipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                        break;
                    default:
                        // Any code other than -1 shows the server message carried in obj.
                        TipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                        break;
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the listener so the pan layout no longer calls back into this finished activity.
        panLayout.setAnimationEndListener(null);
    }

    @Override
    public void onAnimationEnd(int index) {
        // Cleared first, so the start button works again once the result dialog is shown.
        spinning = false;
        // Both buttons only dismiss. The text is the message startDraw saved from the draw
        // response.
        DialogUtils.showDialog(this, resultMessage, new HHDialogListener() {
            @Override
            public void onClick(Dialog dialog, View view) {
                dialog.dismiss();
            }
        }, new HHDialogListener() {
            @Override
            public void onClick(Dialog dialog, View view) {
                dialog.dismiss();
            }
        }, false);
        // Stops the pan background rotation started in handleDrawResult.
        panBg.clearAnimation();
    }
}
