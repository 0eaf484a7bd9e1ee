/*
 * A product category for the list page, exposed through FilterCondition as its id and name.
 * is_choose is marked @Ignore and has only a setter, so isChoose returns whatever was last set, or
 * null before any set.
 */
package com.zenvirix.youchuangbeike.moduleshops.model;

import com.albetia.hhbaseutils.imp.Ignore;
import com.zenvirix.youchuangbeike.imp.FilterCondition;

/**
 * 商品列表页的商品分类
 */
public class ShopsGoodsListClassListModel implements FilterCondition {
    private String class_id;
    private String class_name;
    @Ignore
    private String is_choose;

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    /**
     * This setter is the only way the selection flag changes.
     */
    public void setIs_choose(String is_choose) {
        this.is_choose = is_choose;
    }

    @Override
    public String getId() {
        return class_id;
    }

    @Override
    public String getName() {
        return class_name;
    }

    @Override
    public String isChoose() {
        return is_choose;
    }
}
