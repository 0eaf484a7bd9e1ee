/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), which can't be had: WeChat's answer to a
 * request.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	/** errCode of an answer: done, failed, cancelled by the user. */
	public static final int ERR_OK = 0, ERR_COMM = -1, ERR_USER_CANCEL = -2;

	public int errCode;
	public String errStr;
	/** The transaction of the request answered. */
	public String transaction;
}
