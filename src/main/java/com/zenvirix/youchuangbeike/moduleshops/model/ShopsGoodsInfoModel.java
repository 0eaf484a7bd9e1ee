/*
 * Serializable detail record for one goods item: identity, prices, sales, comment and stock
 * counts, detail and share texts, a special flag and points. It also holds a nested user-info
 * object and four lists for gallery photos, specifications, comments and stock-price entries.
 * Every numeric value is kept as a String, so callers parse values themselves and must handle null
 * or non-numeric text. Nothing is computed here; each getter returns the field as it was set.
 */
package com.zenvirix.youchuangbeike.moduleshops.model;

import com.albetia.hhbaseutils.imp.InstanceModel;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopsGoodsInfoModel implements Serializable {
    private String goods_id;
    private String goods_name;
    /**
     * Both prices are Strings, so parse them before comparing member_price with mark_price, and
     * expect null when a field was never set.
     */
    private String member_price;
    private String mark_price;
    private String sale_num;
    private String count_comment;
    /**
     * Stock is text, so parse it with a fallback, because Integer.parseInt throws on null or empty
     * input.
     */
    private String stock_num;
    private String goods_detail_url;
    private String share_url;
    private String share_title;
    private String share_content;
    /**
     * This flag is stored as text, so compare it as a String, not as a boolean.
     */
    private String is_special;
    private String goods_point;
    @InstanceModel
    private ShopsUserInfoModel user_info;
    /**
     * The gallery list is null until set, not empty, so check it before iterating.
     */
    private ArrayList<ShopsGoodsGalleryListModel> goodsgallerylist;
    /**
     * The specification list and stock_price_list are held separately, and this class does no
     * matching between their entries.
     */
    private ArrayList<ShopsSpecificationModel> specification;
    private ArrayList<ShopsCommentListModel> goods_comment_list;
    private ArrayList<ShopsStockPriceListModel> stock_price_list;

    /**
     * Returns the stored list itself, not a copy, so changes made through the returned reference
     * change this model.
     */
    public ArrayList<ShopsGoodsGalleryListModel> getGoodsgallerylist() {
        return goodsgallerylist;
    }

    public ShopsUserInfoModel getUser_info() {
        return user_info;
    }

    public void setUser_info(ShopsUserInfoModel user_info) {
        this.user_info = user_info;
    }

    public void setGoodsgallerylist(ArrayList<ShopsGoodsGalleryListModel> goodsgallerylist) {
        this.goodsgallerylist = goodsgallerylist;
    }

    public ArrayList<ShopsSpecificationModel> getSpecification() {
        return specification;
    }

    public void setSpecification(ArrayList<ShopsSpecificationModel> specification) {
        this.specification = specification;
    }

    public ArrayList<ShopsStockPriceListModel> getStock_price_list() {
        return stock_price_list;
    }

    public void setStock_price_list(ArrayList<ShopsStockPriceListModel> stock_price_list) {
        this.stock_price_list = stock_price_list;
    }

    public ArrayList<ShopsCommentListModel> getGoods_comment_list() {
        return goods_comment_list;
    }

    public void setGoods_comment_list(ArrayList<ShopsCommentListModel> goods_comment_list) {
        this.goods_comment_list = goods_comment_list;
    }

    public String getIs_special() {
        return is_special;
    }

    public void setIs_special(String is_special) {
        this.is_special = is_special;
    }

    public String getShare_content() {
        return share_content;
    }

    public void setShare_content(String share_content) {
        this.share_content = share_content;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getGoods_detail_url() {
        return goods_detail_url;
    }

    public void setGoods_detail_url(String goods_detail_url) {
        this.goods_detail_url = goods_detail_url;
    }

    public String getStock_num() {
        return stock_num;
    }

    public void setStock_num(String stock_num) {
        this.stock_num = stock_num;
    }

    public String getCount_comment() {
        return count_comment;
    }

    public void setCount_comment(String count_comment) {
        this.count_comment = count_comment;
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

    public String getMark_price() {
        return mark_price;
    }

    public void setMark_price(String mark_price) {
        this.mark_price = mark_price;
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
     * Points are text like the prices and are null when never set.
     */
    public String getGoods_point() {
        return goods_point;
    }

    public void setGoods_point(String goods_point) {
        this.goods_point = goods_point;
    }
}
