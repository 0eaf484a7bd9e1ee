/*
 * Data for confirming an order built from several cart lines: a default address, a list of order
 * goods entries, freight, a total price and a coupon flag. It mirrors ShopsOrderConfirmModel but
 * holds a list instead of one goods entry, and it has no energy or point values.
 */
package com.zenvirix.youchuangbeike.moduleshops.model;

import com.albetia.hhbaseutils.imp.InstanceModel;

import java.util.ArrayList;

public class ShopsShopCartOrderConfirmModel {
    @InstanceModel
    private ShopsDefaultAddressInfoModel default_address_info;
    /**
     * Each entry can carry a shop_cart_id, and the list is null until set.
     */
    private ArrayList<ShopsOrderGoodsInfoModel> goods_list;
    private String freight;
    /**
     * The total is taken as given, not summed from goods_list and freight.
     */
    private String total_price;
    private String is_have_coupon;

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

    public ShopsDefaultAddressInfoModel getDefault_address_info() {
        return default_address_info;
    }

    public void setDefault_address_info(ShopsDefaultAddressInfoModel default_address_info) {
        this.default_address_info = default_address_info;
    }

    public ArrayList<ShopsOrderGoodsInfoModel> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(ArrayList<ShopsOrderGoodsInfoModel> goods_list) {
        this.goods_list = goods_list;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }
}
