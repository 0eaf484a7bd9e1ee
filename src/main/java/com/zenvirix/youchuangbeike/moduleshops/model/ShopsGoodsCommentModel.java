/*
 * Collects the review the user writes for one product in an order: the product id, a score, the
 * text and the images.
 */
package com.zenvirix.youchuangbeike.moduleshops.model;

import java.util.ArrayList;

/**
 * 评价订单时一件商品的评价：评分、内容和晒图（本地图片路径，未满时以 "add" 结尾）
 */
public class ShopsGoodsCommentModel {
    private String good_id;
    private String score;
    private String content;
    private ArrayList<String> img_list;

    public String getGood_id() {
        return good_id;
    }

    public void setGood_id(String good_id) {
        this.good_id = good_id;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Per the class comment img_list holds local image paths and ends with the marker "add" while
     * not full, so code that uploads or counts the paths must skip that last entry.
     */
    public ArrayList<String> getImg_list() {
        return img_list;
    }

    public void setImg_list(ArrayList<String> img_list) {
        this.img_list = img_list;
    }
}
