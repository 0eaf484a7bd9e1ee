/*
 * Pairs a list of GiveCenterGoosModel entries with a regular_url string; both are stored and
 * returned as given.
 */
package com.zenvirix.youchuangbeike.model.givecenter;

import java.util.ArrayList;

public class GiveCenterListModel {
	/**
	 * Null until set, and the getter returns the same list instance, so changes a caller makes to
	 * it show up here.
	 */
	private ArrayList<GiveCenterGoosModel> goods_give_list;
	private String regular_url;

	public ArrayList<GiveCenterGoosModel> getGoods_give_list() {
		return goods_give_list;
	}

	public void setGoods_give_list(ArrayList<GiveCenterGoosModel> goods_give_list) {
		this.goods_give_list = goods_give_list;
	}

	public String getRegular_url() {
		return regular_url;
	}

	public void setRegular_url(String regular_url) {
		this.regular_url = regular_url;
	}

	
}
