package com.zenvirix.youchuangbeike.imp;

import android.os.Bundle;

/**
 * 向Acitivty 传值用的。
 */
public interface OnSendClickListener {
	/*
	传值
	 */
	public void onSendClick(Bundle bundle);
}
