/*
 * Holds the fields of one pass-through push message as strings: a type code, the notice title and
 * text, and a page address. Fields absent from the message stay null.
 */
package com.zenvirix.youchuangbeike.utils.getui;

/**
 * 个推透传消息的内容
 */
public class PushModel {
	/**
	 * 消息类型：0网页
	 */
	private String type;
	/**
	 * 通知标题
	 */
	private String title;
	/**
	 * 通知内容
	 */
	private String content;
	/**
	 * 网页地址
	 */
	private String info_url;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getInfo_url() {
		return info_url;
	}

	public void setInfo_url(String info_url) {
		this.info_url = info_url;
	}
}
