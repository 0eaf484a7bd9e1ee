/*
 * Holds team counts as Strings (a total and three tiers) plus a URL string, each with a getter and
 * setter. Values are stored as given and the class does no arithmetic, so nothing ties total_num
 * to the three tier counts.
 */
package com.zenvirix.youchuangbeike.base.account.model;

public class AccountMyTeamModel {

	private String total_num;
	
	private String first_num;
	
	private String second_num;
	
	private String third_num;
	
	private String regular_url;

	public String getTotal_num() {
		return total_num;
	}

	public void setTotal_num(String total_num) {
		this.total_num = total_num;
	}

	public String getFirst_num() {
		return first_num;
	}

	public void setFirst_num(String first_num) {
		this.first_num = first_num;
	}

	public String getSecond_num() {
		return second_num;
	}

	public void setSecond_num(String second_num) {
		this.second_num = second_num;
	}

	public String getThird_num() {
		return third_num;
	}

	public void setThird_num(String third_num) {
		this.third_num = third_num;
	}

	public String getRegular_url() {
		return regular_url;
	}

	public void setRegular_url(String regular_url) {
		this.regular_url = regular_url;
	}
	
	
}
