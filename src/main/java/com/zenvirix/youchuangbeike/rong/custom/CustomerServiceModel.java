/*
 * Holds one online customer-service chat message, with every value as a string. is_self says
 * whether the message is an answer, a typed question or a sent picture, and answers_content holds
 * text or a picture address to match. The remaining fields describe the agent and whether an
 * answer was matched; any field that is never set stays null.
 */
package com.zenvirix.youchuangbeike.rong.custom;

/**
 * 在线客服的一条消息
 */
public class CustomerServiceModel {
	/**
	 * 0客服的回答，1自己输入的问题，2自己发送的图片
	 */
	private String is_self;
	/**
	 * 回答内容（图片消息时为图片地址）
	 */
	private String answers_content;
	/**
	 * 客服头像
	 */
	private String waiter_img;
	/**
	 * 是否匹配到答案：0没有匹配到，1匹配到
	 */
	private String is_matching;
	/**
	 * 在线客服的用户id
	 */
	private String user_id;
	/**
	 * 在线客服的昵称
	 */
	private String nick_name;

	public String getIs_self() {
		return is_self;
	}

	public void setIs_self(String is_self) {
		this.is_self = is_self;
	}

	public String getAnswers_content() {
		return answers_content;
	}

	public void setAnswers_content(String answers_content) {
		this.answers_content = answers_content;
	}

	public String getWaiter_img() {
		return waiter_img;
	}

	public void setWaiter_img(String waiter_img) {
		this.waiter_img = waiter_img;
	}

	public String getIs_matching() {
		return is_matching;
	}

	public void setIs_matching(String is_matching) {
		this.is_matching = is_matching;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}
}
