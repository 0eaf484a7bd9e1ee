/*
 * Holds one saved payout account as five Strings with getters and setters. Its fields are a subset
 * of AccountManagerListModel's, without is_default or user_id, and AccountWithDrawModel nests it
 * as account_info.
 */
package com.zenvirix.youchuangbeike.base.account.model;

public class AccountDefaultModel {
	/**
	 * These fields are package-private, so other classes in this package can reach them without
	 * the setters.
	 */
	String user_account_id;
	String bank_name;

	String user_account;

	String account_type;

	String card_master;

	public String getUser_account_id() {
		return user_account_id;
	}

	public void setUser_account_id(String user_account_id) {
		this.user_account_id = user_account_id;
	}

	public String getUser_account() {
		return user_account;
	}

	public void setUser_account(String user_account) {
		this.user_account = user_account;
	}

	public String getAccount_type() {
		return account_type;
	}

	public void setAccount_type(String account_type) {
		this.account_type = account_type;
	}

	public String getCard_master() {
		return card_master;
	}

	public void setCard_master(String card_master) {
		this.card_master = card_master;
	}

	public String getBank_name() {
		return bank_name;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}
}
