/*
 * An after-sales type or reason exposed through FilterCondition, whose id and name come from the
 * setters; its isChoose always returns null.
 */
package com.zenvirix.youchuangbeike.moduleshops.model;

import com.zenvirix.youchuangbeike.imp.FilterCondition;

/**
 * 售后类型或售后原因
 */
public class ShopsRefundClassModel implements FilterCondition {
    private String id;
    private String name;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * 售后分类不标记选中
     */
    @Override
    public String isChoose() {
        return null;
    }
}
