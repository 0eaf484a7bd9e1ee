/*
 * Holds a marketing-service link, a price and a mini-program count as strings with getters and
 * setters. Price and count are not numbers here, so callers parse them, and an unset value reads
 * as null.
 */
package com.zenvirix.youchuangbeike.model.cooperation;

public class UserAdApplyModel {
	/**营销服务地址*/
	String marketing_service_url;
	/**价格*/
	String price;
	/**小程序数量*/
	String mini_num;
	public String getMarketing_service_url() {
		return marketing_service_url;
	}
	public void setMarketing_service_url(String marketing_service_url) {
		this.marketing_service_url = marketing_service_url;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getMini_num() {
		return mini_num;
	}
	public void setMini_num(String mini_num) {
		this.mini_num = mini_num;
	}
	
	

}
