/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), which can't be had: a request to WeChat, the
 * common type of SendAuth.Req and SendMessageToWX.Req that IWXAPI.sendReq takes.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
	/** The request's own id, answered back with its result. */
	public String transaction;
}
