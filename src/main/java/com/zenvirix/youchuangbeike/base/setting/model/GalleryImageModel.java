/*
 * Plain holder for one picked image's three paths, all null until set. CommonGalleryImgAdapter
 * reads only big_img, both to load the picture and to spot the "add" entry.
 */
package com.zenvirix.youchuangbeike.base.setting.model;

/**
 * 选择上传的图片：小图、大图和原图的本地路径；大图为 "add" 的一项是添加图片的占位
 */
public class GalleryImageModel {
    private String small_img;
    private String big_img;
    private String original_img;

    public String getSmall_img() {
        return small_img;
    }

    public void setSmall_img(String small_img) {
        this.small_img = small_img;
    }

    public String getBig_img() {
        return big_img;
    }

    public void setBig_img(String big_img) {
        this.big_img = big_img;
    }

    public String getOriginal_img() {
        return original_img;
    }

    public void setOriginal_img(String original_img) {
        this.original_img = original_img;
    }
}
