/*
 * Splits a cart into two lists of ShopsShoppingCartGoodsListModel, goods_list and
 * invalid_goods_list. Both are null until set, and each setter stores the list reference it is
 * given, so the getter returns that same object and changes made through either reference are seen
 * by both.
 */
package com.zenvirix.youchuangbeike.moduleshops.model;

import java.util.ArrayList;

/**
 * 购物车
 */
public class ShopsShoppingCartModel {
	/** 有效的商品列表 */
	private ArrayList<ShopsShoppingCartGoodsListModel> goods_list;
	/** 失效的商品列表 */
	private ArrayList<ShopsShoppingCartGoodsListModel> invalid_goods_list;

	public ArrayList<ShopsShoppingCartGoodsListModel> getInvalid_goods_list() {
		return invalid_goods_list;
	}

	public void setInvalid_goods_list(
			ArrayList<ShopsShoppingCartGoodsListModel> invalid_goods_list) {
		this.invalid_goods_list = invalid_goods_list;
	}

	public ArrayList<ShopsShoppingCartGoodsListModel> getGoods_list() {
		return goods_list;
	}

	public void setGoods_list(
			ArrayList<ShopsShoppingCartGoodsListModel> goods_list) {
		this.goods_list = goods_list;
	}

}
