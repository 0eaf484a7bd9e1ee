/*
 * Both entry points pass the intent to the SDK, which reports through onResp. Each result sends
 * exactly one broadcast, with no extras, and then finishes the page.
 */
package com.zenvirix.youchuangbeike.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果的回调页面(微信按包名.wxapi.WXPayEntryActivity打开)：
 * 把结果以本地广播meet_pay_state_success、meet_pay_state_cancel、meet_pay_state_failed发给支付页面后关闭
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, null, false);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent in step with the newest result when the page is reused.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onResp(BaseResp resp) {
		String action;
		switch (resp.errCode) {
		case BaseResp.ERR_OK:
			action = "meet_pay_state_success";
			break;
		case BaseResp.ERR_USER_CANCEL:
			action = "meet_pay_state_cancel";
			break;
		// Every code other than success and user cancel, including unknown ones, counts as a
		// failure.
		default:
			action = "meet_pay_state_failed";
			break;
		}
		LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(action));
		finish();
	}
}
