/*
 * Describes one specification of a goods item: its key, its name and the list of values it offers.
 * The class is Serializable, and so are its String fields, ArrayList and the
 * ShopsSpecificationValueListModel elements, so the whole object can be serialized together with
 * its value list.
 */
package com.zenvirix.youchuangbeike.moduleshops.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商品规格
 */
public class ShopsSpecificationModel implements Serializable {
	/** 规格主键 */
	private String specification_id;

	/** 规格名 */
	private String specification_name;

	/** 规格值列表 */
	private ArrayList<ShopsSpecificationValueListModel> specification_value_list;

	/**
	 * Returns the stored list itself, not a copy; it is null until setSpecification_value_list is
	 * called.
	 */
	public ArrayList<ShopsSpecificationValueListModel> getSpecification_value_list() {
		return specification_value_list;
	}

	public void setSpecification_value_list(
			ArrayList<ShopsSpecificationValueListModel> specification_value_list) {
		this.specification_value_list = specification_value_list;
	}

	public String getSpecification_name() {
		return specification_name;
	}

	public void setSpecification_name(String specification_name) {
		this.specification_name = specification_name;
	}

	public String getSpecification_id() {
		return specification_id;
	}

	public void setSpecification_id(String specification_id) {
		this.specification_id = specification_id;
	}

}
