/*
 * Light list entry for one goods item with an id, a name, a price, a sales count, a thumbnail and
 * a special flag. Unlike ShopsGoodsInfoModel, it is not Serializable and has no nested lists.
 */
package com.zenvirix.youchuangbeike.moduleshops.model;

public class ShopsGoodsListModel {
    private String goods_id;
    private String goods_name;
    /**
     * The price and sales count are Strings, so parse them before sorting or doing arithmetic.
     */
    private String member_price;
    private String sale_num;
    private String thumb_img;
    /**
     * This flag is stored as text and compared as a String.
     */
    private String is_special;

    public String getIs_special() {
        return is_special;
    }

    public void setIs_special(String is_special) {
        this.is_special = is_special;
    }

    public String getThumb_img() {
        return thumb_img;
    }

    public void setThumb_img(String thumb_img) {
        this.thumb_img = thumb_img;
    }

    public String getSale_num() {
        return sale_num;
    }

    public void setSale_num(String sale_num) {
        this.sale_num = sale_num;
    }

    public String getMember_price() {
        return member_price;
    }

    public void setMember_price(String member_price) {
        this.member_price = member_price;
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
}
