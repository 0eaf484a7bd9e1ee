/*
 * Plain string holder for one home-page module entry, with no logic. Every field stays null until
 * its setter runs, so readers must tolerate a null id, name or icon.
 */
package com.zenvirix.youchuangbeike.model;

/**
 * 首页模块
 */
public class MainPageInfoModuleModel {
	/** 模块id */
	private String module_id;
	/** 模块名称 */
	private String module_name;
	/** 模块图标 */
	private String module_img;

	public String getModule_id() {
		return module_id;
	}

	public void setModule_id(String module_id) {
		this.module_id = module_id;
	}

	public String getModule_name() {
		return module_name;
	}

	public void setModule_name(String module_name) {
		this.module_name = module_name;
	}

	public String getModule_img() {
		return module_img;
	}

	public void setModule_img(String module_img) {
		this.module_img = module_img;
	}
}
