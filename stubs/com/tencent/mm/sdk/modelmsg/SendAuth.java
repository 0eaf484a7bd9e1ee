/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), which can't be had: the sign-in request and
 * WeChat's answer to it, handed to the app's wxapi.WXEntryActivity.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {

	private SendAuth() {
	}

	public static class Req extends BaseReq {
		/** What the app asks to read, e.g. snsapi_userinfo. */
		public String scope;
		/** Handed back unchanged with the answer. */
		public String state;
	}

	public static class Resp extends BaseResp {
		/** With ERR_OK: the one-time code the app exchanges at WeChat's web API for a token. */
		public String code;
		/** The state of the request answered. */
		public String state;
	}
}
