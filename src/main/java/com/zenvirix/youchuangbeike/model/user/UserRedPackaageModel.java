/*
 * Carries one red packet's id, its seconds until opening and until ending, and its ended and
 * received flags as Strings. It also holds countdown settings that are marked with Ignore. getLong
 * turns a String into a long and falls back to a given value when parsing throws.
 */
package com.zenvirix.youchuangbeike.model.user;

import com.albetia.hhbaseutils.imp.Ignore;

public class UserRedPackaageModel  {
	/** 红包的ID */
	private String red_id;
	/** 距离红包开抢的秒数 */
	private String sec;
	/** 距离红包失效时间秒数 */
	private String end_sec;
	/** 是否失效 是否已失效 0否 1是 */
	private String is_end;
	/** 是否领取防止重复领取 1是 0否 */
	private String is_receive;


	@Ignore
	private long defaultTime = 0l;

	@Ignore
	private long countDownInterval = 1 * 1000;
	@Ignore
	private long millis = getLong(getSec(), defaultTime);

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
	/**
	 * The fallback is unboxed when the catch runs, so it must not be null.
	 */
	public long getLong(String str, Long defaultInt) {
		long m = 0;
		try {
			m = Long.parseLong(str);
		} catch (Exception e) {
			m = defaultInt;
		}

		return m;
	}





	public String getRed_id() {
		return red_id;
	}

	public void setRed_id(String red_id) {
		this.red_id = red_id;
	}

	public String getSec() {

		return sec;
	}

	public void setSec(String sec) {
		this.sec = sec;
	}

	public String getIs_end() {
		return is_end;
	}

	public void setIs_end(String is_end) {
		this.is_end = is_end;
	}

	public String getIs_receive() {
		return is_receive;
	}

	public void setIs_receive(String is_receive) {
		this.is_receive = is_receive;
	}

	public String getEnd_sec() {
		return end_sec;
	}

	public void setEnd_sec(String end_sec) {
		this.end_sec = end_sec;
	}

}
