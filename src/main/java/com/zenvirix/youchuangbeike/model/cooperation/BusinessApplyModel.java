/*
 * Collects a supplier's business-cooperation application: brand and category, company and supplier
 * names, entry type, lead product, sales platforms, minimum stock, shipping city, brand influence,
 * target region or channel, production mode and address, product report and return terms, expected
 * scale, meeting time, contact name and phone, user id, and both identity-card sides. Every value
 * is a String with a plain getter and setter, so the object is filled field by field and read back
 * the same way.
 */
package com.zenvirix.youchuangbeike.model.cooperation;

import java.io.Serializable;

/**
 * Implementing Serializable lets the whole object go through Java serialization. This works
 * because every field is a String. Any field added later must also be serializable or marked
 * transient, or writing the object throws NotSerializableException. With no explicit
 * serialVersionUID, the runtime derives one from the class shape, so adding or renaming a field
 * means bytes written under the old shape no longer read back. The fields have no access modifier,
 * so code in the same package can set them without the setters.
 */
public class BusinessApplyModel implements Serializable {
	/**品类名称*/
	String product_category_name;
	/**品牌名称*/
	String brand_name;
	/**品牌介绍*/
	String brand_introduction;
	
	/**进驻类型*/
	String business_type;
	/**公司名称*/
	String company_name;
	/**供应商名称*/
	String supplier_application_name;
	/**主推产品*/
	String star_product;
	/**销售平台*/
	String sales_platform;
    /**最小库存（件）*/
    String minimum_inventory;
    /**发货城市	*/
    String deliver_good_city;
    /**品牌影响力类型	*/
    String brand_influence_type;
    /**合作区域或渠道	*/
    String region_or_channel;
    /**生产方式	*/
    String production_mode;
    /**生产地址*/
    String production_address;
    /**产品报告*/
    String product_report;
    /**产品退货*/
    String product_return;
    /**真实姓名*/
    String real_name;
    /**手机号码*/
    String tel;
    /**用户ID*/
    String user_id;
    /**规模预期*/
    String scale_expectation;
    /**洽谈时间*/
    String business_time;
    /**身份证正面*/
    String id_card_face;
    /**身份证反面*/
    String id_card_back;
	
	
	
	/**
	 * Each card side is a single String. This class neither checks nor loads what it names, and
	 * the value is null until setId_card_back runs.
	 */
	public String getId_card_back() {
		return id_card_back;
	}
	public void setId_card_back(String id_card_back) {
		this.id_card_back = id_card_back;
	}
	public String getId_card_face() {
		return id_card_face;
	}
	public void setId_card_face(String id_card_face) {
		this.id_card_face = id_card_face;
	}
	public String getScale_expectation() {
		return scale_expectation;
	}
	public void setScale_expectation(String scale_expectation) {
		this.scale_expectation = scale_expectation;
	}
	/**
	 * The meeting time is held as free text, and no date format or range is enforced here.
	 */
	public String getBusiness_time() {
		return business_time;
	}
	public void setBusiness_time(String business_time) {
		this.business_time = business_time;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getReal_name() {
		return real_name;
	}
	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}
	public String getProduct_return() {
		return product_return;
	}
	public void setProduct_return(String product_return) {
		this.product_return = product_return;
	}
	public String getProduct_report() {
		return product_report;
	}
	public void setProduct_report(String product_report) {
		this.product_report = product_report;
	}
	public String getProduction_address() {
		return production_address;
	}
	public void setProduction_address(String production_address) {
		this.production_address = production_address;
	}
	public String getProduction_mode() {
		return production_mode;
	}
	public void setProduction_mode(String production_mode) {
		this.production_mode = production_mode;
	}
	public String getRegion_or_channel() {
		return region_or_channel;
	}
	public void setRegion_or_channel(String region_or_channel) {
		this.region_or_channel = region_or_channel;
	}
	public String getBrand_influence_type() {
		return brand_influence_type;
	}
	public void setBrand_influence_type(String brand_influence_type) {
		this.brand_influence_type = brand_influence_type;
	}
	public String getDeliver_good_city() {
		return deliver_good_city;
	}
	public void setDeliver_good_city(String deliver_good_city) {
		this.deliver_good_city = deliver_good_city;
	}
	/**
	 * Minimum stock is kept as text, so a value such as "100" must be parsed by the caller. A
	 * blank or non-numeric entry is stored and returned unchanged.
	 */
	public String getMinimum_inventory() {
		return minimum_inventory;
	}
	public void setMinimum_inventory(String minimum_inventory) {
		this.minimum_inventory = minimum_inventory;
	}
	public String getSales_platform() {
		return sales_platform;
	}
	public void setSales_platform(String sales_platform) {
		this.sales_platform = sales_platform;
	}
	public String getStar_product() {
		return star_product;
	}
	public void setStar_product(String star_product) {
		this.star_product = star_product;
	}
	/**
	 * The getters and setters only read and write fields, so setting one field never clears or
	 * changes another, even when values belong together, such as brand and category.
	 */
	public String getProduct_category_name() {
		return product_category_name;
	}
	public void setProduct_category_name(String product_category_name) {
		this.product_category_name = product_category_name;
	}
	public String getBrand_name() {
		return brand_name;
	}
	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}
	public String getBrand_introduction() {
		return brand_introduction;
	}
	public void setBrand_introduction(String brand_introduction) {
		this.brand_introduction = brand_introduction;
	}
	public String getBusiness_type() {
		return business_type;
	}
	public void setBusiness_type(String business_type) {
		this.business_type = business_type;
	}
	public String getCompany_name() {
		return company_name;
	}
	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}
	public String getSupplier_application_name() {
		return supplier_application_name;
	}
	public void setSupplier_application_name(String supplier_application_name) {
		this.supplier_application_name = supplier_application_name;
	}
	
	
}
