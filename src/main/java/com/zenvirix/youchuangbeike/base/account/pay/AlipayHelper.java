/*
 * Starts an Alipay payment on a new thread because PayTask.payV2 blocks until the Alipay flow
 * returns. When the status is not success, a cancel or fail toast is shown on the handler's
 * thread. The status is then always delivered to the page as an SDK_PAY_FLAG message.
 */
package com.zenvirix.youchuangbeike.base.account.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.albetia.hhbaseutils.TipUtils;
import com.alipay.sdk.app.PayTask;
import com.zenvirix.youchuangbeike.R;

import java.util.Map;

/**
 * 支付宝支付：在子线程中调起支付宝，结果状态(resultStatus)以what为{@link #SDK_PAY_FLAG}的消息发给页面的Handler；
 * 没有支付成功时提示取消或失败
 */
public class AlipayHelper {

	/** 支付结果消息的what，obj为resultStatus */
	public static final int SDK_PAY_FLAG = 10000;

	/**
	 * @param activity  调起支付宝的页面
	 * @param handler   接收结果的Handler
	 * @param orderInfo 服务器签好名的订单信息
	 */
	public static void pay(final Activity activity, final Handler handler, final String orderInfo) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Blocks this worker thread until the Alipay flow returns its result map.
				Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
				final String resultStatus = result.get("resultStatus");
				if (!isPaySuccess(resultStatus)) {
					// The toast is posted to the handler so that it runs on the handler's looper
					// thread and not on this worker.
					handler.post(new Runnable() {
						@Override
						public void run() {
							// 6001：用户中途取消
							TipUtils.getInstance().showToast(activity,
									"6001".equals(resultStatus) ? R.string.alipay_pay_cancel : R.string.alipay_pay_fail);
						}
					});
				}
				// This message is sent on success and failure alike, so the receiving page must
				// test msg.obj with isPaySuccess.
				Message msg = handler.obtainMessage(SDK_PAY_FLAG, resultStatus);
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 是否支付成功：resultStatus为9000
	 */
	public static boolean isPaySuccess(String resultStatus) {
		// A null status counts as failure because the comparison starts from the constant.
		return "9000".equals(resultStatus);
	}
}
