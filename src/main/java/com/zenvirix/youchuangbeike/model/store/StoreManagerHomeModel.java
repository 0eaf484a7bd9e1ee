/*
 * A plain holder of one text value, set and read through its two accessors.
 */
package com.zenvirix.youchuangbeike.model.store;

/**
 * 商家首页信息
 */
public class StoreManagerHomeModel {
	/** 操作指南的网页地址 */
	private String guide_url;

	public String getGuide_url() {
		return guide_url;
	}

	public void setGuide_url(String guide_url) {
		this.guide_url = guide_url;
	}
}
