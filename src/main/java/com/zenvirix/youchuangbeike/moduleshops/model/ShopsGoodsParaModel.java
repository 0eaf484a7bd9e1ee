/*
 * One attribute row of a goods class: an attribute id and name plus a value name, all plain
 * Strings with no logic.
 */
package com.zenvirix.youchuangbeike.moduleshops.model;

public class ShopsGoodsParaModel {
    private String goods_class_attribute_id;
    private String goods_class_attribute_name;
    /**
     * The getter and setter names follow this field's spelling, with no underscore between class
     * and attribute, so keep them in step if the field is renamed.
     */
    private String goods_classattribute_value_name;

    public String getGoods_classattribute_value_name() {
        return goods_classattribute_value_name;
    }

    public void setGoods_classattribute_value_name(String goods_classattribute_value_name) {
        this.goods_classattribute_value_name = goods_classattribute_value_name;
    }

    public String getGoods_class_attribute_name() {
        return goods_class_attribute_name;
    }

    public void setGoods_class_attribute_name(String goods_class_attribute_name) {
        this.goods_class_attribute_name = goods_class_attribute_name;
    }

    public String getGoods_class_attribute_id() {
        return goods_class_attribute_id;
    }

    public void setGoods_class_attribute_id(String goods_class_attribute_id) {
        this.goods_class_attribute_id = goods_class_attribute_id;
    }
}
