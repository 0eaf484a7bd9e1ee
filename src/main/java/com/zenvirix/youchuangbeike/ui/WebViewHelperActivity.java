/*
 * Shows a help page in a WebView whose address comes either from the "url" extra or from a
 * background request keyed by the "helper_id" extra. The request thread stores the returned link
 * in url and posts a what=0 message carrying the response code. processHandlerMsg turns that code
 * into a success or failure load state. loadWebPage loads url into a hidden WebView and fades it
 * in once the page has finished loading.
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

import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseWebActivity;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.base.setting.ClientIdReporter;

public class WebViewHelperActivity extends HHBaseWebActivity {

    /**
     * Page address, set from the intent in initOnCreate or, on code 100, by the worker in
     * requestHelperLink; loadWebPage reads it.
     */
    private String url;

    private WebView webView;

    @Override
    public boolean initOnCreate() {
        setPageTitle(getIntent().getStringExtra("title"));
        url = getIntent().getStringExtra("url");
        // A non-empty url extra marks the page loaded at once and returns true; a missing or empty
        // one returns false.
        if (!TextUtils.isEmpty(url)) {
            changeLoadState(HHLoadState.SUCCESS);
            return true;
        }
        return false;
    }

    @Override
    public void onPageLoad() {
        requestHelperLink();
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
        // Fades from fully transparent to opaque over 800 ms; fill-after keeps the WebView opaque
        // once the animation ends.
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
                // Each finished page load sets the success state, makes the WebView visible and
                // then runs the fade-in.
                changeLoadState(HHLoadState.SUCCESS);
                webView.setVisibility(View.VISIBLE);
                webView.setAnimation(alphaAnimation);
                alphaAnimation.start();
            }
        });
    }

    /**
     * 请求帮助页面链接
     */
    private void requestHelperLink() {
        // The extra is read before the worker starts; the request and the JSON parsing run on the
        // new thread.
        final String helperId = getIntent().getStringExtra("helper_id");
        new Thread(new Runnable() {

            @Override
            public void run() {
                String result = ClientIdReporter.getHelperInfo(helperId);
                int code = JsonParser.getCode(result);
                if (code == 100) {
                    // Only a code of 100 replaces url, taking link_url from the result object; any
                    // other code leaves the previous value.
                    url = JsonParser.getDecodedField(result, "result", "link_url");
                }
                // The code is posted on every outcome so processHandlerMsg can choose the load
                // state on the handler side.
                Message msg = getNewHandlerMessage();
                msg.what = 0;
                msg.arg1 = code;
                sendHandlerMessage(msg);
            }
        }).start();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        switch (msg.what) {
            //请求链接结果
            case 0:
                // Only 100 counts as success; -1 and every other code mark the page failed.
                switch (msg.arg1) {
                    case -1:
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
