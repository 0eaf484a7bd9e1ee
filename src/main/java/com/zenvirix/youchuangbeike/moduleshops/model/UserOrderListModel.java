/*
 * Holds one order from the order list exactly as the server sends it. Every value is a string,
 * including the state code, the total and the logistics details, and nothing here converts or
 * checks them.
 */
package com.zenvirix.youchuangbeike.moduleshops.model;

import java.util.ArrayList;

/**
 * 订单列表中的一个订单
 */
public class UserOrderListModel {
    private String order_id;
    private String order_no;
    /**
     * The raw state code; order_state_name holds the text shown for that state.
     */
    private String order_state;
    private String order_state_name;
    /**
     * Kept as a string, so callers must parse it before doing any arithmetic with it.
     */
    private String order_total_fees;
    private String logistics_company;
    private String logistics_number;
    /**
     * Null until setOrder_goods_list is called or a parser fills it; there is no default empty
     * list.
     */
    private ArrayList<ShopsOrderGoodsInfoModel> order_goods_list;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getOrder_state() {
        return order_state;
    }

    public void setOrder_state(String order_state) {
        this.order_state = order_state;
    }

    public String getOrder_state_name() {
        return order_state_name;
    }

    public void setOrder_state_name(String order_state_name) {
        this.order_state_name = order_state_name;
    }

    public String getOrder_total_fees() {
        return order_total_fees;
    }

    public void setOrder_total_fees(String order_total_fees) {
        this.order_total_fees = order_total_fees;
    }

    public String getLogistics_company() {
        return logistics_company;
    }

    public void setLogistics_company(String logistics_company) {
        this.logistics_company = logistics_company;
    }

    public String getLogistics_number() {
        return logistics_number;
    }

    public void setLogistics_number(String logistics_number) {
        this.logistics_number = logistics_number;
    }

    public ArrayList<ShopsOrderGoodsInfoModel> getOrder_goods_list() {
        return order_goods_list;
    }

    public void setOrder_goods_list(ArrayList<ShopsOrderGoodsInfoModel> order_goods_list) {
        this.order_goods_list = order_goods_list;
    }
}
