/*
 * Bundles the home page's three lists: adverts, goods and modules. Each is stored as an ArrayList
 * and has a plain getter and setter.
 */
package com.zenvirix.youchuangbeike.model;

import java.util.ArrayList;

/**
 * 主页信息类
 */
public class MainPageInfoModel {
	private ArrayList<BaseAdModel> advert_list;
	private ArrayList<MainPageInfoGoodsModel> goods_list;
	private ArrayList<MainPageInfoModuleModel> module_list;
	
	/**
	 * Getters hand back the stored list itself, so changing it changes this model. Each list is
	 * null until it is set.
	 */
	public ArrayList<BaseAdModel> getAdvert_list() {
		return advert_list;
	}
	public void setAdvert_list(ArrayList<BaseAdModel> advert_list) {
		this.advert_list = advert_list;
	}
	public ArrayList<MainPageInfoGoodsModel> getGoods_list() {
		return goods_list;
	}
	public void setGoods_list(ArrayList<MainPageInfoGoodsModel> goods_list) {
		this.goods_list = goods_list;
	}
	public ArrayList<MainPageInfoModuleModel> getModule_list() {
		return module_list;
	}
	public void setModule_list(ArrayList<MainPageInfoModuleModel> module_list) {
		this.module_list = module_list;
	}
}
