package com.zenvirix.youchuangbeike.imp;

/**
 * 基本回调
 * 
 */
public interface BaseCallBack {
	/**
	 * 回调
	 */
	public void callBack(Object t);
}
