/*
 * Holds one system message as plain strings: text for the list, a type icon address, a detail page
 * address and a read flag. There is no logic, and every field is null until set.
 */
package com.zenvirix.youchuangbeike.model;

/**
 * 系统消息
 */
public class SystemNewsModel {
	/** 消息编号 */
	private String info_id;
	/** 标题 */
	private String title;
	/** 内容 */
	private String content;
	/** 类型图标 */
	private String type_img;
	/** 详情网页地址 */
	private String info_url;
	/** 是否已读：1为已读 */
	private String is_read;
	/** 添加时间 */
	private String add_time;

	public String getInfo_id() {
		return info_id;
	}

	public void setInfo_id(String info_id) {
		this.info_id = info_id;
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

	public String getType_img() {
		return type_img;
	}

	public void setType_img(String type_img) {
		this.type_img = type_img;
	}

	public String getInfo_url() {
		return info_url;
	}

	public void setInfo_url(String info_url) {
		this.info_url = info_url;
	}

	/**
	 * Raw flag; a test like "1".equals(getIs_read()) treats null and any other value as unread.
	 */
	public String getIs_read() {
		return is_read;
	}

	public void setIs_read(String is_read) {
		this.is_read = is_read;
	}

	public String getAdd_time() {
		return add_time;
	}

	/**
	 * The time is stored as given and never parsed here.
	 */
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
}
