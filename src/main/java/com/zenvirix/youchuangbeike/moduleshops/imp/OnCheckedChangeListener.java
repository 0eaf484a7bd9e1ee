/*
 * Callback that reports a list position with its choice flag, which is passed as a String.
 */
package com.zenvirix.youchuangbeike.moduleshops.imp;

public interface OnCheckedChangeListener {
	void CheckedChangeListener(int position, String isChoose);
}
