/*
 * Shows the supplier review notes as a web page loaded from the "url" extra and offers a join
 * button that opens the supplier form. An isApply extra of 0 marks the user as already applied:
 * the button text changes and tapping it does nothing, while the default of 1 allows joining. A
 * RESULT_OK from the form finishes this page with RESULT_OK too.
 */
package com.zenvirix.youchuangbeike.ui.cooperation;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.youchuangbeike.R;

/** 供应商入驻-审核说明 */
public class UserSupplierApplyIntroduActivity extends HHBaseDataActivity implements View.OnClickListener{
	
	private WebView webView;
	private TextView joinText;
	private String url;
	//1表示没来申请过供应商  0表示已申请  默认为1
	private int applyFlag = 1;
	
	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.supplier);
		return false;
	}

	@Override
	public void onPageLoad() {
		// No data is fetched, so the page is marked loaded at once and the web view handles its
		// own loading.
		changeLoadState(HHLoadState.SUCCESS);
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_user_supplierapply_introdu, null);
		webView = (WebView) getViewByID(view, R.id.web_supplierapply_introduce);
		joinText = (TextView) getViewByID(view, R.id.tv_right_now_join);
		return view;
	}

	@Override
	public void initValues() {
		url = getIntent().getStringExtra("url");
		loadWebPage();
		applyFlag = getIntent().getIntExtra("isApply", 1);
		if (applyFlag == 0) {
			joinText.setText(R.string.have_apply_supplier);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK, whatever the request code, closes this page and passes success on.
		if(resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}
	private void loadWebPage() {
		final AlphaAnimation a = new AlphaAnimation(0, 1);
		a.setDuration(800);
		a.setFillAfter(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);
		// The web view stays invisible until onPageFinished, then fades in from transparent over
		// 800 ms and keeps full opacity through fillAfter.
		webView.setVisibility(View.INVISIBLE);
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				webView.setVisibility(View.VISIBLE);
				webView.setAnimation(a);
				a.start();
			}
		});
	}

	@Override
	public void initListeners() {
		joinText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.tv_right_now_join:
				if (1 == applyFlag){
					startActivityForResult(new Intent(getPageContext(),UserSupplierApplyActivity.class), 1);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Maps code 100 to SUCCESS and every other code, -1 included, to FAILED.
		switch (msg.what) {
		case 0:
			switch (msg.arg1) {
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				break;
			case -1:
				changeLoadState(HHLoadState.FAILED);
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
