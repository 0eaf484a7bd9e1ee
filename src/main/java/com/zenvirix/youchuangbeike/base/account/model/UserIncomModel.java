/*
 * Pairs a list of withdrawal records with a total income string.
 */
package com.zenvirix.youchuangbeike.base.account.model;

import java.util.ArrayList;

public class UserIncomModel {
	/**
	 * This starts as null, not as an empty list, so getList returns null until setList is called.
	 */
	ArrayList<UserWithDrawRecordListModel> list;
	String total_income;
	public ArrayList<UserWithDrawRecordListModel> getList() {
		return list;
	}
	public void setList(ArrayList<UserWithDrawRecordListModel> list) {
		this.list = list;
	}
	public String getTotal_income() {
		return total_income;
	}
	public void setTotal_income(String total_income) {
		this.total_income = total_income;
	}
}
