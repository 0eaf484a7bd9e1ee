/*
 * One product review: the reviewer's nickname and avatar, the time, a score, the text, and the
 * attached images as ShopsGalleryModel entries. Because the class implements Serializable,
 * serializing an instance also requires every element of the image list to be serializable;
 * ArrayList itself is.
 */
package com.zenvirix.youchuangbeike.moduleshops.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商品评论
 */
public class ShopsCommentListModel implements Serializable {
    private String nick_name;
    private String head_img;
    private String add_time;
    private String score;
    private String comment;
    private ArrayList<ShopsGalleryModel> comment_img_list;

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    /**
     * The score stays a string, and nothing here bounds or parses it.
     */
    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Returns the list itself, which is null when no images were set.
     */
    public ArrayList<ShopsGalleryModel> getComment_img_list() {
        return comment_img_list;
    }

    public void setComment_img_list(ArrayList<ShopsGalleryModel> comment_img_list) {
        this.comment_img_list = comment_img_list;
    }
}
