/*
 * What placing an order returns: the order's id, its order number and the amount still to pay.
 */
package com.zenvirix.youchuangbeike.moduleshops.model;

/**
 * 下单结果：订单编号、订单号和需要支付的金额
 */
public class ShopsAddOrderResultModel {
    private String order_id;
    private String order_sn;
    private String need_pay_price;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    /**
     * The amount is a string, so any arithmetic or comparison needs parsing first.
     */
    public String getNeed_pay_price() {
        return need_pay_price;
    }

    public void setNeed_pay_price(String need_pay_price) {
        this.need_pay_price = need_pay_price;
    }
}
