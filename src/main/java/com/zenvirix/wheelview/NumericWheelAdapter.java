/*
 * Supplies the consecutive integers from minValue to maxValue, both included, as wheel item
 * strings.
 */
package com.zenvirix.wheelview;

/**
 * 数字滚轮适配器：从最小值到最大值的整数
 */
public class NumericWheelAdapter implements WheelAdapter {

	private final int minValue;
	private final int maxValue;

	/**
	 * @param minValue 最小值
	 * @param maxValue 最大值(包括)
	 */
	public NumericWheelAdapter(int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public int getItemsCount() {
		// For 1 to 12 this gives 12 items.
		return maxValue - minValue + 1;
	}

	@Override
	public String getItem(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		return String.valueOf(minValue + index);
	}

	@Override
	public int getMaximumLength() {
		// Counts characters of the decimal form, so -5 to 10 gives 2, the minus sign included.
		return Math.max(String.valueOf(minValue).length(), String.valueOf(maxValue).length());
	}
}
