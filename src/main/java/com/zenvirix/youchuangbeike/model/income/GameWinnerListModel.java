/*
 * Holds one row of string data: add_time, option name and type, an is_whether flag, key_id, and
 * the winning amount, sn and id, each reachable through a plain getter and setter. Its option and
 * winning fields use the same names as GameAnswerModel.
 */
package com.zenvirix.youchuangbeike.model.income;

public class GameWinnerListModel {

	/**
	 * add_time is stored as raw text, so any ordering or formatting by time is left to the caller.
	 */
	private String add_time;
	private String option_name;
	private String option_type;
	/**
	 * is_whether is a String, so an unset value is null rather than false, and callers must
	 * compare its text.
	 */
	private String is_whether;
	private String key_id;
	private String user_winning_amount;
	private String user_winning_sn;
	private String user_winning_id;

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getOption_name() {
		return option_name;
	}

	public void setOption_name(String option_name) {
		this.option_name = option_name;
	}

	public String getOption_type() {
		return option_type;
	}

	public void setOption_type(String option_type) {
		this.option_type = option_type;
	}

	public String getIs_whether() {
		return is_whether;
	}

	public void setIs_whether(String is_whether) {
		this.is_whether = is_whether;
	}

	public String getKey_id() {
		return key_id;
	}

	public void setKey_id(String key_id) {
		this.key_id = key_id;
	}

	public String getUser_winning_amount() {
		return user_winning_amount;
	}

	public void setUser_winning_amount(String user_winning_amount) {
		this.user_winning_amount = user_winning_amount;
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
