/*
 * Serializable class entry with an id, a name, a thumbnail and a choice flag. It implements
 * FilterCondition by mapping getId, getName and isChoose onto goods_class_id, goods_class_name and
 * is_choose, so the same object can fill a filter list directly.
 */
package com.zenvirix.youchuangbeike.moduleshops.model;

import com.albetia.hhbaseutils.imp.Ignore;
import com.zenvirix.youchuangbeike.imp.FilterCondition;

import java.io.Serializable;

/**
 * 商品类别实体类
 */
public class ShopsGoodsClassListModel implements FilterCondition, Serializable {
    private String goods_class_id;
    @Ignore
    private String is_choose;
    private String goods_class_name;
    private String thumb_img;

    public String getIs_choose() {
        return is_choose;
    }

    public void setIs_choose(String is_choose) {
        this.is_choose = is_choose;
    }

    public String getThumb_img() {
        return thumb_img;
    }

    public void setThumb_img(String thumb_img) {
        this.thumb_img = thumb_img;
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

    /**
     * The filter id and name read the class fields, so changing goods_class_id also changes what
     * getId reports.
     */
    @Override
    public String getId() {
        return goods_class_id;
    }

    @Override
    public String getName() {
        return goods_class_name;
    }

    @Override
    public String isChoose() {
        return is_choose;
    }
}
