/*
 * Carries one giveaway history row as String fields with plain accessors. It holds the giveaway,
 * sign-up and goods ids, a stage number, a nickname, a head image, and prize and receive flags.
 */
package com.zenvirix.youchuangbeike.model.givecenter;

public class GiveCenterHistoryListModel {
	private String goods_give_id;
	/**
	 * goods_give_sign_up_id, goods_give_id and goods_id are independent strings; nothing here
	 * checks that they refer to each other.
	 */
	private String goods_give_sign_up_id;
	private String stage_num;
	private String nick_name;
	private String head_img;
	/**
	 * is_prize and is_receive are text flags, and nothing stops is_receive being set on a row
	 * whose is_prize says no prize.
	 */
	private String is_prize;
	private String is_receive;
	private String goods_id;
	
	public String getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	public String getIs_receive() {
		return is_receive;
	}
	public void setIs_receive(String is_receive) {
		this.is_receive = is_receive;
	}
	public String getIs_prize() {
		return is_prize;
	}
	public void setIs_prize(String is_prize) {
		this.is_prize = is_prize;
	}
	public String getStage_num() {
		return stage_num;
	}
	public void setStage_num(String stage_num) {
		this.stage_num = stage_num;
	}
	/**
	 * @return the nick_name
	 */
	public String getNick_name() {
		return nick_name;
	}
	/**
	 * @param nick_name the nick_name to set
	 */
	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}
	/**
	 * @return the head_img
	 */
	public String getHead_img() {
		return head_img;
	}
	/**
	 * @param head_img the head_img to set
	 */
	public void setHead_img(String head_img) {
		this.head_img = head_img;
	}
	public String getGoods_give_id() {
		return goods_give_id;
	}
	public void setGoods_give_id(String goods_give_id) {
		this.goods_give_id = goods_give_id;
	}
	public String getGoods_give_sign_up_id() {
		return goods_give_sign_up_id;
	}
	public void setGoods_give_sign_up_id(String goods_give_sign_up_id) {
		this.goods_give_sign_up_id = goods_give_sign_up_id;
	}
	
}
