/*
 * Another change-record holder with the same field names as AccountCashListModel minus change_type
 * and account_type. All fields are private Strings, reached only through getters and setters.
 * Nothing converts the amount, balance or time strings, so callers get back exactly what was set.
 */
package com.zenvirix.youchuangbeike.base.account.model;

public class AccountDetailModel {
	private String account_balance;
	private String account_change_fees;
	private String add_time;
	/**
	 * is_income is a text flag, not a boolean; its values are whatever the code that sets it
	 * supplies.
	 */
	private String is_income;
	private String log_desc;
	private String log_title;
	private String log_id;
	public String getIs_income() {
		return is_income;
	}
	public void setIs_income(String is_income) {
		this.is_income = is_income;
	}
	public String getAccount_balance() {
		return account_balance;
	}
	public void setAccount_balance(String account_balance) {
		this.account_balance = account_balance;
	}
	public String getAccount_change_fees() {
		return account_change_fees;
	}
	public void setAccount_change_fees(String account_change_fees) {
		this.account_change_fees = account_change_fees;
	}
	public String getAdd_time() {
		return add_time;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
	public String getLog_desc() {
		return log_desc;
	}
	public void setLog_desc(String log_desc) {
		this.log_desc = log_desc;
	}
	public String getLog_title() {
		return log_title;
	}
	public void setLog_title(String log_title) {
		this.log_title = log_title;
	}
	public String getLog_id() {
		return log_id;
	}
	public void setLog_id(String log_id) {
		this.log_id = log_id;
	}


}
