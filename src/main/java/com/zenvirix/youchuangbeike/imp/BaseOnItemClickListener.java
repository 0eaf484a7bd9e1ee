package com.zenvirix.youchuangbeike.imp;

/**
 * 基本Item点击接口
 *
 */
public interface BaseOnItemClickListener {
	/** 当前Item点击事件 */
	public void onItemClicked(int position);
}
