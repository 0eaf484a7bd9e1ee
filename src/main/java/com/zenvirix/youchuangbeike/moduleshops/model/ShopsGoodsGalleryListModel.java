/*
 * Serializable goods photo with an id and three image references, readable through two interfaces.
 * CommonGalleryImageImp reads the raw getters and the id, while HHSmallBigImageImp reads the
 * default, thumb, big and source accessors. Both sets of accessors read the same fields, so a
 * single setter call updates what each interface sees.
 */
package com.zenvirix.youchuangbeike.moduleshops.model;

import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;
import com.zenvirix.youchuangbeike.base.gallery.CommonGalleryImageImp;

import java.io.Serializable;

public class ShopsGoodsGalleryListModel implements HHSmallBigImageImp, CommonGalleryImageImp, Serializable {
    private String big_img;
    private String thumb_img;
    private String source_img;
    private String photo_id;

    /**
     * This getter overrides an interface method, so big_img is shared with getBigImage.
     */
    @Override
    public String getBig_img() {
        return big_img;
    }

    public void setBig_img(String big_img) {
        this.big_img = big_img;
    }

    @Override
    public String getSource_img() {
        return source_img;
    }

    public void setSource_img(String source_img) {
        this.source_img = source_img;
    }

    /**
     * The gallery id is photo_id; there is no separate id field.
     */
    @Override
    public String getId() {
        return photo_id;
    }

    @Override
    public String getThumb_img() {
        return thumb_img;
    }

    public void setThumb_img(String thumb_img) {
        this.thumb_img = thumb_img;
    }

    public String getPhoto_id() {
        return photo_id;
    }

    public void setPhoto_id(String photo_id) {
        this.photo_id = photo_id;
    }

    /**
     * The default and thumb images both resolve to thumb_img.
     */
    @Override
    public String getDefaultImage() {
        return thumb_img;
    }

    @Override
    public String getThumbImage() {
        return thumb_img;
    }

    @Override
    public String getBigImage() {
        return big_img;
    }

    @Override
    public String getSourceImage() {
        return source_img;
    }
}
