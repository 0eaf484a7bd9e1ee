/*
 * Carries the string fields for one game answer: option id, name and type, goods_id, amount
 * fields, an is_fees_enough flag and a winning id and sn, each behind a plain getter and setter.
 * The option and winning field names match those in GameWinnerListModel.
 */
package com.zenvirix.youchuangbeike.model.income;

public class GameAnswerModel {

	private String option_id;
	private String option_name;
	private String goods_id;
	/**
	 * user_winning_amount and pay_amount are kept as text, so comparing or summing them requires
	 * the caller to parse them first; nothing here rejects non-numeric input.
	 */
	private String user_winning_amount;
	private String option_type;
	/**
	 * is_fees_enough is a String flag rather than a boolean, so callers must compare its text, and
	 * an unset value reads as null.
	 */
	private String is_fees_enough;
	private String pay_amount;
	private String user_winning_sn;
	private String user_winning_id;

	public String getOption_id() {
		return option_id;
	}

	public void setOption_id(String option_id) {
		this.option_id = option_id;
	}

	public String getOption_name() {
		return option_name;
	}

	public void setOption_name(String option_name) {
		this.option_name = option_name;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getUser_winning_amount() {
		return user_winning_amount;
	}

	public void setUser_winning_amount(String user_winning_amount) {
		this.user_winning_amount = user_winning_amount;
	}

	public String getOption_type() {
		return option_type;
	}

	public void setOption_type(String option_type) {
		this.option_type = option_type;
	}

	public String getIs_fees_enough() {
		return is_fees_enough;
	}

	public void setIs_fees_enough(String is_fees_enough) {
		this.is_fees_enough = is_fees_enough;
	}

	public String getPay_amount() {
		return pay_amount;
	}

	public void setPay_amount(String pay_amount) {
		this.pay_amount = pay_amount;
	}

	public String getUser_winning_sn() {
		return user_winning_sn;
	}

	public void setUser_winning_sn(String user_winning_sn) {
		this.user_winning_sn = user_winning_sn;
	}

	public String getUser_winning_id() {
		return user_winning_id;
	}

	public void setUser_winning_id(String user_winning_id) {
		this.user_winning_id = user_winning_id;
	}

}
