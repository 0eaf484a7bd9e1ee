/*
 * Holds twelve string values for one advert entry, each behind a plain getter and setter that
 * store or return the value with no validation or conversion. Four fields (red_advert_id, red_num,
 * visit_time, is_received) share their names with IncomeLookAdvertModel. This class adds video,
 * goods, prise and tip fields on top of those.
 */
package com.zenvirix.youchuangbeike.model.income;

public class AdvertDetailModel {

	/**
	 * Every field starts as null and stays null until its setter runs, so a caller reading a value
	 * that was never set must handle null.
	 */
	private String detail_url;
	private String visit_time;
	private String red_num;
	private String goods_id;
	private String is_received;
	private String red_advert_id;
	private String video_img;
	private String video_url;
	private String is_prise;
	/**
	 * prise_count is a String, not a number, so any counting or arithmetic on it needs the caller
	 * to parse it and to cope with empty or non-numeric text.
	 */
	private String prise_count;
	private String tip;
	/**
	 * is_expiration, like the other is_ fields, is text rather than a boolean, so an unset value
	 * reads as null, not false.
	 */
	private String is_expiration;

	public String getIs_expiration() {
		return is_expiration;
	}

	public void setIs_expiration(String is_expiration) {
		this.is_expiration = is_expiration;
	}



	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public String getPrise_count() {
		return prise_count;
	}

	public void setPrise_count(String prise_count) {
		this.prise_count = prise_count;
	}

	public String getIs_prise() {
		return is_prise;
	}

	public void setIs_prise(String is_prise) {
		this.is_prise = is_prise;
	}

	public String getVideo_url() {
		return video_url;
	}

	public void setVideo_url(String video_url) {
		this.video_url = video_url;
	}

	public String getVideo_img() {
		return video_img;
	}

	public void setVideo_img(String video_img) {
		this.video_img = video_img;
	}

	public String getIs_received() {
		return is_received;
	}

	public void setIs_received(String is_received) {
		this.is_received = is_received;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getRed_num() {
		return red_num;
	}

	public void setRed_num(String red_num) {
		this.red_num = red_num;
	}

	public String getDetail_url() {
		return detail_url;
	}

	public void setDetail_url(String detail_url) {
		this.detail_url = detail_url;
	}

	public String getVisit_time() {
		return visit_time;
	}

	public void setVisit_time(String visit_time) {
		this.visit_time = visit_time;
	}

	public String getRed_advert_id() {
		return red_advert_id;
	}

	public void setRed_advert_id(String red_advert_id) {
		this.red_advert_id = red_advert_id;
	}

}
