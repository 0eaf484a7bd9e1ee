/*
 * Holds the withdrawal form data: fee and charge strings, a login name, warning and description
 * texts, a pay-password flag, and the nested default account. The String fields are
 * package-private, while account_info is a private AccountDefaultModel reached only through its
 * accessors. Every value comes back exactly as it was set, with no parsing.
 */
package com.zenvirix.youchuangbeike.base.account.model;

import com.albetia.hhbaseutils.imp.InstanceModel;

public class AccountWithDrawModel {
	String user_fees;
	String login_name;
	String warn;
	String is_set_pay_pwd;
	String charge;
	String withdrawals_desc;
	String consumption_fees;

	public String getConsumption_fees() {
		return consumption_fees;
	}

	public void setConsumption_fees(String consumption_fees) {
		this.consumption_fees = consumption_fees;
	}

	/**
	 * account_info is the only field that is not a String and the only one carrying the library's
	 * InstanceModel annotation; it stays null until set.
	 */
	@InstanceModel
	private AccountDefaultModel account_info;

	public AccountDefaultModel getAccount_info() {
		return account_info;
	}

	public void setAccount_info(AccountDefaultModel account_info) {
		this.account_info = account_info;
	}

	public String getUser_fees() {
		return user_fees;
	}

	public void setUser_fees(String user_fees) {
		this.user_fees = user_fees;
	}

	public String getLogin_name() {
		return login_name;
	}

	public void setLogin_name(String login_name) {
		this.login_name = login_name;
	}

	public String getWarn() {
		return warn;
	}

	public void setWarn(String warn) {
		this.warn = warn;
	}

	public String getIs_set_pay_pwd() {
		return is_set_pay_pwd;
	}

	public void setIs_set_pay_pwd(String is_set_pay_pwd) {
		this.is_set_pay_pwd = is_set_pay_pwd;
	}

	public String getCharge() {
		return charge;
	}

	public void setCharge(String charge) {
		this.charge = charge;
	}

	public String getWithdrawals_desc() {
		return withdrawals_desc;
	}

	public void setWithdrawals_desc(String withdrawals_desc) {
		this.withdrawals_desc = withdrawals_desc;
	}
}
