/*
 * Holds one recommended product as plain strings, with no logic. Price and buyer count stay as
 * text, so any arithmetic or formatting must parse them and cope with null, which every field is
 * until set.
 */
package com.zenvirix.youchuangbeike.model;

/**
 * 首页推荐商品
 */
public class MainPageInfoGoodsModel {
	/** 商品id */
	private String goods_id;
	/** 商品名称 */
	private String goods_name;
	/** 缩略图 */
	private String thumb_img;
	/** 会员价 */
	private String member_price;
	/** 是否特价 1：是 */
	private String is_special;
	/** 购买人数 */
	private String user_count;

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getThumb_img() {
		return thumb_img;
	}

	public void setThumb_img(String thumb_img) {
		this.thumb_img = thumb_img;
	}

	public String getMember_price() {
		return member_price;
	}

	public void setMember_price(String member_price) {
		this.member_price = member_price;
	}

	/**
	 * Compared as text; null or any value other than "1" means not special.
	 */
	public String getIs_special() {
		return is_special;
	}

	public void setIs_special(String is_special) {
		this.is_special = is_special;
	}

	public String getUser_count() {
		return user_count;
	}

	public void setUser_count(String user_count) {
		this.user_count = user_count;
	}
}
