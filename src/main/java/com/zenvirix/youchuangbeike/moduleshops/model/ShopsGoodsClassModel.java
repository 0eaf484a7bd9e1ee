/*
 * Serializable class tree: a flat list of first-level entries, plus second-level entries that each
 * hold their own third-level list.
 */
package com.zenvirix.youchuangbeike.moduleshops.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopsGoodsClassModel implements Serializable {
    private ArrayList<ShopsGoodsClassListModel> first_class_list;
    /**
     * Kept as a separate list beside first_class_list rather than nested inside its entries; this
     * class does no matching between the two.
     */
    private ArrayList<ShopsGoodsSecondClassListModel> second_class_list;

    public ArrayList<ShopsGoodsClassListModel> getFirst_class_list() {
        return first_class_list;
    }

    public void setFirst_class_list(ArrayList<ShopsGoodsClassListModel> first_class_list) {
        this.first_class_list = first_class_list;
    }

    public ArrayList<ShopsGoodsSecondClassListModel> getSecond_class_list() {
        return second_class_list;
    }

    public void setSecond_class_list(ArrayList<ShopsGoodsSecondClassListModel> second_class_list) {
        this.second_class_list = second_class_list;
    }
}
