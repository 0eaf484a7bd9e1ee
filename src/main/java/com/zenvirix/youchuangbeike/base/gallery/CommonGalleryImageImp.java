/*
 * Getter-only contract for a gallery image's id and its three image addresses.
 */
package com.zenvirix.youchuangbeike.base.gallery;

/**
 * 画廊图片：编号和缩略图、大图、原图地址
 */
public interface CommonGalleryImageImp {
    String getId();

    String getThumb_img();

    String getBig_img();

    String getSource_img();
}
