/*
 * Shows a settings page in a WebView whose address is fetched in the background using the "set_id"
 * extra. No url extra is read, so url starts null and is set only by a code-100 response. The
 * worker posts a what=0 message carrying the response code, and processHandlerMsg closes any
 * progress dialog and maps that code to a load state. loadWebPage loads url into a hidden WebView
 * and fades it in when the page finishes.
 */
package com.zenvirix.youchuangbeike.ui;

import android.annotation.SuppressLint;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.albetia.hhbaseutils.TipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseWebActivity;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.api.IncomeApi;
import com.zenvirix.youchuangbeike.api.JsonParser;

public class WebViewHelperSettingActivity extends HHBaseWebActivity {

    /**
     * Written only by the worker in requestSettingLink when the response code is 100; loadWebPage
     * reads it.
     */
    private String url;

    private WebView webView;

    @Override
    public boolean initOnCreate() {
        String title = getIntent().getStringExtra("title");
        // The title is applied only when non-empty, so a missing extra leaves the title untouched.
        if (!TextUtils.isEmpty(title)) {
            setPageTitle(title);
        }
        return false;
    }

    @Override
    public void onPageLoad() {
        requestSettingLink();
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_webview_help, null);
        webView = getViewByID(view, R.id.wv_helper);
        return view;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initValues() {
        loadWebPage();
    }

    @Override
    public void initListeners() {

    }

    private void loadWebPage() {
        // Alpha goes from 0 to 1 over 800 ms and is held at full opacity afterwards by
        // setFillAfter.
        final AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(800);
        alphaAnimation.setFillAfter(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.loadUrl(url);
        // 页面加载完成后再淡入显示
        webView.setVisibility(View.INVISIBLE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Every finished load sets the success state before the WebView is revealed with
                // the fade.
                changeLoadState(HHLoadState.SUCCESS);
                webView.setVisibility(View.VISIBLE);
                webView.setAnimation(alphaAnimation);
                alphaAnimation.start();
            }
        });
    }

    /**
     * 请求设置页面链接
     */
    private void requestSettingLink() {
        // The set id is captured before the thread starts; IncomeApi.getSetInfoUrl and the JSON
        // parsing run on the new thread.
        final String setId = getIntent().getStringExtra("set_id");
        new Thread(new Runnable() {

            @Override
            public void run() {
                String result = IncomeApi.getSetInfoUrl(setId);
                int code = JsonParser.getCode(result);
                if (code == 100) {
                    // Code 100 is the only case that writes url, taking the link_url field under
                    // result.
                    url = JsonParser.getDecodedField(result, "result", "link_url");
                }
                Message msg = getNewHandlerMessage();
                msg.what = 0;
                msg.arg1 = code;
                sendHandlerMessage(msg);
            }
        }).start();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Any progress dialog shown through TipUtils is dismissed before the message is handled.
        TipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            //请求链接结果
            case 0:
                // -1 and 100001 are listed explicitly but end the same as the default: every code
                // except 100 marks the page failed.
                switch (msg.arg1) {
                    case -1:
                    case 100001:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                    case 100:
                        changeLoadState(HHLoadState.SUCCESS);
                        break;
                    default:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                }
                break;
            default:
                break;
        }
    }

}
