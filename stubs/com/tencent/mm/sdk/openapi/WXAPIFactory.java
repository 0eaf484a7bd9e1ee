/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), which can't be had. WeChat is not installed
 * here: isWXAppInstalled answers no and sendReq takes nothing, unless a test sets installed. What
 * WeChat took last is kept in lastRequest.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class WXAPIFactory {

	/** Whether WeChat is on the device: no, unless a test says so. */
	public static volatile boolean installed = false;
	/** The last request WeChat took. */
	public static volatile BaseReq lastRequest;

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return installed;
			}

			@Override
			public boolean isWXAppInstalled() {
				return installed;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				if (!installed) {
					return false;
				}
				lastRequest = req;
				return true;
			}
		};
	}
}
