/*
 * Fee breakdown for a refund: coupon amount, postage, order total and refund amount, each a String
 * with no arithmetic done here.
 */
package com.zenvirix.youchuangbeike.moduleshops.model;

public class ShopsRefundFeesModel {
    private String coupon_amount;
    private String post_fees;
    private String order_total_fees;
    /**
     * The refund amount is stored as given, not computed from the total, postage and coupon, so
     * parse all four before checking them against each other.
     */
    private String order_refund_fees;

    public String getOrder_refund_fees() {
        return order_refund_fees;
    }

    public void setOrder_refund_fees(String order_refund_fees) {
        this.order_refund_fees = order_refund_fees;
    }

    public String getCoupon_amount() {
        return coupon_amount;
    }

    public void setCoupon_amount(String coupon_amount) {
        this.coupon_amount = coupon_amount;
    }

    public String getPost_fees() {
        return post_fees;
    }

    public void setPost_fees(String post_fees) {
        this.post_fees = post_fees;
    }

    public String getOrder_total_fees() {
        return order_total_fees;
    }

    public void setOrder_total_fees(String order_total_fees) {
        this.order_total_fees = order_total_fees;
    }
}
