/*
 * Records price and stock for one combination of up to two specification values, identified by
 * first_specification_value_id and second_specification_value_id. Besides stock and price it holds
 * a points value and a favorable price. Every field is a String, so the caller parses any number
 * it needs. The class is Serializable, and all its fields are Strings.
 */
package com.zenvirix.youchuangbeike.moduleshops.model;

import java.io.Serializable;

/**
 * 库存商品列表
 */
public class ShopsStockPriceListModel implements Serializable {
	/** 第一个规格值主键 */
	private String first_specification_value_id;
	/** 第二个规格值主键 */
	private String second_specification_value_id;
	/** 商品库存 */
	private String goods_stock;
	/** 商品价格 */
	private String goods_price;
	/** 商品积分 */
	private String goods_point;

	/**
	 * 优惠价格
	 */
    private String favorable_price;

	/**
	 * Stock is returned as text, so a caller must parse it before checking it against a quantity.
	 */
	public String getGoods_stock() {
		return goods_stock;
	}

	public void setGoods_stock(String goods_stock) {
		this.goods_stock = goods_stock;
	}

	public String getGoods_price() {
		return goods_price;
	}

	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}

	public String getSecond_specification_value_id() {
		return second_specification_value_id;
	}

	public void setSecond_specification_value_id(
			String second_specification_value_id) {
		this.second_specification_value_id = second_specification_value_id;
	}

	public String getFirst_specification_value_id() {
		return first_specification_value_id;
	}

	public void setFirst_specification_value_id(
			String first_specification_value_id) {
		this.first_specification_value_id = first_specification_value_id;
	}

	public String getGoods_point() {
		return goods_point;
	}

	public void setGoods_point(String goods_point) {
		this.goods_point = goods_point;
	}

	/**
	 * The favorable price is kept separately from goods_price, and this class does not choose
	 * between the two.
	 */
	public String getFavorable_price() {
		return favorable_price;
	}

	public void setFavorable_price(String favorable_price) {
		this.favorable_price = favorable_price;
	}
}
