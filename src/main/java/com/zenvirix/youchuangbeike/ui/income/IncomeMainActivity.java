/*
 * Shows the earning hub: a banner image and three entries for promotion, watching ads and the
 * lucky turntable. initValues clears the base title bar so the layout's own title and back text
 * take its place. loadData fetches the banner URL on a worker thread and posts a what=0 message.
 * processHandlerMsg then loads the image and sizes it to the screen width. Only the ads entry
 * checks login first, sending a logged-out user to LoginActivity.
 */
package com.zenvirix.youchuangbeike.ui.income;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.TipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.api.IncomeApi;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.ui.login.LoginActivity;
import com.zenvirix.youchuangbeike.utils.UserPrefs;
import com.zenvirix.youchuangbeike.utils.image.ImageLoader;

/**
 * 推广
 */

public class IncomeMainActivity extends HHBaseDataActivity implements View.OnClickListener {

    private TextView promotionText, lookText, turntableText;
    private ImageView topImage;
    /**
     * Written on the worker thread only for a code-100 response; otherwise it keeps its earlier
     * value, which is null on the first load.
     */
    private String imageUrl;
    private TextView titleText,backText;

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.mp_type_1);
        return false;
    }

    @Override
    public void onPageLoad() {
        loadData();
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_income, null);
        promotionText = getViewByID(view, R.id.tv_income_promotion);
        lookText = getViewByID(view, R.id.tv_income_look);
        turntableText = getViewByID(view, R.id.tv_income_turntable);
        titleText = getViewByID(view, R.id.tv_income_title);
        backText = getViewByID(view, R.id.tv_income_back);
        topImage = getViewByID(view, R.id.img_income_top);
        return view;
    }

    @Override
    public void initValues() {
        // Empties the base class's top bar, so only the back and title views from activity_income
        // remain.
        getBaseTopLayout().removeAllViews();
    }

    @Override
    public void initListeners() {
        backText.setOnClickListener(this);
        lookText.setOnClickListener(this);
        turntableText.setOnClickListener(this);
        promotionText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_income_promotion:
                //跳转到推广主页面
                startActivity(new Intent(getPageContext(), SpreadMainActivity.class));
                break;
            case R.id.tv_income_look:
                //跳转到广告（看广告赚取红包）
                if (UserPrefs.isLogin(getPageContext())) {
                    startActivity(new Intent(getPageContext(), IncomeLookMainActivity.class));
                } else {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                }
                break;
            case R.id.tv_income_turntable:
                //跳转到幸运转盘
                startActivity(new Intent(getPageContext(), LuckTurnTableActivity.class));
                break;
            case R.id.tv_income_back:
                //返回
                finish();
                break;
        }
    }

    /**
     * 获取推广主页面数据
     */
    private void loadData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = IncomeApi.getSetInfoContent("2");
                int code = JsonParser.getCode(result);
                if (100 == code) {
                    imageUrl = JsonParser.getDecodedField(result, "result", "set_value");
                }
                Message handlerMessage = getNewHandlerMessage();
                // The code travels in arg1, though processHandlerMsg does not read it for this
                // page.
                handlerMessage.what = 0;
                handlerMessage.arg1 = code;
                sendHandlerMessage(handlerMessage);
            }
        }).start();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        TipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case 0:
                // Marks the page loaded for any what=0 message, regardless of the code in arg1.
                changeLoadState(HHLoadState.SUCCESS);
                ImageLoader.getInstance().loadImage(getPageContext(), R.drawable.default_img_3_2, imageUrl, topImage);
                int screenWidth = ScreenUtils.getScreenWidth(getPageContext());
                // Forces the banner into a 3:2 box across the screen width. The integer division
                // runs first, so a 1080-pixel width gives 1080/3*2 = 720, and 1081 also gives 720.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, screenWidth / 3 * 2);
                topImage.setLayoutParams(params);
                break;
        }
    }
}
