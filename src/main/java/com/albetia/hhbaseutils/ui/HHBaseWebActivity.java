/*
 * Searches the page content depth first for the first WebView each time one is needed, rather than
 * keeping a field. The back key steps through that view's history before closing the screen, and
 * onDestroy destroys it before the base class teardown.
 */
package com.albetia.hhbaseutils.ui;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * 显示网页的Activity：返回键先回到网页的上一页，网页没有上一页时才关闭页面
 */
public abstract class HHBaseWebActivity extends HHBaseDataActivity {

	@Override
	public void onBackPressed() {
		WebView webView = findWebView(getBaseContainerLayout());
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		WebView webView = findWebView(getBaseContainerLayout());
		if (webView != null) {
			webView.destroy();
		}
		super.onDestroy();
	}

	/** 在页面内容中找到网页 */
	private WebView findWebView(View view) {
		// When several WebViews exist, the first one in child order wins.
		if (view instanceof WebView) {
			return (WebView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				WebView webView = findWebView(group.getChildAt(i));
				if (webView != null) {
					return webView;
				}
			}
		}
		return null;
	}
}
