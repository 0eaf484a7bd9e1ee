package com.zenvirix.youchuangbeike.moduleshops.imp;

public interface OnGoodsChooseOkListener {

	/**
	 * Reports the action ("1" cart, "2" buy), the buy count and the two specification value
	 * positions (-1 when the goods has no such specification) in one call.
	 */
	void onChooseOk(String actionType, int buyNum, int firstSpeIndex, int secondSpeIndex);
}
