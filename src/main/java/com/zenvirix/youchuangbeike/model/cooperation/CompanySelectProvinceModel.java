/*
 * Holds one selectable province as three strings. is_use stays as text, so "0".equals(getIs_use())
 * finds taken entries and is false when the value is null.
 */
package com.zenvirix.youchuangbeike.model.cooperation;

/**
 * 公司申请可选的省份，is_use为0时已被占用不可选
 */
public class CompanySelectProvinceModel {

	private String region_id;
	private String region_name;
	private String is_use;

	public String getRegion_id() {
		return region_id;
	}

	public void setRegion_id(String region_id) {
		this.region_id = region_id;
	}

	public String getRegion_name() {
		return region_name;
	}

	public void setRegion_name(String region_name) {
		this.region_name = region_name;
	}

	public String getIs_use() {
		return is_use;
	}

	public void setIs_use(String is_use) {
		this.is_use = is_use;
	}

}
