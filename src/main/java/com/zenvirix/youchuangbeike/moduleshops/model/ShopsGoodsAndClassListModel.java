/*
 * Pairs a list of goods entries with a list of class entries that arrive together. Neither list is
 * created here, so both stay null until set.
 */
package com.zenvirix.youchuangbeike.moduleshops.model;

import java.util.ArrayList;

public class ShopsGoodsAndClassListModel {
    /**
     * Null until setGoods_list runs, so check it before iterating.
     */
    private ArrayList<ShopsGoodsListModel> goods_list;
    private ArrayList<ShopsGoodsListClassListModel> goods_class_list;

    public ArrayList<ShopsGoodsListModel> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(ArrayList<ShopsGoodsListModel> goods_list) {
        this.goods_list = goods_list;
    }

    public ArrayList<ShopsGoodsListClassListModel> getGoods_class_list() {
        return goods_class_list;
    }

    public void setGoods_class_list(ArrayList<ShopsGoodsListClassListModel> goods_class_list) {
        this.goods_class_list = goods_class_list;
    }
}
