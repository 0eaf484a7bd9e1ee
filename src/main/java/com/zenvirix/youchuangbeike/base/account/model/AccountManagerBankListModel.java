/*
 * Read-only bank entry; the id is what is sent when a card is added, and the name is what the user
 * sees in the list and the form.
 */
package com.zenvirix.youchuangbeike.base.account.model;

import java.io.Serializable;

/**
 * One bank of the bank list. Serializable because AccountManagerBankListActivity hands the picked
 * row back to the account form as the "model" extra.
 */
public class AccountManagerBankListModel implements Serializable {

	private String bank_id;

	private String bank_name;

	public String getBank_id() {
		return bank_id;
	}

	public String getBank_name() {
		return bank_name;
	}
}
