/*
 * Serializable line item for an order or cart. It holds the goods identity, photo, price and
 * market price, buy count, points, cart id, add time, stock, a special flag, and up to two chosen
 * specifications. Each specification is stored as a label, a value name and a value id. Every
 * value is a String, so counts and prices need parsing and may be null.
 */
package com.zenvirix.youchuangbeike.moduleshops.model;

import java.io.Serializable;

public class ShopsOrderGoodsInfoModel implements Serializable {
    private String goods_id;
    private String goods_name;
    /**
     * The buy count is text, so parse it before comparing it with stock_num, since either may be
     * null or empty.
     */
    private String buy_num;
    private String goods_point;
    private String goods_photo;
    private String goods_price;
    /**
     * Cart row id, null unless it was set.
     */
    private String shop_cart_id;
    private String market_price;
    private String add_time;
    /**
     * The first specification is split into its label, the chosen value's display name and the
     * value id, and the second group of fields mirrors it; a group that was never set stays null.
     */
    private String first_specification_name;
    private String first_specification_value_name;
    private String second_specification_name;
    private String second_specification_value_name;
    /**
     * The value ids sit beside the value names but are set separately, and nothing here keeps an
     * id and its name in step.
     */
    private String first_specification_value_id;
    private String second_specification_value_id;
    /**
     * Stock is text like buy_num, so compare the two only after parsing.
     */
    private String stock_num;
    /**
     * This special flag is stored as text.
     */
    private String is_special;

    public String getIs_special() {
        return is_special;
    }

    public void setIs_special(String is_special) {
        this.is_special = is_special;
    }

    public String getStock_num() {
        return stock_num;
    }

    public void setStock_num(String stock_num) {
        this.stock_num = stock_num;
    }

    public String getSecond_specification_value_id() {
        return second_specification_value_id;
    }

    public void setSecond_specification_value_id(String second_specification_value_id) {
        this.second_specification_value_id = second_specification_value_id;
    }

    public String getFirst_specification_value_id() {
        return first_specification_value_id;
    }

    public void setFirst_specification_value_id(String first_specification_value_id) {
        this.first_specification_value_id = first_specification_value_id;
    }

    public String getSecond_specification_value_name() {
        return second_specification_value_name;
    }

    public void setSecond_specification_value_name(String second_specification_value_name) {
        this.second_specification_value_name = second_specification_value_name;
    }

    public String getSecond_specification_name() {
        return second_specification_name;
    }

    public void setSecond_specification_name(String second_specification_name) {
        this.second_specification_name = second_specification_name;
    }

    public String getFirst_specification_value_name() {
        return first_specification_value_name;
    }

    public void setFirst_specification_value_name(String first_specification_value_name) {
        this.first_specification_value_name = first_specification_value_name;
    }

    public String getFirst_specification_name() {
        return first_specification_name;
    }

    public void setFirst_specification_name(String first_specification_name) {
        this.first_specification_name = first_specification_name;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getGoods_photo() {
        return goods_photo;
    }

    public void setGoods_photo(String goods_photo) {
        this.goods_photo = goods_photo;
    }

    /**
     * Returns buy_num unparsed, so a caller multiplying the buy count by goods_price, for example
     * 2 and 9.90 to get 19.80, must parse both values first.
     */
    public String getBuy_num() {
        return buy_num;
    }

    public void setBuy_num(String buy_num) {
        this.buy_num = buy_num;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    /**
     * Null unless setShop_cart_id ran.
     */
    public String getShop_cart_id() {
        return shop_cart_id;
    }

    public void setShop_cart_id(String shop_cart_id) {
        this.shop_cart_id = shop_cart_id;
    }

    public String getGoods_point() {
        return goods_point;
    }

    public void setGoods_point(String goods_point) {
        this.goods_point = goods_point;
    }
}
