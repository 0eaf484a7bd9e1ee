/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), which can't be had. Billing: it
 * opens no cashier and takes no money. Every payment answers unpaid: resultStatus 6001 (the user
 * left the cashier), or 4000 (the payment failed) for an empty order. Only a test's own call to
 * answerPaid(true) makes it answer 9000 (paid).
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

	private static volatile boolean paid = false;

	/**
	 * The activity is ignored here; the real PayTask keeps it to open its cashier.
	 */
	public PayTask(Activity activity) {
	}

	/** For tests only: whether the next payments answer paid (9000). */
	public static void answerPaid(boolean answer) {
		paid = answer;
	}

	/**
	 * Pays the signed order and answers as the SDK does: resultStatus, memo and result.
	 */
	public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
		Map<String, String> result = new HashMap<>();
		if (TextUtils.isEmpty(orderInfo)) {
			result.put("resultStatus", "4000");
			result.put("memo", "订单支付失败");
		} else if (paid) {
			result.put("resultStatus", "9000");
			result.put("memo", "");
		} else {
			result.put("resultStatus", "6001");
			result.put("memo", "用户中途取消");
		}
		result.put("result", "");
		return result;
	}
}
