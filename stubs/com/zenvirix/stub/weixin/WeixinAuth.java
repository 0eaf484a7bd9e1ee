/*
 * Stand-in for WeChat's own side of a sign-in (its open platform), which can't be had: the one-time
 * codes it gives an app for the WeChat user who signed in. The WeChat SDK stand-in (WXAPIFactory)
 * takes a code here when it answers a SendAuth.Req; the server stand-in's WeChat web API
 * (sns/oauth2/access_token in AccountRoutes) redeems it. Both run in one JVM; codes are kept in memory.
 */
package com.zenvirix.stub.weixin;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class WeixinAuth {

	private static final Map<String, JSONObject> codes = new HashMap<>();

	private WeixinAuth() {
	}

	/** A new code for the WeChat user ({openid, nickname, headimgurl}). */
	public static synchronized String codeFor(JSONObject user) {
		String code = UUID.randomUUID().toString().replace("-", "");
		// Codes never expire here; WeChat's own lapse if unused for a few minutes.
		codes.put(code, user);
		return code;
	}

	/** The user the code was given for; null for a code never given or already redeemed. */
	public static synchronized JSONObject redeem(String code) {
		return codes.remove(code);
	}
}
