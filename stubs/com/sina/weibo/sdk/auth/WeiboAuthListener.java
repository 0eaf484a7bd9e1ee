/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk), which can't be had: the answer of a sign-in.
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {

	/** values holds uid, access_token and expires_in. */
	void onComplete(Bundle values);

	void onWeiboException(WeiboException e);

	void onCancel();
}
