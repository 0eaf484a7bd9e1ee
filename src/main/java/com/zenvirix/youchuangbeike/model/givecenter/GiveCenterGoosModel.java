/*
 * Describes one giveaway goods entry as String fields plus three long fields for a countdown.
 * getLong turns the time string into millis once, while the object is being built. At that point
 * time is still null, so millis starts at defaultTime until setMillis changes it. setTime alone
 * never recomputes millis.
 */
package com.zenvirix.youchuangbeike.model.givecenter;

import com.albetia.hhbaseutils.imp.Ignore;

public class GiveCenterGoosModel {
	private String goods_give_id;
	private String goods_id;
	private String time;
	private String thumb_img;
	private String goods_name;
	private String member_price;
	private String sign_up_num;
	private String stage_num;
	/**
	 * is_end and is_sign_up are flags stored as text, not booleans, so callers compare string
	 * values.
	 */
	private String is_end;
	private String is_sign_up;
	
	@Ignore
	private long defaultTime = 0;
	//自定义倒计时更新间隔
	@Ignore
	private long countDownInterval = 1000;
	/**
	 * Field initializers run in declaration order, so defaultTime is already 0 here while time is
	 * still null. Long.parseLong(null) throws NumberFormatException, getLong catches it, and
	 * millis becomes 0.
	 */
	@Ignore
	private long millis = getLong(getTime(), defaultTime);
	
	
	public String getIs_sign_up() {
		return is_sign_up;
	}
	public void setIs_sign_up(String is_sign_up) {
		this.is_sign_up = is_sign_up;
	}
	public String getIs_end() {
		return is_end;
	}
	public void setIs_end(String is_end) {
		this.is_end = is_end;
	}
	public String getStage_num() {
		return stage_num;
	}
	public void setStage_num(String stage_num) {
		this.stage_num = stage_num;
	}
	public String getSign_up_num() {
		return sign_up_num;
	}
	public void setSign_up_num(String sign_up_num) {
		this.sign_up_num = sign_up_num;
	}
	public String getMember_price() {
		return member_price;
	}
	public void setMember_price(String member_price) {
		this.member_price = member_price;
	}
	public String getGoods_name() {
		return goods_name;
	}
	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}
	public String getThumb_img() {
		return thumb_img;
	}
	public void setThumb_img(String thumb_img) {
		this.thumb_img = thumb_img;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	public String getGoods_give_id() {
		return goods_give_id;
	}
	public void setGoods_give_id(String goods_give_id) {
		this.goods_give_id = goods_give_id;
	}
	
	 /**
	  * Parses str as a decimal long and returns def on any exception. For example, "1500" gives
	  * 1500, while "abc" or null give def. Text past the long range, such as
	  * "9223372036854775808", also falls back to def.
	  */
	 public long getLong(String str, Long def) {
	        long result;

	        try {
	            result = Long.parseLong(str);
	        } catch (Exception e) {
	            result = def;
	        }

	        return result;
	    }
	public long getDefaultTime() {
		return defaultTime;
	}
	public void setDefaultTime(long defaultTime) {
		this.defaultTime = defaultTime;
	}
	/**
	 * countDownInterval is 1000 unless set; this class only stores and returns it.
	 */
	public long getCountDownInterval() {
		return countDownInterval;
	}
	public void setCountDownInterval(long countDownInterval) {
		this.countDownInterval = countDownInterval;
	}
	public long getMillis() {
		return millis;
	}
	public void setMillis(long millis) {
		this.millis = millis;
	}
	 
	 
}
