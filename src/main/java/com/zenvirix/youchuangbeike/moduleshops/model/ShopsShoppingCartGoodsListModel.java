/*
 * Carries one line of a shopping cart as plain String fields: cart and goods keys, name, price,
 * quantity, photo, stock, add time, up to two specification name and value pairs, a market price
 * and a check flag. Every field is a String, so callers must parse numeric values such as
 * goods_price, buy_num and stock_num themselves. The getters and setters only read and write the
 * matching field. is_check carries the base library's Ignore annotation, which no other field here
 * has.
 */
package com.zenvirix.youchuangbeike.moduleshops.model;

import com.albetia.hhbaseutils.imp.Ignore;

/**
 * 商品列表
 */
public class ShopsShoppingCartGoodsListModel {

	/** 购物车主键 */
	private String shop_cart_id;
	/** 商品主键 */
	private String goods_id;
	/** 商品名称 */
	private String goods_name;
	/** 价格 */
	private String goods_price;
	/** 购买数量 */
	private String buy_num;
	/** 商品图片 */
	private String goods_photo;

	/** 商品库存 */
	private String stock_num;
	/** 添加时间 */
	private String add_time;
	/** 第一个规格名 */
	private String first_specification_name;
	/** 第一个商品规格 */
	private String first_specification_value_name;
	/** 第二个规格名 */
	private String second_specification_name;
	/** 第二个商品规格 */
	private String second_specification_value_name;
	/** 原价 */
	private String market_price;
	/** 是否选中 */
	@Ignore
	private String is_check;

	/**
	 * No default is assigned to is_check, so this returns null until setIs_check has been called
	 * on the object.
	 */
	public String getIs_check() {
		return is_check;
	}

	public void setIs_check(String is_check) {
		this.is_check = is_check;
	}

	public String getSecond_specification_value_name() {
		return second_specification_value_name;
	}

	public void setSecond_specification_value_name(
			String second_specification_value_name) {
		this.second_specification_value_name = second_specification_value_name;
	}

	public String getSecond_specification_name() {
		return second_specification_name;
	}

	public void setSecond_specification_name(String second_specification_name) {
		this.second_specification_name = second_specification_name;
	}

	public String getFirst_specification_value_name() {
		return first_specification_value_name;
	}

	public void setFirst_specification_value_name(
			String first_specification_value_name) {
		this.first_specification_value_name = first_specification_value_name;
	}

	public String getFirst_specification_name() {
		return first_specification_name;
	}

	public void setFirst_specification_name(String first_specification_name) {
		this.first_specification_name = first_specification_name;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	/**
	 * market_price is stored beside goods_price, so a screen can show both; the class does not
	 * compare or check the two.
	 */
	public String getMarket_price() {
		return market_price;
	}

	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}

	public String getStock_num() {
		return stock_num;
	}

	public void setStock_num(String stock_num) {
		this.stock_num = stock_num;
	}

	public String getGoods_photo() {
		return goods_photo;
	}

	public void setGoods_photo(String goods_photo) {
		this.goods_photo = goods_photo;
	}

	/**
	 * The quantity is kept as text, so a caller must parse it before doing arithmetic; a null or
	 * non-numeric value is passed through unchanged.
	 */
	public String getBuy_num() {
		return buy_num;
	}

	public void setBuy_num(String buy_num) {
		this.buy_num = buy_num;
	}

	public String getGoods_price() {
		return goods_price;
	}

	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getShop_cart_id() {
		return shop_cart_id;
	}

	public void setShop_cart_id(String shop_cart_id) {
		this.shop_cart_id = shop_cart_id;
	}

}
