/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), which can't be had: the sign-in request.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class SendAuth {

	private SendAuth() {
	}

	public static class Req extends BaseReq {
		/** What the app asks to read, e.g. snsapi_userinfo. */
		public String scope;
		/** Handed back unchanged with the answer. */
		public String state;
	}
}
