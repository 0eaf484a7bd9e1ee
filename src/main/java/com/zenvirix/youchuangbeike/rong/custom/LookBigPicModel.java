/*
 * Wraps one image address for the image browser: getDefaultImage and getBigImage both return
 * big_img, while getThumbImage and getSourceImage always return null. It implements Serializable,
 * so it can be written with Java serialization.
 */
package com.zenvirix.youchuangbeike.rong.custom;

import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;

import java.io.Serializable;

public class LookBigPicModel implements HHSmallBigImageImp,Serializable{

	private String big_img;

	public LookBigPicModel(String big_img) {
		this.big_img = big_img;
	}

	public String getBig_img() {
		return big_img;
	}

	public void setBig_img(String big_img) {
		this.big_img = big_img;
	}

	@Override
	public String getDefaultImage() {
		return big_img;
	}

	@Override
	public String getThumbImage() {
		return null;
	}

	@Override
	public String getBigImage() {
		return big_img;
	}

	@Override
	public String getSourceImage() {
		return null;
	}
}
