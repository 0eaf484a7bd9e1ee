/*
 * Holds one value of a goods specification: its key, name, total stock and thumbnail image, plus a
 * select flag. The flag starts false, carries the library's Ignore annotation and is changed only
 * through setSelect. The class is Serializable, and every field is a String or a boolean.
 */
package com.zenvirix.youchuangbeike.moduleshops.model;

import com.albetia.hhbaseutils.imp.Ignore;

import java.io.Serializable;

/**
 * 规格值列表
 */
public class ShopsSpecificationValueListModel implements Serializable {
	/** 规格值列表主键 */
	private String specification_value_id;
	/** 规格值名 */
	private String specification_value_name;
	/**
	 * Stock is kept as a String, so a caller has to parse it before comparing it with a quantity.
	 */
	private String total_stock;

	/**
	 * Thumbnail image value for this specification value, stored and returned as given.
	 */
	private String thumb_img;

	public String getThumb_img() {
		return thumb_img;
	}

	public void setThumb_img(String thumb_img) {
		this.thumb_img = thumb_img;
	}

	public String getTotal_stock() {
		return total_stock;
	}

	public void setTotal_stock(String total_stock) {
		this.total_stock = total_stock;
	}

	/** 选择判断 */
	@Ignore
	private boolean select = false;

	public String getSpecification_value_name() {
		return specification_value_name;
	}

	public void setSpecification_value_name(String specification_value_name) {
		this.specification_value_name = specification_value_name;
	}

	public String getSpecification_value_id() {
		return specification_value_id;
	}

	public void setSpecification_value_id(String specification_value_id) {
		this.specification_value_id = specification_value_id;
	}

	/**
	 * Returns false until setSelect(true) is called, because the field is initialised to false.
	 */
	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

}
