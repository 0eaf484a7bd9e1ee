/*
 * A note a merchant keeps about one member: name, gender code, birthday and free text, all
 * strings.
 */
package com.zenvirix.youchuangbeike.model.store;

/**
 * 会员的备注信息
 */
public class StoreMemoModel {
	/** 姓名 */
	private String name;
	/** 性别：0为男，1为女 */
	private String gender;
	/** 生日 */
	private String birthday;
	/** 备注 */
	private String memo;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns the raw code, documented as 0 for male and 1 for female; nothing here maps other
	 * values.
	 */
	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}
}
