/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), which can't be had: the app's handle on WeChat.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	/** Hands a request to WeChat; false when WeChat is not there to take it. */
	boolean sendReq(BaseReq req);
}
