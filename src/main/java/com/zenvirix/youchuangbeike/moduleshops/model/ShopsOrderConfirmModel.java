/*
 * Data for confirming an order of one goods entry: a default address, the goods entry, and total
 * price, coupon flag, freight, energy and point values, all as Strings. Both nested objects carry
 * @InstanceModel. Nothing is summed here; each total is taken as given.
 */
package com.zenvirix.youchuangbeike.moduleshops.model;

import com.albetia.hhbaseutils.imp.InstanceModel;

public class ShopsOrderConfirmModel {

    /**
     * The address stays null until set, so check it before showing it.
     */
    @InstanceModel
    private ShopsDefaultAddressInfoModel default_address_info;
    @InstanceModel
    private ShopsOrderGoodsInfoModel goods_info;
    /**
     * The total is stored as given, and nothing here adds the goods price and freight, so compare
     * these values only after parsing them.
     */
    private String total_price;
    /**
     * Coupon availability is a text flag, compared as a String.
     */
    private String is_have_coupon;
    private String freight;
    private String recommend_energy;
    private String total_goods_point;

    public ShopsDefaultAddressInfoModel getDefault_address_info() {
        return default_address_info;
    }

    public void setDefault_address_info(ShopsDefaultAddressInfoModel default_address_info) {
        this.default_address_info = default_address_info;
    }

    public ShopsOrderGoodsInfoModel getGoods_info() {
        return goods_info;
    }

    public void setGoods_info(ShopsOrderGoodsInfoModel goods_info) {
        this.goods_info = goods_info;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getIs_have_coupon() {
        return is_have_coupon;
    }

    public void setIs_have_coupon(String is_have_coupon) {
        this.is_have_coupon = is_have_coupon;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getRecommend_energy() {
        return recommend_energy;
    }

    public void setRecommend_energy(String recommend_energy) {
        this.recommend_energy = recommend_energy;
    }

    public String getTotal_goods_point() {
        return total_goods_point;
    }

    public void setTotal_goods_point(String total_goods_point) {
        this.total_goods_point = total_goods_point;
    }
}
