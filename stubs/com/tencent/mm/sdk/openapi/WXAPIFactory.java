/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), which can't be had. WeChat is not installed
 * here: isWXAppInstalled answers no and sendReq takes nothing, unless a test sets installed. What
 * WeChat took last is kept in lastRequest.
 * Billing: WeChat Pay takes no money. A pay request (PayReq) that WeChat took is answered unpaid,
 * errCode -2 (cancelled), as WeChat answers: it opens the app's wxapi.WXPayEntryActivity, whose
 * handleIntent hands the answer (PayResp) on.
 * Sign-in: nobody is signed in to WeChat here, so a sign-in request (SendAuth.Req) is answered
 * cancelled, unless a test sets signedInUser ({openid, nickname, headimgurl}): then it answers ERR_OK
 * with a code for that user (WeixinAuth), which the server stand-in's WeChat web API redeems. The
 * answer opens the app's wxapi.WXEntryActivity, whose handleIntent hands it on as SendAuth.Resp.
 */
package com.tencent.mm.sdk.openapi;

import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.zenvirix.stub.weixin.WeixinAuth;

import org.json.JSONObject;

public final class WXAPIFactory {

	/** Whether WeChat is on the device: no, unless a test says so. */
	public static volatile boolean installed = false;
	/** The last request WeChat took. */
	public static volatile BaseReq lastRequest;
	/** The WeChat account that a sign-in gets: none, unless a test sets one. */
	public static volatile JSONObject signedInUser;
	/** The kind of answer an entry activity gets (_wxapi_command_type): a sign-in or a payment. */
	private static final int COMMAND_SENDAUTH = 1, COMMAND_PAY_BY_WX = 5;

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				// The id given is neither checked nor kept, so registering only reports installed,
				// while the WeChat SDK registers that app id with WeChat.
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
							.putExtra("_wxapi_command_type", COMMAND_PAY_BY_WX)
							.putExtra("_wxapi_baseresp_errcode", BaseResp.ERR_USER_CANCEL)
							.putExtra("_wxapi_baseresp_transaction", req.transaction)
							.putExtra("_wxapi_payresp_prepayid", ((PayReq) req).prepayId);
					// The answer is always -2 (cancelled), whatever the request holds, unlike
					// WeChat, where the user's payment decides the errCode.
					context.startActivity(answer);
				} else if (req instanceof SendAuth.Req) {
					JSONObject user = signedInUser;
					// WeChat, another app, opens the entry activity through the system, not through the
					// context this handle was made with (the app may keep the handle of a screen long gone)
					Context app = ActivityThread.currentApplication();
					Intent answer = new Intent().setClassName(app, app.getPackageName() + ".wxapi.WXEntryActivity")
							.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
							.putExtra("_wxapi_command_type", COMMAND_SENDAUTH)
							.putExtra("_wxapi_baseresp_errcode", user == null ? BaseResp.ERR_USER_CANCEL : BaseResp.ERR_OK)
							.putExtra("_wxapi_baseresp_transaction", req.transaction)
							.putExtra("_wxapi_sendauth_resp_token", user == null ? null : WeixinAuth.codeFor(user))
							.putExtra("_wxapi_sendauth_resp_state", ((SendAuth.Req) req).state);
					app.startActivity(answer);
				}
				// Any other request, such as a SendMessageToWX.Req share, is only kept in
				// lastRequest and never answered, unlike WeChat, which answers shares too.
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra("_wxapi_baseresp_errcode")) {
					return false;
				}
				BaseResp resp;
				if (intent.getIntExtra("_wxapi_command_type", 0) == COMMAND_SENDAUTH) {
					SendAuth.Resp auth = new SendAuth.Resp();
					auth.code = intent.getStringExtra("_wxapi_sendauth_resp_token");
					auth.state = intent.getStringExtra("_wxapi_sendauth_resp_state");
					resp = auth;
				} else {
					PayResp pay = new PayResp();
					pay.prepayId = intent.getStringExtra("_wxapi_payresp_prepayid");
					resp = pay;
				}
				resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", BaseResp.ERR_COMM);
				resp.transaction = intent.getStringExtra("_wxapi_baseresp_transaction");
				handler.onResp(resp);
				return true;
			}
		};
	}
}
