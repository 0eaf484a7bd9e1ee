/*
 * Holds one order's full detail: its identifiers, state, time, payment method, memo, goods and
 * order totals, logistics, invoice and shipping flag. It also holds a nested delivery address and
 * the ordered goods as ShopsOrderGoodsInfoModel entries. default_address_info carries
 * @InstanceModel. Every scalar value is a string returned exactly as set.
 */
package com.zenvirix.youchuangbeike.moduleshops.model;

import com.albetia.hhbaseutils.imp.InstanceModel;

import java.util.ArrayList;

/**
 * 订单详情
 */
public class UserOrderDetailModel {
    private String order_id;
    private String order_no;
    private String order_state;
    private String add_time;
    private String payment_name;
    private String memo;
    private String goods_total_fees;
    private String order_total_fees;
    private String logistics_company;
    private String logistics_number;
    private String invoice_type;
    private String invoice_title;
    private String is_send;
    @InstanceModel
    private ShopsDefaultAddressInfoModel default_address_info;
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

    /**
     * Returns the raw state string; no state values are defined in this class, so any meaning is
     * applied by the caller.
     */
    public String getOrder_state() {
        return order_state;
    }

    public void setOrder_state(String order_state) {
        this.order_state = order_state;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getPayment_name() {
        return payment_name;
    }

    public void setPayment_name(String payment_name) {
        this.payment_name = payment_name;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    /**
     * The goods total and order total are separate strings, and nothing here derives one from the
     * other, so both must be parsed before any comparison.
     */
    public String getGoods_total_fees() {
        return goods_total_fees;
    }

    public void setGoods_total_fees(String goods_total_fees) {
        this.goods_total_fees = goods_total_fees;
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

    /**
     * The logistics company and tracking number are independent, so either may be null while the
     * other is set.
     */
    public String getLogistics_number() {
        return logistics_number;
    }

    public void setLogistics_number(String logistics_number) {
        this.logistics_number = logistics_number;
    }

    /**
     * The invoice type and title are kept as received, and no type codes are interpreted here.
     */
    public String getInvoice_type() {
        return invoice_type;
    }

    public void setInvoice_type(String invoice_type) {
        this.invoice_type = invoice_type;
    }

    public String getInvoice_title() {
        return invoice_title;
    }

    public void setInvoice_title(String invoice_title) {
        this.invoice_title = invoice_title;
    }

    /**
     * Returns the shipping flag as a raw string with no parsing.
     */
    public String getIs_send() {
        return is_send;
    }

    public void setIs_send(String is_send) {
        this.is_send = is_send;
    }

    /**
     * Returns the nested address object itself, so changes made through it affect this order, and
     * it is null until set.
     */
    public ShopsDefaultAddressInfoModel getDefault_address_info() {
        return default_address_info;
    }

    public void setDefault_address_info(ShopsDefaultAddressInfoModel default_address_info) {
        this.default_address_info = default_address_info;
    }

    /**
     * Returns the goods list itself, not a copy, and it is null until set.
     */
    public ArrayList<ShopsOrderGoodsInfoModel> getOrder_goods_list() {
        return order_goods_list;
    }

    public void setOrder_goods_list(ArrayList<ShopsOrderGoodsInfoModel> order_goods_list) {
        this.order_goods_list = order_goods_list;
    }
}
