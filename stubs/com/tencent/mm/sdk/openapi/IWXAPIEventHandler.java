/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), which can't be had: what takes WeChat's answers
 * in the app's entry activity (IWXAPI.handleIntent).
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

	void onResp(BaseResp resp);
}
