/*
 * Stand-in for the QQ SDK (com.tencent.tauth), which can't be had: the answer of a QQ sign-in or
 * profile request.
 */
package com.tencent.tauth;

public interface IUiListener {

	/** The answer, a JSONObject. */
	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
