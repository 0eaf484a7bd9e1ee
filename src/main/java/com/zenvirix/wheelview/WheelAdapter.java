package com.zenvirix.wheelview;

/**
 * 滚轮适配器
 * 
 * 
 */
public interface WheelAdapter {

	/**
	 * 获取适配器中元素的数量
	 * 
	 * @return 元素个数
	 */
	public int getItemsCount();

	/**
	 * 获取一个适配器元素
	 * 
	 * @param index
	 *            元素索引
	 * @return 元素字符串
	 */
	public String getItem(int index);

	/**
	 * 获取适配器元素的最大长度
	 * 
	 * @return 最大长度
	 */
	public int getMaximumLength();

}
