package com.zenvirix.wheelview;

/**
 * 滚轮选中项改变的监听
 */
public interface OnWheelChangedListener {

	/**
	 * 选中项改变时调用
	 *
	 * @param wheel    滚轮
	 * @param oldValue 原来选中的索引
	 * @param newValue 新选中的索引
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
