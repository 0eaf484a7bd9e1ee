/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), which can't be had: WeChat's answer to a pay
 * request, handed to the app's wxapi.WXPayEntryActivity.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
	/** The prepay id of the request answered. */
	public String prepayId;
}
