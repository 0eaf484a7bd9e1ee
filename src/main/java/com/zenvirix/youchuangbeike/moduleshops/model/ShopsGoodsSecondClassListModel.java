/*
 * Serializable second-level class entry with an id, a name and a nested list of third-level
 * entries. Those entries reuse ShopsGoodsClassListModel, so they also carry the choice flag and
 * the filter accessors.
 */
package com.zenvirix.youchuangbeike.moduleshops.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopsGoodsSecondClassListModel implements Serializable {
    private String goods_class_id;
    private String goods_class_name;
    /**
     * Null until set, so check it before iterating.
     */
    private ArrayList<ShopsGoodsClassListModel> third_class_list;

    public ArrayList<ShopsGoodsClassListModel> getThird_class_list() {
        return third_class_list;
    }

    public void setThird_class_list(ArrayList<ShopsGoodsClassListModel> third_class_list) {
        this.third_class_list = third_class_list;
    }

    public String getGoods_class_name() {
        return goods_class_name;
    }

    public void setGoods_class_name(String goods_class_name) {
        this.goods_class_name = goods_class_name;
    }

    public String getGoods_class_id() {
        return goods_class_id;
    }

    public void setGoods_class_id(String goods_class_id) {
        this.goods_class_id = goods_class_id;
    }
}
