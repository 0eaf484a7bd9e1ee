/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), which can't be had. WeChat is not installed
 * here: isWXAppInstalled answers no and sendReq takes nothing, unless a test sets installed. What
 * WeChat took last is kept in lastRequest.
 * Billing: WeChat Pay takes no money. A pay request (PayReq) that WeChat took is answered unpaid,
 * errCode -2 (cancelled), as WeChat answers: it opens the app's wxapi.WXPayEntryActivity, whose
 * handleIntent hands the answer (PayResp) on.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public final class WXAPIFactory {

	/** Whether WeChat is on the device: no, unless a test says so. */
	public static volatile boolean installed = false;
	/** The last request WeChat took. */
	public static volatile BaseReq lastRequest;

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return installed;
			}

			@Override
			public boolean isWXAppInstalled() {
				return installed;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				if (!installed) {
					return false;
				}
				lastRequest = req;
				if (req instanceof PayReq) {
					Intent answer = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
							.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
							.putExtra("_wxapi_baseresp_errcode", BaseResp.ERR_USER_CANCEL)
							.putExtra("_wxapi_baseresp_transaction", req.transaction)
							.putExtra("_wxapi_payresp_prepayid", ((PayReq) req).prepayId);
					context.startActivity(answer);
				}
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra("_wxapi_baseresp_errcode")) {
					return false;
				}
				PayResp resp = new PayResp();
				resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", BaseResp.ERR_COMM);
				resp.transaction = intent.getStringExtra("_wxapi_baseresp_transaction");
				resp.prepayId = intent.getStringExtra("_wxapi_payresp_prepayid");
				handler.onResp(resp);
				return true;
			}
		};
	}
}
