/*
 * Carries a third-party login result. Being Serializable lets it travel in an Intent or Bundle,
 * and the LoginType field must then be serializable too. With no serialVersionUID declared,
 * changing the fields changes the computed one.
 */
package com.zenvirix.youchuangbeike.model;

import java.io.Serializable;

/**
 * 第三方登录返回的用户信息
 */
public class ParmInfo implements Serializable {
	/** 第三方的用户标识 */
	private String openId;
	/** 头像 */
	private String avatar;
	/** 昵称 */
	private String nickName;
	/** 登录类型 */
	private LoginType type;

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public LoginType getType() {
		return type;
	}

	public void setType(LoginType type) {
		this.type = type;
	}
}
