/*
 * Plain holder for one account change record, with every field kept as a String behind a matching
 * getter and setter and no parsing or validation. AccountCashListActivity builds lists of it with
 * ModelUtils.getModelList from the change-record response and passes them to CashListAdapter.
 */
package com.zenvirix.youchuangbeike.base.account.model;

public class AccountCashListModel {

	/**
	 * These fields have no access modifier, so other code in this package can read or assign them
	 * without the setters.
	 */
	String log_id;

	String log_desc;

	/**
	 * The amount, the balance and is_income stay as raw text; any numeric or yes/no reading is
	 * left to the code that displays them.
	 */
	String account_change_fees;

	String account_balance;

	String is_income;

	String change_type;

	String account_type;

	String add_time;

	String log_title;

	public String getLog_id() {
		return log_id;
	}

	public void setLog_id(String log_id) {
		this.log_id = log_id;
	}

	public String getLog_desc() {
		return log_desc;
	}

	public void setLog_desc(String log_desc) {
		this.log_desc = log_desc;
	}

	public String getAccount_change_fees() {
		return account_change_fees;
	}

	public void setAccount_change_fees(String account_change_fees) {
		this.account_change_fees = account_change_fees;
	}

	public String getAccount_balance() {
		return account_balance;
	}

	public void setAccount_balance(String account_balance) {
		this.account_balance = account_balance;
	}

	public String getIs_income() {
		return is_income;
	}

	public void setIs_income(String is_income) {
		this.is_income = is_income;
	}

	public String getChange_type() {
		return change_type;
	}

	public void setChange_type(String change_type) {
		this.change_type = change_type;
	}

	public String getAccount_type() {
		return account_type;
	}

	public void setAccount_type(String account_type) {
		this.account_type = account_type;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getLog_title() {
		return log_title;
	}

	public void setLog_title(String log_title) {
		this.log_title = log_title;
	}
}
