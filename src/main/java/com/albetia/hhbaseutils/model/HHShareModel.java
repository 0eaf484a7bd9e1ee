/*
 * Mutable holder for share content: a title, description, link, image URL, thumbnail bitmap and
 * share-type code. The code defaults to 0, and the field comment gives 0 as a web page and 1 as an
 * image.
 */
package com.albetia.hhbaseutils.model;

import android.graphics.Bitmap;

/**
 * 分享的内容
 */
public class HHShareModel {
	/** 标题 */
	private String title;
	/** 描述 */
	private String description;
	/** 网页的链接 */
	private String linkUrl;
	/** 图片的URL，为空时用缩略图 */
	private String imageUrl;
	/** 缩略图 */
	private Bitmap thumpBitmap;
	/** 微信分享的类型，0：网页，1：图片 */
	private int wxShareType = 0;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public Bitmap getThumpBitmap() {
		return thumpBitmap;
	}

	/**
	 * Stores the bitmap reference as given, so later changes to that bitmap show through.
	 */
	public void setThumpBitmap(Bitmap thumpBitmap) {
		this.thumpBitmap = thumpBitmap;
	}

	public int getWxShareType() {
		return wxShareType;
	}

	/**
	 * Other values are stored without any check.
	 */
	public void setWxShareType(int wxShareType) {
		this.wxShareType = wxShareType;
	}
}
