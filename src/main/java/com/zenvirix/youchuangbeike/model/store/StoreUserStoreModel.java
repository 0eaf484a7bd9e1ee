/*
 * Represents a merchant the employee works at and exposes it as a FilterCondition, so filter lists
 * can read its id, name and selection flag without knowing this type. isChooseIgnore is marked
 * @Ignore and, per its comment, is not filled from the response. The class is Serializable and
 * holds only strings.
 */
package com.zenvirix.youchuangbeike.model.store;

import com.albetia.hhbaseutils.imp.Ignore;
import com.zenvirix.youchuangbeike.imp.FilterCondition;
import java.io.Serializable;

/**
 * 员工所在的商家
 */
public class StoreUserStoreModel implements FilterCondition, Serializable {
	/** 商家编号 */
	private String merchant_id;
	/** 商家名称 */
	private String merchant_name;
	/** 是否为商家本人：1为是 */
	private String is_boss;
	/** 今日签到数 */
	private String sign_count;
	/** 是否选中：1为选中，不从接口解析 */
	@Ignore
	private String isChooseIgnore;

	public String getMerchant_id() {
		return merchant_id;
	}

	public void setMerchant_id(String merchant_id) {
		this.merchant_id = merchant_id;
	}

	public String getMerchant_name() {
		return merchant_name;
	}

	public void setMerchant_name(String merchant_name) {
		this.merchant_name = merchant_name;
	}

	public String getIs_boss() {
		return is_boss;
	}

	public void setIs_boss(String is_boss) {
		this.is_boss = is_boss;
	}

	public String getSign_count() {
		return sign_count;
	}

	public void setSign_count(String sign_count) {
		this.sign_count = sign_count;
	}

	public String getIsChooseIgnore() {
		return isChooseIgnore;
	}

	public void setIsChooseIgnore(String isChooseIgnore) {
		this.isChooseIgnore = isChooseIgnore;
	}

	/**
	 * 筛选条件：编号和名称即商家的编号和名称
	 */
	@Override
	public String isChoose() {
		return isChooseIgnore;
	}

	@Override
	public String getId() {
		return merchant_id;
	}

	@Override
	public String getName() {
		return merchant_name;
	}

}
