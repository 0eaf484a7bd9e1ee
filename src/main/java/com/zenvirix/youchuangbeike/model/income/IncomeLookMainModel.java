/*
 * Combines advert_times, expiry_time, present_level, a level rules URL and three price strings
 * with a list of IncomeLookAdvertModel entries, all behind plain getters and setters. Nothing ties
 * the fields together, and each setter replaces only its own value.
 */
package com.zenvirix.youchuangbeike.model.income;

import java.util.ArrayList;

public class IncomeLookMainModel {

	private String advert_times;
	private String expiry_time;
	/**
	 * The list is stored and returned by reference without copying, and it is null until
	 * setRed_advert_list runs, so callers that iterate it should check for null first.
	 */
	private ArrayList<IncomeLookAdvertModel> red_advert_list;
	private String present_level;
	private String level_rules_url;
	/**
	 * The diamond, gold and silver prices are Strings, so comparing or adding them requires
	 * parsing by the caller.
	 */
	private String diamond_price;
	private String gold_price;
	private String silver_price;

	public String getAdvert_times() {
		return advert_times;
	}

	public void setAdvert_times(String advert_times) {
		this.advert_times = advert_times;
	}

	public String getExpiry_time() {
		return expiry_time;
	}

	public void setExpiry_time(String expiry_time) {
		this.expiry_time = expiry_time;
	}

	public ArrayList<IncomeLookAdvertModel> getRed_advert_list() {
		return red_advert_list;
	}

	public void setRed_advert_list(ArrayList<IncomeLookAdvertModel> red_advert_list) {
		this.red_advert_list = red_advert_list;
	}

	public String getPresent_level() {
		return present_level;
	}

	public void setPresent_level(String present_level) {
		this.present_level = present_level;
	}

	public String getLevel_rules_url() {
		return level_rules_url;
	}

	public void setLevel_rules_url(String level_rules_url) {
		this.level_rules_url = level_rules_url;
	}

	public String getDiamond_price() {
		return diamond_price;
	}

	public void setDiamond_price(String diamond_price) {
		this.diamond_price = diamond_price;
	}

	public String getGold_price() {
		return gold_price;
	}

	public void setGold_price(String gold_price) {
		this.gold_price = gold_price;
	}

	public String getSilver_price() {
		return silver_price;
	}

	public void setSilver_price(String silver_price) {
		this.silver_price = silver_price;
	}

}
