/*
 * Holds six string values for one red advert entry: id, red_num, image, visit_time, title and
 * is_received, each with a getter and setter and no checks. IncomeLookMainModel keeps a list of
 * these.
 */
package com.zenvirix.youchuangbeike.model.income;

public class IncomeLookAdvertModel {

	private String red_advert_id;
	private String red_num;
	private String advert_img;
	private String visit_time;
	private String red_advert_title;
	/**
	 * is_received is text, not a boolean, and null means it was never set.
	 */
	private String is_received;

	public String getIs_received() {
		return is_received;
	}

	public void setIs_received(String is_received) {
		this.is_received = is_received;
	}

	public String getAdvert_img() {
		return advert_img;
	}

	public void setAdvert_img(String advert_img) {
		this.advert_img = advert_img;
	}

	public String getVisit_time() {
		return visit_time;
	}

	public void setVisit_time(String visit_time) {
		this.visit_time = visit_time;
	}

	public String getRed_num() {
		return red_num;
	}

	public void setRed_num(String red_num) {
		this.red_num = red_num;
	}

	public String getRed_advert_title() {
		return red_advert_title;
	}

	public void setRed_advert_title(String red_advert_title) {
		this.red_advert_title = red_advert_title;
	}

	public String getRed_advert_id() {
		return red_advert_id;
	}

	public void setRed_advert_id(String red_advert_id) {
		this.red_advert_id = red_advert_id;
	}

}
