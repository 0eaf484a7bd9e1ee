/*
 * Holds one ad application record as plain strings: id, title, the no and num values, total price,
 * payment flag and time added. Nothing is parsed or checked here. Amounts stay as text, and every
 * field is null until set.
 */
package com.zenvirix.youchuangbeike.model.cooperation;

/**
 * 广告申请记录，pay_type为0时未支付
 */
public class UserAdRecordModel {

	private String advert_application_id;
	private String advert_application_title;
	private String advert_application_no;
	private String advert_application_num;
	/**
	 * The price stays as text, so summing or formatting needs an explicit parse that fails on null
	 * or malformed values.
	 */
	private String total_price;
	/**
	 * Kept as a string; "0".equals(getPay_type()) selects unpaid records and is false for null.
	 */
	private String pay_type;
	private String add_time;

	public String getAdvert_application_id() {
		return advert_application_id;
	}

	public void setAdvert_application_id(String advert_application_id) {
		this.advert_application_id = advert_application_id;
	}

	public String getAdvert_application_title() {
		return advert_application_title;
	}

	public void setAdvert_application_title(String advert_application_title) {
		this.advert_application_title = advert_application_title;
	}

	public String getAdvert_application_no() {
		return advert_application_no;
	}

	public void setAdvert_application_no(String advert_application_no) {
		this.advert_application_no = advert_application_no;
	}

	public String getAdvert_application_num() {
		return advert_application_num;
	}

	public void setAdvert_application_num(String advert_application_num) {
		this.advert_application_num = advert_application_num;
	}

	public String getTotal_price() {
		return total_price;
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}

	public String getPay_type() {
		return pay_type;
	}

	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

}
