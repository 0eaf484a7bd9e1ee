/*
 * Holds three String fields, all of which also appear on AccountWithDrawModel, stored and returned
 * unchanged through getters and setters. is_set_pay_pwd is a text flag rather than a boolean.
 */
package com.zenvirix.youchuangbeike.base.account.model;

public class AccountUserFeesModel {
	private String user_fees;

	private String is_set_pay_pwd;

	private String consumption_fees;

	public String getIs_set_pay_pwd() {
		return is_set_pay_pwd;
	}

	public void setIs_set_pay_pwd(String is_set_pay_pwd) {
		this.is_set_pay_pwd = is_set_pay_pwd;
	}

	public String getConsumption_fees() {
		return consumption_fees;
	}

	public void setConsumption_fees(String consumption_fees) {
		this.consumption_fees = consumption_fees;
	}

	public String getUser_fees() {
		return user_fees;
	}

	public void setUser_fees(String user_fees) {
		this.user_fees = user_fees;
	}
}
