/*
 * Keeps one shared IWXAPI built from the application context. pay registers the order's app id and
 * copies the server-made order into a PayReq. It then hands the request to WeChat, and shows a
 * toast itself only when WeChat does not accept it.
 */
package com.zenvirix.youchuangbeike.base.account.pay;

import android.content.Context;

import com.albetia.hhbaseutils.TipUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.base.account.model.WxRechargeModel;

/**
 * 微信支付：把服务器下的微信订单发给微信。支付结果由微信交给WXPayEntryActivity，
 * 它以本地广播meet_pay_state_success、meet_pay_state_cancel、meet_pay_state_failed告诉支付页面
 */
public class WxPayHelper {

	/**
	 * Created lazily on the first getInstance call; later Context arguments are ignored.
	 */
	private static WxPayHelper instance;
	private IWXAPI api;

	private WxPayHelper(Context context) {
		// Uses the application context so the singleton never holds on to an Activity.
		api = WXAPIFactory.createWXAPI(context.getApplicationContext(), null, false);
	}

	/**
	 * synchronized so that two threads cannot each build an instance.
	 */
	public static synchronized WxPayHelper getInstance(Context context) {
		if (instance == null) {
			instance = new WxPayHelper(context);
		}
		return instance;
	}

	/**
	 * 调起微信支付，微信没有接收请求时提示支付失败
	 */
	public void pay(Context context, WxRechargeModel model) {
		// The app is registered with each order's own app id just before sending.
		api.registerApp(model.getAppid());
		PayReq req = new PayReq();
		req.appId = model.getAppid();
		req.partnerId = model.getPartnerid();
		req.prepayId = model.getPrepayid();
		req.nonceStr = model.getNoncestr();
		req.timeStamp = model.getTimestamp();
		req.packageValue = model.getPackage_value();
		req.sign = model.getSign();
		// sendReq returning false means WeChat did not take the request; no result will arrive for
		// it, so failure is reported here.
		if (!api.sendReq(req)) {
			TipUtils.getInstance().showToast(context, R.string.wx_pay_fa);
		}
	}
}
