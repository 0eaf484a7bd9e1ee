package com.albetia.hhbaseutils.imp;

import java.io.Serializable;

/**
 * 大图浏览的图片：列表通过Intent传给图片浏览界面，所以是可序列化的
 */
public interface HHSmallBigImageImp extends Serializable {
	/** 默认显示的图片 */
	String getDefaultImage();

	/** 缩略图 */
	String getThumbImage();

	/** 大图 */
	String getBigImage();

	/** 原图 */
	String getSourceImage();
}
