/*
 * Serializable holder for one gallery image: an id and three image references. It exposes them
 * through its own getters and also through the HHSmallBigImageImp accessors, so any code that
 * takes that interface can read the images without knowing the field names.
 */
package com.zenvirix.youchuangbeike.moduleshops.model;

import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;

import java.io.Serializable;

public class ShopsGalleryModel implements HHSmallBigImageImp, Serializable {

    private String gallery_id;
    private String big_img;
    private String thumb_img;
    private String source_img;

    public String getSource_img() {
        return source_img;
    }

    public void setSource_img(String source_img) {
        this.source_img = source_img;
    }

    public String getThumb_img() {
        return thumb_img;
    }

    public void setThumb_img(String thumb_img) {
        this.thumb_img = thumb_img;
    }

    public String getBig_img() {
        return big_img;
    }

    public void setBig_img(String big_img) {
        this.big_img = big_img;
    }

    public String getGallery_id() {
        return gallery_id;
    }

    public void setGallery_id(String gallery_id) {
        this.gallery_id = gallery_id;
    }

    /**
     * The default image is the thumbnail, so getDefaultImage and getThumbImage return the same
     * field; a null thumb_img makes both null.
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
