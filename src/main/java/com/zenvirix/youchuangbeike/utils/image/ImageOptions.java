/*
 * Holds parameters for ImageLoader.loadWithOptions; width and height resize only when both are
 * nonzero, and a placeholderRes of 0 means the rounded default image.
 */
package com.zenvirix.youchuangbeike.utils.image;

import android.widget.ImageView;

import com.zenvirix.youchuangbeike.utils.image.ImageLoader.ImageShape;

/**
 * 图片加载参数
 */
public class ImageOptions {
    /** 图片请求资源 */
    public String url;
    /** 图片填充实体 */
    public ImageView imageView;
    /** 显示整体大小 */
    public int width = 0;
    public int height = 0;
    /** 显示样式 */
    public ImageShape scaleType = ImageShape.RECTANGLE;
    /** 默认显示的图片 */
    public int placeholderRes = 0;
}
