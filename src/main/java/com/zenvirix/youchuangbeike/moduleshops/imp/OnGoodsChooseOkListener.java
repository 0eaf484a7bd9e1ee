package com.zenvirix.youchuangbeike.moduleshops.imp;

public interface OnGoodsChooseOkListener {

	/**
	 * Reports the goods id, two positions and the buy count in one call.
	 */
	void onChooseOk(String goodsId, int firstPosition, int secPosition, int buyCount);
}
