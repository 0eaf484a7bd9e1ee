/*
 * Shows the promotion-income entry page. loadMainInfo fetches the spread settings on a worker
 * thread and, on code 100, stores the rules URL and two description texts. On the UI thread,
 * processHandlerMsg maps the code to a load state and, on success, updateViews shows the texts and
 * loads the rules page into the WebView. Both entry buttons open their list pages only for a
 * logged-in user; otherwise they open the login page.
 */
package com.zenvirix.youchuangbeike.ui.income;

import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.api.IncomeApi;
import com.zenvirix.youchuangbeike.api.JsonParser;
import com.zenvirix.youchuangbeike.ui.login.LoginActivity;
import com.zenvirix.youchuangbeike.utils.UserPrefs;

/**
 * 推广赚钱
 *
 */
public class SpreadMainActivity extends HHBaseDataActivity implements
		View.OnClickListener {

	private TextView registText, codeText;
	private TextView registDescText, codeDescText;
	private WebView rulesWebView;
	/**
	 * Assigned on the worker thread only when the code is 100. They are read in updateViews, which
	 * runs only after a 100 message.
	 */
	private String rulesUrl, qrCodeTitle, registTitle;

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.promotion_income);
		return false;
	}

	@Override
	public void onPageLoad() {
		loadMainInfo();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_spread_main, null);
		registText = (TextView) getViewByID(view, R.id.tv_spread_main_regist);
		codeText = (TextView) getViewByID(view, R.id.tv_spread_main_code);
		codeDescText = (TextView) getViewByID(view, R.id.tv_spread_main_code_desc);
		registDescText = (TextView) getViewByID(view, R.id.tv_spread_main_regist_desc);
		rulesWebView = (WebView) getViewByID(view, R.id.wv_spread_main);
		return view;
	}

	@Override
	public void initValues() {

	}

	@Override
	public void initListeners() {
		registText.setOnClickListener(this);
		codeText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// When logged out, any click goes to login whichever view was tapped.
		if (!UserPrefs.isLogin(getPageContext())) {
			startActivity(new Intent(getPageContext(), LoginActivity.class));
		} else {
			switch (v.getId()) {
			case R.id.tv_spread_main_regist: // 推广注册
				startActivity(new Intent(getPageContext(),
						SpreadRegistListActivity.class));
				break;
			case R.id.tv_spread_main_code: // 推广扫码
				startActivity(new Intent(getPageContext(), SpreadCodeListActivity.class));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 加载信息
	 */
	private void loadMainInfo() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = IncomeApi.getSpreadSet();
				int code = JsonParser.getCode(result);
				if (100 == code) {
					// Each field is read from the "result" object of the response and decoded by
					// getDecodedField.
					rulesUrl = JsonParser.getDecodedField(result , "result" , "rules_url");
					qrCodeTitle = JsonParser.getDecodedField(result , "result" , "qr_code_title");
					registTitle = JsonParser.getDecodedField(result , "result" , "regist_title");
				}
				// The message is sent whatever the code, so the page leaves its loading state on
				// failure too.
				Message msg = getNewHandlerMessage();
				msg.what = 0;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}
	
	/**
	 * 更新视图
	 */
	private void updateViews(){
		setupWebView();
		registDescText.setText(registTitle);
		codeDescText.setText(qrCodeTitle);
	}

	/**
	 * 设置 WebView
	 */
	private void setupWebView() {
		rulesWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link is loaded inside this WebView, and returning true tells it the
				// navigation was handled here.
				view.loadUrl(url);
				return true;
			}
		});
		rulesWebView.loadUrl(rulesUrl);
		rulesWebView.getSettings().setJavaScriptEnabled(true);
		rulesWebView.getSettings().setDomStorageEnabled(true);
		// The check is strictly greater than Lollipop, so compatibility mixed-content mode is set
		// from API 22 up; API 21 keeps the default mode.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
			rulesWebView.getSettings().setMixedContentMode(
					WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		switch (msg.what) {
		case 0:
			switch (msg.arg1) {
			// -1 is treated as a failure, 100 as success, and any other code as an empty result.
			case  -1:
				changeLoadState(HHLoadState.FAILED);
				break;
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				updateViews();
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
